/*
 * Holds one project news item: title, content and publish time as a string.
 */
package com.raldenia.houser.bean;

public class HouseDynamicBean {
	public String title;
	public String content;
	public String publishTime;
}
