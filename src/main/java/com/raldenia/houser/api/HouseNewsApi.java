/*
 * Declares a POST request at API version 1.0 for one house's news list, with the house set through
 * setHouseId.
 */
package com.raldenia.houser.api;

public class HouseNewsApi extends PHPApi {

  private int houseId;
  @Override protected String getPath() {
    return "/news/lists";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  public void setHouseId (int houseId) {
    this.houseId = houseId;
  }

  @Override
  protected String getApiVersion() {
    return "1.0";
  }
}
