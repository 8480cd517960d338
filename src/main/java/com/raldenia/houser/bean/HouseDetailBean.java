/*
 * Aggregates a house detail: base info, latest news, detailed info, room-type list, metro lines,
 * and two more HouseBean lists named for price and for distance.
 */
package com.raldenia.houser.bean;

import java.util.ArrayList;
import java.util.List;

public class HouseDetailBean {
	public HouseBaseInfoBean houseBaseInfo;         //楼盘基本信息
	public HouseLatestNewsBean houseDynamic;                 //	楼盘动态
	public HouseDetailInfoBean houseDetailInfo;      //楼盘详细信息
	public ArrayList<HouseTypeInfoBean> houseTypeInfo; //	房型信息
	public List<SubwayBean> houseMetroList;         //地铁
	public List<HouseBean> housePriceList;
	public List<HouseBean> houseDistanceList;
}
