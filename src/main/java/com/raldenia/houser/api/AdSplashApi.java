/*
 * Declares a POST request at API version 1.0 for the home page ad, carrying a city id, size and
 * type.
 */
package com.raldenia.houser.api;

public class AdSplashApi extends PHPApi {
  public int city_id;
  public int width;
  public int height;
  public int type = 42;

  @Override protected String getPath() {
    return "/adver/homepage";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  @Override
  protected String getApiVersion() {
    return "1.0";
  }

  @Override
  public String toString() {
    // Fields are joined with no separators, for example width:720height:1280city_id:1type:42.
    return "width:" + width + "height:" + height + "city_id:" + city_id + "type:" + type;
  }
}
