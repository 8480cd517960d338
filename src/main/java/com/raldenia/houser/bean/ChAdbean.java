/*
 * Adds four AdvertBean lists to BaseBean, each under its own numbered key field.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.BaseBean;

import java.util.List;

public class ChAdbean extends BaseBean {
	public List<AdvertBean> key_43;
	public List<AdvertBean> key_55;
	public List<AdvertBean> key_56;
	public List<AdvertBean> key_57;
}
