/*
 * Holds one image URL with its title and is Parcelable, so HouseBaseInfoBean can write lists of it
 * with writeTypedList. writeToParcel writes url then title, and the Parcel constructor reads them
 * in that order. Swapping the order on either side would swap the two values.
 */
package com.raldenia.houser.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgUrlBean implements Parcelable{//实现Parcelable接口

    public String url;
    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(url);
        parcel.writeString(title);
    }

    public static final Parcelable.Creator<ImgUrlBean> CREATOR = new Parcelable.Creator<ImgUrlBean>() {
        public ImgUrlBean createFromParcel(Parcel source) {
            return new ImgUrlBean(source);
        }

        public ImgUrlBean[] newArray(int size) {
            return new ImgUrlBean[size];
        }
    };

    /**
     * Kept because the Parcel constructor removes the implicit default one.
     */
    public ImgUrlBean(){

    }

    protected ImgUrlBean(Parcel source) {
        url = source.readString();
        title = source.readString();
    }
}
