/*
 * Declares a POST request that logs out, carrying a project type that stays 0 until it is set.
 */
package com.raldenia.houser.api;

public class LogoutApi extends FinderApi {
  // 项目类型
  private int projectType;
  @Override
  protected String getPath() {
    return "/sra/account/logout";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }

  public int getProjectType() {
    return projectType;
  }

  public void setProjectType(int projectType) {
    this.projectType = projectType;
  }
}
