/*
 * Holds one search result with only a title and an address.
 */
package com.raldenia.houser.bean;

public class HouseSearchBean {
	public String title;
	public String address;
}
