/*
 * Declares a POST request for grouped ads of one city, asking for four ad types by default.
 */
package com.raldenia.houser.api;

public class GroupAdApi extends PHPApi {

  public int[] type = new int[] { 43, 55, 56, 57 };
  public int city_id;

  @Override protected String getPath() {
    return "/adver/listgroup";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }
}
