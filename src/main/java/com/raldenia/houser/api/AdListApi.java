/*
 * Declares a POST request to the ad list path at API version 1.0, carrying a city id and a type.
 */
package com.raldenia.houser.api;

public class AdListApi extends PHPApi {

  public int city_id;
  public int type;

  @Override
  protected String getApiVersion() {
    return "1.0";
  }

  @Override protected String getPath() {
    return "/adver/lists";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }
}
