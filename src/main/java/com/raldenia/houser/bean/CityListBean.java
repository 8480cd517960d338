/*
 * Holds a city list as two ArrayLists of the nested CityBean: a top list and the main data list.
 * Only the main list is exposed through the ListBean getDataList override. CityBean carries an id,
 * a code and three name strings, and prints itself as its cityName.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.ListBean;

import java.util.ArrayList;

public class CityListBean extends ListBean {

    /**
     * Kept apart from dataList and never reached through getDataList.
     */
    private ArrayList<CityBean> topList;
    private ArrayList<CityBean> dataList;

    public ArrayList<CityBean> getTopList() {
        return topList;
    }

    public void setTopList(ArrayList<CityBean> topList) {
        this.topList = topList;
    }

    /**
     * Returns the main list to ListBean callers without topList, and returns null when the list
     * was never set.
     */
    @Override
    public ArrayList<CityBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<CityBean> dataList) {
        this.dataList = dataList;
    }

    public static class CityBean {

        private int id;
        private int code;
        private String name;
        private String cityName;
        private String cityNameString;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        /**
         * Shows only cityName, so any display built on toString shows that field, and this returns
         * null while cityName is unset.
         */
        @Override
        public String toString() {
            return cityName;
        }

        public String getCityNameString() {
            return cityNameString;
        }

        public void setCityNameString(String cityNameString) {
            this.cityNameString = cityNameString;
        }
    }
}
