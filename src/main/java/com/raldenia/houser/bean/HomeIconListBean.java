/*
 * Holds three HomeIconBean lists, kept as separate background, bottom and icon groups.
 */
package com.raldenia.houser.bean;

import java.util.List;

public class HomeIconListBean {
	public List<HomeIconBean> dataListBg;
	public List<HomeIconBean> dataListBottom;
	public List<HomeIconBean> dataListIcon;
}
