/*
 * Gives the ListBean parent a typed list of FavHouseBean items; getDataList returns whatever
 * setDataList stored, or null if nothing was set.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.ListBean;

import java.util.List;

public class FavHouseListBean extends ListBean {


    private List<FavHouseBean> dataList;

    @Override
    public List<FavHouseBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<FavHouseBean> dataList) {
        this.dataList = dataList;
    }
}
