/*
 * Holds one advert as an integer id, a picture URL, a display name and a target URL, with plain
 * getters and setters on top of BaseBean. ChAdbean groups these into lists.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.BaseBean;

public class AdvertBean extends BaseBean{
	private int id;
    private String picUrl;
    private String name;
    private String adUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
}
