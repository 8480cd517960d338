/*
 * Exposes its data list of MessageItemBean rows through the ListBean getDataList override, which
 * returns null when the list is unset.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.ListBean;

import java.util.List;

public class MessageItemListBean extends ListBean{
	public List<MessageItemBean> data;

	@Override
	public List<MessageItemBean> getDataList() {
		return data;
	}
}
