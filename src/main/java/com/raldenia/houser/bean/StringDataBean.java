/*
 * Extends BaseBean with a single string payload, read and written through getData and setData.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.BaseBean;

public class StringDataBean extends BaseBean{
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
