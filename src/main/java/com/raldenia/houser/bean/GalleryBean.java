/*
 * Describes one gallery picture of a building: house type and name, picture type and remark, URL,
 * area, total price and VR tour link.
 */
package com.raldenia.houser.bean;

public class GalleryBean {
	public int buildingId;
	public String houseType;
	public String houseTypeName;
	public int picType;
	public String picTypeName;
	public String picRemark;
	public String picUrl;
	public float area;
	public float totalPrice;
	public String vrTourUrl;
}
