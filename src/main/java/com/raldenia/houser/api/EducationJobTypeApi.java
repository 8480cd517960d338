/*
 * Declares a POST request for person-info parameters, with no fields of its own.
 */
package com.raldenia.houser.api;

public class EducationJobTypeApi extends FinderApi {

  @Override
  protected String getPath() {
    return "/basic/parameters/getPersonInfo";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }

}
