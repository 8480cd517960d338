/*
 * Holds one group-buy record as plain fields, each with a getter and a setter that do no checks,
 * so it can be filled field by field. The house's id, name, image, average price and sale status
 * sit beside the customer's name and mobile, the group date and a free-text description.
 */
package com.raldenia.houser.bean;

/**
 * One group-buy record of the user. saleStutas (so spelled on the wire too) is the house's sale
 * status code, 0-4.
 */
public class PurchaseBean {
	private int houseId;
	private String houseName;
	private String houseImg;
	/**
	 * The average price is kept as text, so nothing here computes with it or formats it.
	 */
	private String averagePrice;
	private int saleStutas;
	private String customerName;
	private String customerMobile;
	/**
	 * The group date is kept as the text it arrives as; nothing here parses it.
	 */
	private String groupDate;
	private String describe;

	public int getHouseId() {
		return houseId;
	}

	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getHouseImg() {
		return houseImg;
	}

	public void setHouseImg(String houseImg) {
		this.houseImg = houseImg;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	public int getSaleStutas() {
		return saleStutas;
	}

	public void setSaleStutas(int saleStutas) {
		this.saleStutas = saleStutas;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerMobile() {
		return customerMobile;
	}

	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}

	public String getGroupDate() {
		return groupDate;
	}

	public void setGroupDate(String groupDate) {
		this.groupDate = groupDate;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
