/*
 * Holds one saved house listing: ids, names, selling points, price text, sale and group-buy values
 * as ints, and a picture URL.
 */
package com.raldenia.houser.bean;

public class FavHouseBean {
	public int houseId;
	public int projectId;
	public String projectName;
	public String areaName;
	public String[] salePoint;
	public String price;
	public int canGroupon;
	public String preferential;
	public int saleStatus;
	public String picUrl;
}
