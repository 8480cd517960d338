/*
 * Declares a POST request for a city's home icons, with product set to the string "0" by default.
 */
package com.raldenia.houser.api;

public class HomeIconApi extends FinderApi {
  public String product = "0";
  public String cityId;

  @Override
  protected String getPath() {
    return "/mobileIcon/mobileIconsearch";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }

}
