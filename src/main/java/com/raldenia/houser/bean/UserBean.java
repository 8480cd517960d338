package com.raldenia.houser.bean;

import com.raldenia.common.bean.BaseBean;

/**
 * The signed-in user: the answer of login, register and the help form, kept as JSON by
 * LoginManager. The profile fields are public and copied field by field from the profile answer;
 * userId, token and uuid identify the session. sex indexes R.array.sex; educLevel and profession
 * are the chosen list position plus one.
 */
public class UserBean extends BaseBean {

	public String name;
	public String phone;
	public String avatarUrl;
	public String city;
	/**
	 * Boxed, so null means unset, unlike sex.
	 */
	public Integer cityId;
	public String area;
	public Integer areaId;
	/**
	 * A plain int, so a missing value reads 0, the first entry of R.array.sex.
	 */
	public int sex;
	public String eMail;
	public String birthday;
	/**
	 * Position plus one: the second entry is stored as 2, and 0 is never a chosen value.
	 */
	public Integer educLevel;
	public String educLevelStr;
	public Integer profession;
	public String professionStr;
	public String intentionalCity;
	public String intentionalArea;

	/**
	 * Stays 0 until set from the login answer.
	 */
	private int userId;
	private String token;
	private String uuid;
	private String userName;
	/**
	 * Defaults to false until set.
	 */
	private boolean hasCommited;

	public UserBean() {
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Same storage as the public field phone.
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Whether the user has handed in the help-me-find-a-house form; the getter keeps the mark in
	 * the stored JSON.
	 */
	public boolean isHasCommited() {
		return hasCommited;
	}

	public void setHasCommited(boolean hasCommited) {
		this.hasCommited = hasCommited;
	}
}
