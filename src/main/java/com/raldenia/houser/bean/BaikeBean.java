/*
 * A category node with id, name, icon and URL, whose second_category list nests child nodes of the
 * same type.
 */
package com.raldenia.houser.bean;

import java.util.List;

public class BaikeBean {
	public int id;
	public String name;
	public String icon;
	public List<BaikeBean> second_category;
	public String url;
}
