/*
 * Declares a POST request for a house search, with city, keyword and catalog set through
 * write-only setters; catalog stays 0 if it is never set.
 */
package com.raldenia.houser.api;

public class HouseListApi extends FinderApi {

  private String city;
  private String keyWord;
  private int catalog;

  @Override protected String getPath() {
    return "/sra/house/search";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  public void setCity(String city) {this.city = city;}

  public void setKeyWord(String keyWord) {this.keyWord = keyWord;}

  public void setCatalog(int catalog) {this.catalog = catalog;}
}
