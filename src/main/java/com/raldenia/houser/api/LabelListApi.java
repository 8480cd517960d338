/*
 * Declares a POST request for the house tag list, filtered by a tag type that stays 0 until it is
 * set.
 */
package com.raldenia.houser.api;

public class LabelListApi extends FinderApi {

  private int tagType;

  @Override protected String getPath() {
    return "/sra/house/tagList";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  public int getTagType() {
    return tagType;
  }

  public void setTagType(int tagType) {
    this.tagType = tagType;
  }
}
