/*
 * Declares a POST request for house counts per area, chosen by city name rather than by id.
 */
package com.raldenia.houser.api;

public class HouseBigMapDataApi extends FinderApi {
  private String cityName;

  public void setCityName (String cityName) {
    this.cityName = cityName;
  }

  @Override protected String getPath() {
    return "/sra/house/areaHouseCount";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }
}
