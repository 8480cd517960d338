package com.raldenia.houser.api;

/**
 * Signs in with the phone number and password; the answer carries the user fields and the token
 * at top level.
 */
public class LoginApi extends FinderApi {

  private String loginName;
  private String password;
  private int    projectType;

  @Override protected String getPath() {
    return "/sra/account/login";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  public void setLoginName(String loginName) {this.loginName = loginName;}

  /**
   * Held as a plain string as given until the request is built.
   */
  public void setPassword(String password) {this.password = password;}

  /**
   * Stays 0 until set.
   */
  public void setProjectType(int projectType) {this.projectType = projectType;}
}
