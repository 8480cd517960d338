/*
 * Declares a POST request for basic parameters, with no fields of its own.
 */
package com.raldenia.houser.api;

public class HouseListFilterParamApi extends FinderApi {

  @Override protected String getPath() {
    return "/basic/parameters/get";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }
}
