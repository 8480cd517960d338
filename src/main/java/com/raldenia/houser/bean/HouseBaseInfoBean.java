/*
 * Carries a housing project's base information and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens every field into a Parcel in a fixed sequence. The protected
 * Parcel constructor, reached through CREATOR, reads the fields back in that same sequence, so the
 * two must stay in step. Photos travel as nested ImgUrlBean parcelables, which means that class's
 * reader and writer must also agree. Some fields have getters and setters, but all of them are
 * public.
 */
package com.raldenia.houser.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HouseBaseInfoBean implements Parcelable{//实现Parcelable接口

    public int houseId;
    public int canGroupon;
    public int isCollect;
    public int hasVr;
    public int count;
    public int grouponCount;

    public String houseName;
    public String address;
    public String openTime;
    public String transferTime;
    public String grouponPreferential;
    public String areaName;
    public String shareUrl;
    public String imageUrl;
    public String vrHouseType;
    public String avaPrice;
    public String housePhone;
    public String cotactPhone;
    public String introduction;

    public double longitude;
    public double latitude;

    /**
     * May be null: writeStringArray and createStringArray carry null through as null and an empty
     * array as empty.
     */
    public String[] salePoint;

    /**
     * Nested Parcelable items, written with writeTypedList and rebuilt with ImgUrlBean.CREATOR, so
     * a null list comes back as null.
     */
    public ArrayList<ImgUrlBean> imgUrl;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(String transferTime) {
        this.transferTime = transferTime;
    }


    public String[] getSalePoint() {
        return salePoint;
    }

    public void setSalePoint(String[] salePoint) {
        this.salePoint = salePoint;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCanGroupon() {
        return canGroupon;
    }

    public void setCanGroupon(int canGroupon) {
        this.canGroupon = canGroupon;
    }

    public String getGrouponPreferential() {
        return grouponPreferential;
    }

    public void setGrouponPreferential(String grouponPreferential) {
        this.grouponPreferential = grouponPreferential;
    }

    public int getGrouponCount() {
        return grouponCount;
    }

    public void setGrouponCount(int grouponCount) {
        this.grouponCount = grouponCount;
    }


    /**
     * Zero, because none of the written fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 23 fields. Any new field must be added here and in the Parcel constructor at the
     * same position, or every later read picks up the wrong value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(houseId);
        parcel.writeString(houseName);
        parcel.writeString(address);
        parcel.writeString(avaPrice);
        parcel.writeTypedList(imgUrl);
        parcel.writeString(openTime);
        parcel.writeString(transferTime);
        parcel.writeStringArray(salePoint);
        parcel.writeInt(isCollect);
        parcel.writeInt(canGroupon);
        parcel.writeString(grouponPreferential);
        parcel.writeInt(grouponCount);
        // Boxed through writeValue, which also writes a type tag, so the reader must use readValue
        // rather than readDouble to stay aligned.
        parcel.writeValue(longitude);
        parcel.writeValue(latitude);
        parcel.writeString(areaName);
        parcel.writeInt(hasVr);
        parcel.writeString(shareUrl);
        parcel.writeString(imageUrl);
        parcel.writeString(vrHouseType);
        parcel.writeInt(count);
        parcel.writeString(housePhone);
        parcel.writeString(cotactPhone);
        parcel.writeString(introduction);
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel. newArray only
     * allocates an array, leaving every slot null.
     */
    public static final Parcelable.Creator<HouseBaseInfoBean> CREATOR = new Parcelable.Creator<HouseBaseInfoBean>() {
        public HouseBaseInfoBean createFromParcel(Parcel source) {
            return new HouseBaseInfoBean(source);
        }

        public HouseBaseInfoBean[] newArray(int size) {
            return new HouseBaseInfoBean[size];
        }
    };

    /**
     * Declared explicitly because the Parcel constructor removes Java's implicit no-argument
     * constructor, which code creating empty instances needs.
     */
    public HouseBaseInfoBean(){

    }

    /**
     * Reads in exactly the writeToParcel order. For example, houseId comes first as an int, then
     * houseName, address and avaPrice as strings, then the typed image list.
     */
    protected HouseBaseInfoBean(Parcel source) {
        houseId = source.readInt();
        houseName = source.readString();
        address = source.readString();
        avaPrice = source.readString();
        imgUrl = source.createTypedArrayList(ImgUrlBean.CREATOR);
        openTime = source.readString();
        transferTime = source.readString();
        salePoint = source.createStringArray();
        isCollect = source.readInt();
        canGroupon = source.readInt();
        grouponPreferential = source.readString();
        grouponCount = source.readInt();
        // readValue returns a boxed Double that the cast unboxes. The class loader passed is the
        // one that loaded Double.
        longitude = (double) source.readValue(Double.class.getClassLoader());
        latitude = (double) source.readValue(Double.class.getClassLoader());
        areaName = source.readString();
        hasVr = source.readInt();
        shareUrl = source.readString();
        imageUrl = source.readString();
        vrHouseType = source.readString();
        count = source.readInt();
        housePhone = source.readString();
        cotactPhone = source.readString();
        introduction = source.readString();
    }
}
