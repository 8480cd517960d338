/*
 * Carries a project's latest news entry and makes it Parcelable so it can be passed between
 * Android components. writeToParcel writes id, title, content, time and count in that order. The
 * protected Parcel constructor, reached via CREATOR, reads them back in the same order, so a field
 * added on one side must be added at the same position on the other.
 */
package com.raldenia.houser.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseLatestNewsBean implements Parcelable{//实现Parcelable接口

    public int id;
    public int count;

    public String title;
    public String content;
    public String time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(time);
        parcel.writeInt(count);
    }

    public static final Parcelable.Creator<HouseLatestNewsBean> CREATOR = new Parcelable.Creator<HouseLatestNewsBean>() {
        public HouseLatestNewsBean createFromParcel(Parcel source) {
            return new HouseLatestNewsBean(source);
        }

        public HouseLatestNewsBean[] newArray(int size) {
            return new HouseLatestNewsBean[size];
        }
    };

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one.
     */
    public HouseLatestNewsBean(){

    }

    protected HouseLatestNewsBean(Parcel source) {
        id = source.readInt();
        title = source.readString();
        content = source.readString();
        time = source.readString();
        count = source.readInt();
    }
}
