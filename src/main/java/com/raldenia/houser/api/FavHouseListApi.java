/*
 * Declares a POST request for the list of collected houses, with no fields.
 */
package com.raldenia.houser.api;

public class FavHouseListApi extends FinderApi {

  @Override
  protected String getPath() {
    return "/sra/collect/houseList";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }
}
