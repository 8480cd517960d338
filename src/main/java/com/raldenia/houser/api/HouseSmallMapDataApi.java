package com.raldenia.houser.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The house search query shared by the filter bar, the house list, the map and the keyword
 * search. Option values are the filter options' values: "0" means unlimited and "-1" (or null)
 * means not chosen; special and houseType may hold several values separated by commas. metroLine
 * and metroStation use -1 for none. latitude/longitude are only sent while set (distance sorts
 * and the map). It is Parcelable so screens can keep it in their saved state; the paging fields
 * are not part of that, every load sets them again.
 */
public class HouseSmallMapDataApi extends FinderApi implements Parcelable {

  private String cityName;
  private String areaName;
  private String streetName;
  private String keyWord;
  private String avePrice;
  private String houseType;
  /**
   * -1 means no metro filter, so a fresh query starts without line or station.
   */
  private int    metroLine    = -1;
  private int    metroStation = -1;
  private String special;
  private String propType;
  private String salesStatus;
  private String sortType;
  private String decoration;
  /**
   * Boxed so null means not set, distinct from a position at 0.
   */
  private Double latitude;
  private Double longitude;

  /**
   * Leaves every option null, meaning not chosen, and both metro fields at -1.
   */
  public HouseSmallMapDataApi() {
  }

  @Override protected String getPath() {
    return "/sra/house/list";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  public String getCityName() {return cityName;}

  public void setCityName(String cityName) {this.cityName = cityName;}

  public String getAreaName() {return areaName;}

  public void setAreaName(String areaName) {this.areaName = areaName;}

  public String getStreetName() {return streetName;}

  public void setStreetName(String streetName) {this.streetName = streetName;}

  public String getKeyWord() {return keyWord;}

  public void setKeyWord(String keyWord) {this.keyWord = keyWord;}

  public void setAvePrice(String avePrice) {this.avePrice = avePrice;}

  /**
   * The older screens pass the option's position, which is also its value.
   */
  public void setAvePrice(int avePrice) {this.avePrice = String.valueOf(avePrice);}

  public String getHouseType() {return houseType;}

  public void setHouseType(String houseType) {this.houseType = houseType;}

  /**
   * The older screens pass the option's position, which is also its value.
   */
  public void setHouseType(int houseType) {this.houseType = String.valueOf(houseType);}

  public int getMetroLine() {return metroLine;}

  public void setMetroLine(int metroLine) {this.metroLine = metroLine;}

  public int getMetroStation() {return metroStation;}

  public void setMetroStation(int metroStation) {this.metroStation = metroStation;}

  public String getSpecial() {return special;}

  public void setSpecial(String special) {this.special = special;}

  public void setPropType(String propType) {this.propType = propType;}

  public void setSalesStatus(String salesStatus) {this.salesStatus = salesStatus;}

  public String getSortType() {return sortType;}

  public void setSortType(String sortType) {this.sortType = sortType;}

  public void setDecoration(String decoration) {this.decoration = decoration;}

  public void setLatitude(Double latitude) {this.latitude = latitude;}

  public void setLongitude(Double longitude) {this.longitude = longitude;}

  /**
   * Fields are read in exactly the order writeToParcel writes them; a new field goes at the same
   * place in both.
   */
  protected HouseSmallMapDataApi(Parcel in) {
    cityName = in.readString();
    areaName = in.readString();
    streetName = in.readString();
    keyWord = in.readString();
    avePrice = in.readString();
    houseType = in.readString();
    metroLine = in.readInt();
    metroStation = in.readInt();
    special = in.readString();
    propType = in.readString();
    salesStatus = in.readString();
    sortType = in.readString();
    decoration = in.readString();
    // readValue pairs with writeValue and keeps null for an unset position, which readDouble
    // cannot do.
    latitude = (Double) in.readValue(Double.class.getClassLoader());
    longitude = (Double) in.readValue(Double.class.getClassLoader());
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(cityName);
    dest.writeString(areaName);
    dest.writeString(streetName);
    dest.writeString(keyWord);
    dest.writeString(avePrice);
    dest.writeString(houseType);
    dest.writeInt(metroLine);
    dest.writeInt(metroStation);
    dest.writeString(special);
    dest.writeString(propType);
    dest.writeString(salesStatus);
    dest.writeString(sortType);
    dest.writeString(decoration);
    dest.writeValue(latitude);
    dest.writeValue(longitude);
  }

  /**
   * No file descriptors are written.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Parcelable needs this to rebuild the query from saved state.
   */
  public static final Creator<HouseSmallMapDataApi> CREATOR = new Creator<HouseSmallMapDataApi>() {
    @Override public HouseSmallMapDataApi createFromParcel(Parcel in) {
      return new HouseSmallMapDataApi(in);
    }

    @Override public HouseSmallMapDataApi[] newArray(int size) {
      return new HouseSmallMapDataApi[size];
    }
  };
}
