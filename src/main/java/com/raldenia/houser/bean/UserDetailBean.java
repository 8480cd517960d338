/*
 * Extends BaseBean with one public data field of type UserBean.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.BaseBean;

public class UserDetailBean extends BaseBean{
	public UserBean data;
}
