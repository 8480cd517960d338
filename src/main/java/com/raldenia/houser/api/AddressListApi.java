/*
 * Declares a POST request for an address list, carrying a request type, a code and a name as
 * public fields.
 */
package com.raldenia.houser.api;

public class AddressListApi extends FinderApi {
  @Override protected String getPath() {
    return "/tuike/addresslist";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }

  /*
     * 请求类型
    */
  public int requestType ;

  public int code;

  public String name ;

}
