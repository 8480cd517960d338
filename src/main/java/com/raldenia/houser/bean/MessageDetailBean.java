/*
 * Holds one message's title, time, content, type text, linked house id and house image URL.
 */
package com.raldenia.houser.bean;

public class MessageDetailBean {
	public String messageTitle;
	public int houseId;
	public int id;
	public String messageTime;
	public String messageContent;
	public String messageType;
	public String houseImgUrl;
}
