/*
 * Each URL is the static PHP_API_URL base followed by the subclass path.
 */
package com.raldenia.houser.api;

public abstract class PHPApi extends FinderApi {

  public static String PHP_API_URL = "";

  @Override
  public String getUrl() {
    return PHP_API_URL + getPath();
  }
}
