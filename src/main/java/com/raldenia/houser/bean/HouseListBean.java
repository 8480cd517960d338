/*
 * Models one page of house listings. The bean wraps a HousePageData, which carries the paging
 * counters and a list of HouseItem entries. Each HouseItem describes a project with its price,
 * sale points, picture, flags and a nested GeoPosition. Every member is a plain getter or setter,
 * so values come in only through the setters and nothing is checked or derived.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.BaseBean;

import java.util.List;

public class HouseListBean extends BaseBean {

    /**
     * Null until setData is called, so callers must check it before reading the page data.
     */
    private HousePageData data;

    public void setData(HousePageData data) {
        this.data = data;
    }

    public HousePageData getData() {
        return data;
    }

    public static class HousePageData {
        /**
         * The paging counters are stored exactly as given; nothing here checks that currPage lies
         * within totalPage or that dataList holds at most pageSize items.
         */
        private int totalPage;
        private int currPage;
        private int pageSize;
        private int dataCount;
        /**
         * Null when never set, so iterate only after a null check.
         */
        private List<HouseItem> dataList;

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

        public void setDataList(List<HouseItem> dataList) {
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

        public List<HouseItem> getDataList() {
            return dataList;
        }

        public static class HouseItem {

            /**
             * projectId and houseId are separate numeric identifiers, and each defaults to 0 when
             * unset.
             */
            private int projectId;
            private int houseId;
            private String areaName;//所属行政区
            private String projectName;//楼盘名称
            private String saleStatus;//销售状态
            /**
             * The getter returns the stored array itself, so changing its elements changes this
             * item as well.
             */
            private String[] salePoint;//销售卖点
            /**
             * Kept as text, so any units or formatting stay as supplied and no arithmetic is done
             * here.
             */
            private String price;//均价
            /**
             * An int flag rather than a boolean, stored as given; hasVr below works the same way.
             */
            private int canGroupon;//是否可团购
            private String picUrl;//图片地址
            private String preferential;//统一优惠
            /**
             * Null when no coordinates were set; check it before reading longitude or latitude.
             */
            private GeoPosition position;//地理坐标信息
            private int hasVr;//是否有VR
            /**
             * Stays 0.0 when unset, which cannot be told apart from a real zero distance.
             */
            private double distance;   //距离中心点位置

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public int getHasVr() {
                return hasVr;
            }

            public void setHasVr(int hasVr) {
                this.hasVr = hasVr;
            }

            public void setProjectId(int projectId) {
                this.projectId = projectId;
            }

            public void setHouseId(int houseId) {
                this.houseId = houseId;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public void setSaleStatus(String saleStatus) {
                this.saleStatus = saleStatus;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public void setSalePoint(String[] salePoint) {
                this.salePoint = salePoint;
            }

            public String[] getSalePoint() {
                return salePoint;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setCanGroupon(int canGroupon) {
                this.canGroupon = canGroupon;
            }

            public void setPreferential(String preferential) {
                this.preferential = preferential;
            }

            public void setPosition(GeoPosition position) {
                this.position = position;
            }

            public int getProjectId() {
                return projectId;
            }

            public int getHouseId() {
                return houseId;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getProjectName() {
                return projectName;
            }

            public String getSaleStatus() {
                return saleStatus;
            }


            public int getCanGroupon() {
                return canGroupon;
            }

            public String getPreferential() {
                return preferential;
            }

            public GeoPosition getPosition() {
                return position;
            }


            /**
             * Both coordinates are doubles that read 0.0 until set, and nothing checks their
             * ranges.
             */
            public static class GeoPosition {
                private double longitude;
                private double latitude;

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public double getLatitude() {
                    return latitude;
                }
            }
        }
    }
}
