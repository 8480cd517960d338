/*
 * Declares a POST request for one house's average price; houseId stays 0 until setHouseId is
 * called.
 */
package com.raldenia.houser.api;

public class AvgPriceApi extends FinderApi {

  private int houseId;

  @Override
  protected String getPath() {
    return "/sra/house/getAvgPrice";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }

  public void setHouseId(int houseId) {
    this.houseId = houseId;
  }
}
