/*
 * Holds a name and image URL for one preview entry.
 */
package com.belronia.sdk.ipano2.bean;

//封装的需要反馈的预览图信息
public class Group {
	public String name;
	public String img_url;
}
