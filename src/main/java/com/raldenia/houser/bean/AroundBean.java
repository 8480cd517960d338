/*
 * Holds one nearby agency's identity, company, area and street text, coordinates, and a distance
 * kept as text rather than as a number.
 */
package com.raldenia.houser.bean;

public class AroundBean {
	public int sequenceId;
	public int agencyId;
	public String agencyName;
	public String agencyImg;
	public String companyName;
	public String areaName;
	public String streetName;
	public String address;
	public double longitude;
	public double latitude;
	public String distance;
}
