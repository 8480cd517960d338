/*
 * Declares a POST request for recommended news, carrying a city id.
 */
package com.raldenia.houser.api;

public class AdNewsApi extends PHPApi {

  public int city_id;

  @Override protected String getPath() {
    return "/news/recommend";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }
}
