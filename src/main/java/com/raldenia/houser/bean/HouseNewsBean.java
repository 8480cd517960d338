/*
 * Holds a news link: id, URL, name and set_time as an int.
 */
package com.raldenia.houser.bean;

public class HouseNewsBean {
	public int id;
	public String url;
	public String name;
	public int set_time;
}
