package com.raldenia.houser.api;

/**
 * Asks for an SMS verification code for the mobile number; type names what the code is for.
 */
public class GetCodeApi extends FinderApi {

  /**
   * Kept as given; no trimming or format check is done here.
   */
  private String mobile;
  private int    type;
  private int    projectType;

  @Override protected String getPath() {
    return "/sra/account/getVerificationCode";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  public void setMobile(String mobile) {this.mobile = mobile;}

  public void setType(int type) {this.type = type;}

  public void setProjectType(int projectType) {this.projectType = projectType;}
}
