/*
 * Holds one metro line, with its id and name, and a list of StationBean stops, each with id, name
 * and coordinates.
 */
package com.raldenia.houser.bean;

import java.util.List;

public class SubwayBean {
	public int lineId;
	public String lineName;
	public List<StationBean> stations;

	public static class StationBean {
		public int stationId;
		public String stationName;
		public double longitude;
		public double latitude;
	}
}
