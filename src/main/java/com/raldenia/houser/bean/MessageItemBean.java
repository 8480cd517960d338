/*
 * Holds one message-list row: show and message type ints, count, title and time.
 */
package com.raldenia.houser.bean;

public class MessageItemBean {
	public int showType;
	public int messageType;
	public int messageCount;
	public String messageTitle;
	public String messageTime;
}
