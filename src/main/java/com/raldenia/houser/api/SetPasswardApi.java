/*
 * Describes a POST request to the customer set-password path. The mobile number and password sit
 * in private fields that can only be filled through the setters.
 */
package com.raldenia.houser.api;

import com.raldenia.common.api.AbstractApi;

public class SetPasswardApi extends FinderApi {

	private String mobile;
	private String password;

	@Override
	protected String getPath() {
		return "/expandCustomer/setPassword";
	}


	@Override
	public AbstractApi.Method requestMethod() {
		return AbstractApi.Method.POST;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Builds a readable label from both fields, and a field that was never set prints as null.
	 */
	@Override
	public String toString() {
		return "SetPasswardApi{" +
				"mobile='" + mobile + '\'' +
				", passward='" + password + '\'' +
				'}';
	}
}
