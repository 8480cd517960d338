/*
 * Declares a POST request for family budget parameters; the city id is a string set through
 * setCityId.
 */
package com.raldenia.houser.api;

public class FamilyBudgetApi extends FinderApi {

  private String cityId;
  @Override protected String getPath() {
    return "/basic/parameters/familyBudget";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  public void setCityId(String cityId) {this.cityId = cityId;}
}
