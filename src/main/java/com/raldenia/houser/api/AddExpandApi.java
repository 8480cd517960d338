/*
 * Declares a POST request that adds an expand customer. Its fields can be filled only through
 * setters, which are write-only. The int fields type and budgetAmount stay 0 until they are set.
 */
package com.raldenia.houser.api;

public class AddExpandApi extends FinderApi {

  private String cityId;
  private String mobile;
  private int    type;
  private String cityAreaId;
  private String cityAreaName;
  private String houseType;
  private int    budgetAmount;
  private String vcode;

  @Override protected String getPath() {
    return "/expandCustomer/addExpandCustomer";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  public void setCityId(String cityId) {this.cityId = cityId;}

  public void setMobile(String mobile) {this.mobile = mobile;}

  public void setType(int type) {this.type = type;}

  public void setCityAreaId(String cityAreaId) {this.cityAreaId = cityAreaId;}

  public void setCityAreaName(String cityAreaName) {this.cityAreaName = cityAreaName;}

  public void setHouseType(String houseType) {this.houseType = houseType;}

  public void setBudgetAmount(int budgetAmount) {this.budgetAmount = budgetAmount;}

  public void setVcode(String vcode) {this.vcode = vcode;}

  /**
   * Lists all eight fields, mobile and vcode included. A string that was never set prints as null,
   * for example cityId='null'.
   */
  @Override public String toString() {
    return "AddExpandApi{" +
           "cityId='" + cityId + '\'' +
           ", mobile='" + mobile + '\'' +
           ", type=" + type +
           ", cityAreaId='" + cityAreaId + '\'' +
           ", cityAreaName='" + cityAreaName + '\'' +
           ", houseType='" + houseType + '\'' +
           ", budgetAmount=" + budgetAmount +
           ", vcode='" + vcode + '\'' +
           '}';
  }
}
