/*
 * Carries a reset-password request: getPath names the endpoint path and requestMethod selects
 * POST. Each setter fills one field, and the fields stay null or 0 until their setter is called.
 */
package com.raldenia.houser.api;

/**
 * Sets a new password for the account named by loginName, proven by the SMS verification code.
 */
public class ChangePwdApi extends FinderApi {

  private String loginName;
  private String verificationCode;
  private String newPassword;
  private int    type;
  private int    projectType;

  @Override protected String getPath() {
    return "/sra/account/resetPassword";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  public void setLoginName(String loginName) {this.loginName = loginName;}

  public void setVerificationCode(String verificationCode) {this.verificationCode = verificationCode;}

  public void setNewPassword(String newPassword) {this.newPassword = newPassword;}

  public void setType(int type) {this.type = type;}

  public void setProjectType(int projectType) {this.projectType = projectType;}
}
