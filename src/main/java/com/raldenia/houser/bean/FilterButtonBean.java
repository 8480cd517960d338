/*
 * Holds a filter option as a name and value pair whose toString returns only the name, so a list
 * of these displays by name. The same class also carries a house listing's private fields with
 * getters and setters, including three extra picture sizes, a VR int and group-buy fields. The two
 * sets of fields never touch each other.
 */
package com.raldenia.houser.bean;

public class FilterButtonBean {

	public String name;
	public String value;

	/**
	 * Leaves name and value null, so toString returns null until name is assigned.
	 */
	public FilterButtonBean() {
	}

	/**
	 * Sets both parts of the option. value is stored next to name but never shown by toString.
	 */
	public FilterButtonBean(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return name;
	}

    private int projectId;
    private int houseId;
    private String picUrl;
    private String picUrlS;
    private String picUrlM;
    private String picUrlB;
    private String areaName;
    private String projectName;

    private int saleStatus;
    private String[] salePoint;
    private String price;

    /**
     * canGroupon, saleStatus and hasVr are ints, not booleans, and no meaning for their values is
     * defined in this class.
     */
    private int canGroupon;
    private String preferential;
    private int hasVr;

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * The accessor names use an underscore form (getPicUrl_s, getPicUrl_m, getPicUrl_b and their
     * setters) that differs from the field names picUrlS, picUrlM and picUrlB.
     */
    public String getPicUrl_s() {
        return picUrlS;
    }

    public void setPicUrl_s(String picUrlS) {
        this.picUrlS = picUrlS;
    }

    public String getPicUrl_m() {
        return picUrlM;
    }

    public void setPicUrl_m(String picUrlM) {
        this.picUrlM = picUrlM;
    }

    public String getPicUrl_b() {
        return picUrlB;
    }

    public void setPicUrl_b(String picUrlB) {
        this.picUrlB = picUrlB;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String[] getSalePoint() {
        return salePoint;
    }

    public void setSalePoint(String[] salePoint) {
        this.salePoint = salePoint;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCanGroupon() {
        return canGroupon;
    }

    public void setCanGroupon(int canGroupon) {
        this.canGroupon = canGroupon;
    }

    public String getPreferential() {
        return preferential;
    }

    public void setPreferential(String preferential) {
        this.preferential = preferential;
    }

    public int getHasVr() {
        return hasVr;
    }

    public void setHasVr(int hasVr) {
        this.hasVr = hasVr;
    }
}
