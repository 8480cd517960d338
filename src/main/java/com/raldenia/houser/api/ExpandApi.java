/*
 * Declares a POST request for the expand customer list of one mobile number, which is set through
 * the write-only setMobile.
 */
package com.raldenia.houser.api;

public class ExpandApi extends FinderApi {

  private String mobile;

  @Override protected String getPath() {
    return "/expandCustomer/expandCustomerList";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  public void setMobile(String mobile) {this.mobile = mobile;}

  @Override public String toString() {
    return "ExpandApi{" +
           "mobile='" + mobile + '\'' +
           '}';
  }
}
