/*
 * Declares a POST request for the account's person info, with no fields.
 */
package com.raldenia.houser.api;

public class PersonInfoApi extends FinderApi {

  @Override
  protected String getPath() {
    return "/sra/account/personInfo";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }

}
