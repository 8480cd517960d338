/*
 * Holds one page of nearby agencies as a response. BaseBean is wrapped around a PageDataBean that
 * records total pages, current page, page size and item count next to the list itself. The nested
 * AroundAgencyBean repeats the fields of AroundBean but keeps them private behind accessors, with
 * boxed Double coordinates. Nothing here checks that the counts agree with the list; they are
 * stored as received.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.BaseBean;

import java.util.List;

public class PageResponseBean extends BaseBean{

    /**
     * Stays null until setData is called, so callers of getData must handle null.
     */
    private PageDataBean data;

    public void setData(PageDataBean data) {
        this.data = data;
    }

    public PageDataBean getData() {
        return data;
    }

    /**
     * Page numbers are held as given, and this class does not fix whether currPage counts from
     * zero or one.
     */
    public static class PageDataBean {
        private int totalPage;
        private int currPage;
        private int pageSize;
        /**
         * dataCount is stored independently of dataList, so it need not equal dataList.size(), and
         * neither is derived from the other.
         */
        private int dataCount;
        /**
         * The getter returns the same list reference that was set, with no copy taken, so changes
         * made through it affect this bean.
         */
        private List<AroundAgencyBean> dataList;

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setCurrPage(int currPage) {
            this.currPage = currPage;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setDataCount(int dataCount) {
            this.dataCount = dataCount;
        }

        public void setDataList(List<AroundAgencyBean> dataList) {
            this.dataList = dataList;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getCurrPage() {
            return currPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getDataCount() {
            return dataCount;
        }

        public List<AroundAgencyBean> getDataList() {
            return dataList;
        }

        /**
         * A static nested class, so instances can be created without an enclosing PageDataBean or
         * PageResponseBean.
         */
        public static class AroundAgencyBean {
            /**
             * sequenceId and agencyId are ints and default to 0 when unset.
             */
            private int sequenceId;
            private int agencyId;
            private String agencyName;
            private String agencyImg;
            private String companyName;
            private String areaName;
            private String streetName;
            private String address;
            /**
             * Boxed Doubles, unlike AroundBean's primitives, so they start null, and unboxing a
             * null (for example double lat = getLatitude()) throws NullPointerException.
             */
            private Double longitude;
            private Double latitude;
            /**
             * Distance is text, and comparing two values as strings orders '10' before '9', so
             * parse it before any numeric use.
             */
            private String distance;

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public int getSequenceId() {
                return sequenceId;
            }

            public void setSequenceId(int sequenceId) {
                this.sequenceId = sequenceId;
            }

            public int getAgencyId() {
                return agencyId;
            }

            public void setAgencyId(int agencyId) {
                this.agencyId = agencyId;
            }

            public String getAgencyName() {
                return agencyName;
            }

            public void setAgencyName(String agencyName) {
                this.agencyName = agencyName;
            }

            public String getAgencyImg() {
                return agencyImg;
            }

            public void setAgencyImg(String agencyImg) {
                this.agencyImg = agencyImg;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getStreetName() {
                return streetName;
            }

            public void setStreetName(String streetName) {
                this.streetName = streetName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public Double getLongitude() {
                return longitude;
            }

            public void setLongitude(Double longitude) {
                this.longitude = longitude;
            }

            public Double getLatitude() {
                return latitude;
            }

            public void setLatitude(Double latitude) {
                this.latitude = latitude;
            }
        }
    }
}
