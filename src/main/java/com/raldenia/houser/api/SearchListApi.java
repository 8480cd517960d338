/*
 * Declares a POST request to the same account license path as AgreementApi, with no fields.
 */
package com.raldenia.houser.api;

public class SearchListApi extends FinderApi {

  @Override
  protected String getPath() {
    return "/sra/account/license";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }
}
