package com.raldenia.houser.api;

/**
 * Nearby agencies of a city around a position. Unset numbers stay 0: a distance of 0 means no
 * radius, and a 0/0 position means no known position.
 */
public class AroundSmallMapDataApi extends FinderApi {

  private int    cityId;
  private String keyWord;
  private double latitude;
  private double longitude;
  /**
   * Like the other numbers, it is kept as given with no range check.
   */
  private int    distance;

  @Override protected String getPath() {
    return "/sra/brokerAgency/agencyList";
  }

  @Override public Method requestMethod() {
    return Method.POST;
  }

  public void setCityId(int cityId) {this.cityId = cityId;}

  public void setKeyWord(String keyWord) {this.keyWord = keyWord;}

  /**
   * The position is plain doubles, so 0 marks it unset; set latitude and longitude together.
   */
  public void setLatitude(double latitude) {this.latitude = latitude;}

  public void setLongitude(double longitude) {this.longitude = longitude;}

  public void setDistance(int distance) {this.distance = distance;}

  /**
   * Lists every field, so a new field belongs here too.
   */
  @Override public String toString() {
    return "AroundSmallMapDataApi{" +
           "cityId=" + cityId +
           ", keyWord='" + keyWord + '\'' +
           ", latitude=" + latitude +
           ", longitude=" + longitude +
           ", distance=" + distance +
           '}';
  }
}
