/*
 * Pairs a display name with a string value; both are plain fields, null until set, with no checks.
 */
package com.raldenia.houser.bean;

public class NameValueBean {
    private String value;
    private String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
