/*
 * Holds a broker's id, name, mobile, image and main area. brokerSex is a boxed Integer, so it can
 * be null.
 */
package com.raldenia.houser.bean;

public class AgentBean {
	public int brokerId;
	public String brokerName;
	public String brokerMobile;
	public Integer brokerSex;
	public String brokerImg;
	public String mainArea;
}
