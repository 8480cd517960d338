/*
 * Holds an image entry with id, weight, image address and two Date fields.
 */
package com.raldenia.houser.bean;

import java.util.Date;

public class HomeIconBean {
	public int id;
	public int weight;
	public String image;
	public Date validTimee;
	public Date validTimes;
}
