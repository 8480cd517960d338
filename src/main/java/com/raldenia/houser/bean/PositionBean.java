/*
 * Holds one point as longitude and latitude doubles. HouseBean uses it for a project's position.
 */
package com.raldenia.houser.bean;

public class PositionBean {
	public double longitude;
	public double latitude;
}
