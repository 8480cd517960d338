/*
 * Declares a POST request for the baike category list of one city.
 */
package com.raldenia.houser.api;

public class BaikeApi extends PHPApi {
  public int city_id;
  @Override protected String getPath() {
    return "/baike/category";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

}
