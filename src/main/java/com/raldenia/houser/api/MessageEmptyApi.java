/*
 * Declares a POST request that removes messages, with no fields of its own.
 */
package com.raldenia.houser.api;

public class MessageEmptyApi extends FinderApi {
  @Override
  protected String getPath() {
    return "/sra/message/removeMessage";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }

}
