package com.raldenia.houser.api;

/**
 * Signs a name and phone up for a house's group buy or offer; type selects which one.
 */
public class SignSubmitApi extends FinderApi {

  private int    houseId;
  private String name;
  private String phone;
  private int    type;

  @Override protected String getPath() {
    return "/sra/house/signUp";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  /**
   * Stays 0 until set; nothing here checks it.
   */
  public void setHouseId(int houseId) {this.houseId = houseId;}

  public void setName(String name) {this.name = name;}

  public void setPhone(String phone) {this.phone = phone;}

  public void setType(int type) {this.type = type;}
}
