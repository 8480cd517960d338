/*
 * Holds one agency's full details: identity, company, area and street, address, coordinates,
 * contact person and number, and distance as text.
 */
package com.raldenia.houser.bean;

public class StoreDetailBean {
	public int agencyId;
	public String agencyName;
	public String agencyImg;
	public String companyName;
	public String areaName;
	public String streetName;
	public String address;
	public double longitude;
	public double latitude;
	public String contactPerson;
	public String contactNumber;
	public String distance;
}
