/*
 * Declares a POST request for group-buy records, with no fields of its own.
 */
package com.raldenia.houser.api;

public class PurchaseListApi extends FinderApi {

  @Override
  protected String getPath() {
    return "/sra/groupbuyRecord";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }

}
