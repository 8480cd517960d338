/*
 * Declares a POST request for one user's message detail entries, chosen by userId.
 */
package com.raldenia.houser.api;

public class MessageDetailApi extends FinderApi {

  @Override
  protected String getPath() {
    return "/sra/housemsg/detailList";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }

  public int userId;
}
