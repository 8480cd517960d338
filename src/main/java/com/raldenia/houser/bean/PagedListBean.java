/*
 * Adapts a nested page payload to the ListBean getters. The paging fields and the list live in a
 * PageInfo held as data, and the overridden getters read through it. When data is null, the list
 * getter returns null and both page getters return 0 instead of throwing.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.ListBean;

import java.util.List;

public class PagedListBean<T> extends ListBean {

    private PageInfo<T> data;

    public PageInfo<T> getData() {
        return data;
    }

    public void setData(PageInfo<T> data) {
        this.data = data;
    }

    @Override
    public int getCurrPage() {
        // For example, before setData is called this returns 0, and with a PageInfo whose currPage
        // is 3 it returns 3.
        return data == null ? 0 : data.getCurrPage();
    }

    @Override
    public List<T> getDataList() {
        return data == null ? null : data.getDataList();
    }

    @Override
    public int getTotalPage() {
        return data == null ? 0 : data.getTotalPage();
    }

    /**
     * PageInfo also keeps pageSize and dataCount, but the outer overrides expose only currPage,
     * totalPage and dataList.
     */
    public static class PageInfo<T> {
        private int currPage;
        private int pageSize;
        private int totalPage;
        private int dataCount;
        private List<T> dataList;

        public int getCurrPage() {
            return this.currPage;
        }

        public void setCurrPage(int currPage) {
            this.currPage = currPage;
        }

        public int getPageSize() {
            return this.pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotalPage() {
            return this.totalPage;
        }

        public int getDataCount() {
            return this.dataCount;
        }

        public void setDataCount(int dataCount) {
            this.dataCount = dataCount;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<T> getDataList() {
            return dataList;
        }

        public void setDataList(List<T> dataList) {
            this.dataList = dataList;
        }
    }

}
