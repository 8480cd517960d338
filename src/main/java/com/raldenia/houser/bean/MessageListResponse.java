/*
 * Has the same shape as MessageListBean: a ListBean of MessageBean whose getDataList returns the
 * list given to setDataList.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.ListBean;

import java.util.List;

public class MessageListResponse extends ListBean<MessageBean> {

	private List<MessageBean> dataList;

	@Override
	public List<MessageBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<MessageBean> dataList) {
		this.dataList = dataList;
	}
}
