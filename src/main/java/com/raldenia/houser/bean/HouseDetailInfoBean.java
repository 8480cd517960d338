/*
 * Holds a project's detailed facts: developer, parking count, area and ratio figures as text,
 * property types, management fee and company, fitment, property-right and planned-household ints,
 * and sales address.
 */
package com.raldenia.houser.bean;

public class HouseDetailInfoBean {
	public String developerName;
	public int parkingCount;

	/**
	 * Areas, plot ratio and green rate are kept as strings, so any units or formatting arrive
	 * exactly as given.
	 */
	public String buildingArea;
	public String planArea;
	public String plotRatio;
	public String greenRate;
	public String[] property;

	public String managementFee;
	public String managementCompany;
	public String fitment;
	public int propRight;
	public int planHolds;
	public String saleAddress;

	/**
	 * Only six fields have accessors. The rest, like these six, are reached as public fields.
	 */
	public String getDeveloperName() {
		return developerName;
	}

	public void setDeveloperName(String developerName) {
		this.developerName = developerName;
	}

	public String getFitment() {
		return fitment;
	}

	public void setFitment(String fitment) {
		this.fitment = fitment;
	}

	public String getBuildingArea() {
		return buildingArea;
	}

	public void setBuildingArea(String buildingArea) {
		this.buildingArea = buildingArea;
	}

	public String getPlanArea() {
		return planArea;
	}

	public void setPlanArea(String planArea) {
		this.planArea = planArea;
	}

	public String getManagementFee() {
		return managementFee;
	}

	public void setManagementFee(String managementFee) {
		this.managementFee = managementFee;
	}

	public String getManagementCompany() {
		return managementCompany;
	}

	public void setManagementCompany(String managementCompany) {
		this.managementCompany = managementCompany;
	}
}
