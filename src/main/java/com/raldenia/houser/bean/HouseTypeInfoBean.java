package com.raldenia.houser.bean;

/**
 * One floor-plan type of a house: its name, room text, area in square metres (as text), total
 * price in yuan and pictures.
 */
public class HouseTypeInfoBean {
	public String typeName;
	public String type;
	public String area;
	public double price;
	public String[] imgUrl;

	/**
	 * Only typeName has a getter; the other fields are read directly.
	 */
	public String getTypeName() {
		return typeName;
	}
}
