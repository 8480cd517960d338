/*
 * Holds loan rate floats for business loans over five terms and for fund loans over two.
 */
package com.raldenia.houser.bean;

public class RateObjectBean {
	public float businessHalfYear;
	public float businessOneYear;
	public float businessThreeYear;
	public float businessFiveYear;
	public float businessUnlimited;
	public float fundFiveYear;
	public float fundUnlimited;
}
