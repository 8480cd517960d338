/*
 * Holds a city's per-area house counts: the outer bean wraps one CityStats, which pairs a city
 * name with a list of AreaStat entries, each an area name and its house count.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.BaseBean;

import java.util.List;

public class CityStatBean extends BaseBean {
	private CityStats data;

	public void setData(CityStats data) {
		this.data = data;
	}

	public CityStats getData() {
		return data;
	}

	public static class CityStats {

		private String city;
		private List<AreaStat> dataList;

		public void setCity(String city) {
			this.city = city;
		}

		public void setDataList(List<AreaStat> dataList) {
			this.dataList = dataList;
		}

		public String getCity() {
			return city;
		}

		public List<AreaStat> getDataList() {
			return dataList;
		}

		public static class AreaStat {
			/**
			 * Stays 0 when the source omits it, since it is a primitive int.
			 */
			private int houseCount;
			private String area;

			public void setHouseCount(int houseCount) {
				this.houseCount = houseCount;
			}

			public void setArea(String area) {
				this.area = area;
			}

			public int getHouseCount() {
				return houseCount;
			}

			public String getArea() {
				return area;
			}

		}

	}
}
