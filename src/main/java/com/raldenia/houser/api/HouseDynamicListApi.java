/*
 * Declares a POST request for the dynamic list of one house, chosen by houseId.
 */
package com.raldenia.houser.api;

public class HouseDynamicListApi extends FinderApi {

  @Override
  protected String getPath() {
    return "/sra/house/dynamicList";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }

  public int houseId;
}
