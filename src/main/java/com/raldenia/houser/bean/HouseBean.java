/*
 * Summarises one housing project: ids, sale status, names, selling points, address, price text, a
 * PositionBean location and a group-buy int. hasVr is a boolean here, unlike the int of the same
 * name in other beans.
 */
package com.raldenia.houser.bean;

public class HouseBean {
	public int projectId;
	public int houseId;
	public int saleStatus;
	public String projectName;
	public String areaName;
	public String[] salePoint;
	public String address;
	public String price;
	public String preferential;
	public PositionBean position;
	public int canGroupon;
	public boolean hasVr;
	public String picUrl;
}
