/*
 * Extends BaseBean with a single imgUrl field holding an image URL.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.BaseBean;

public class ChangeAvaterBean extends BaseBean {
	public String imgUrl;

}
