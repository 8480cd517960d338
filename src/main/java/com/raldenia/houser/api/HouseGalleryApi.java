/*
 * Declares a POST request for a building's house pictures, with picType set to 0 by default.
 */
package com.raldenia.houser.api;

public class HouseGalleryApi extends FinderApi {

  @Override
  protected String getPath() {
    return "/sra/housepic/list";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }

  public int buildingId;
  public int picType = 0;
}
