/*
 * Describes a tag by a numeric id, a name and an icon string; the id defaults to 0 and the two
 * strings to null when not set.
 */
package com.raldenia.houser.bean;

public class TagBean {
    private  int tagId;
   private String tagName;
    private String tagIcon;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }
}
