/*
 * Declares a POST request that edits collected houses, taking all house ids as one string plus an
 * int type.
 */
package com.raldenia.houser.api;

public class FavHouseApi extends FinderApi {

  private String houseIds;
  private int type;

  @Override
  protected String getPath() {
    return "/sra/collect/editHouse";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }

  public void setHouseIds(String houseIds) {
    this.houseIds = houseIds;
  }

  public void setType(int type) {
    this.type = type;
  }
}
