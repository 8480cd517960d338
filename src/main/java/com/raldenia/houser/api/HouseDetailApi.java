package com.raldenia.houser.api;

/**
 * Full detail of one house; the answer's data is a HouseDetailBean.
 */
public class HouseDetailApi extends FinderApi {

  /**
   * Stays 0 until setHouseId is called; nothing here rejects it.
   */
  private int houseId;

  @Override protected String getPath() {
    return "/sra/house/detail";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  public void setHouseId(int houseId) {this.houseId = houseId;}
}
