/*
 * Static helpers around the AMap location and search SDKs. They build a configured location
 * client, take a single location fix, run reverse and forward geocoding, convert coordinates
 * between two offset systems, and measure straight-line distance. Location and geocoding results
 * arrive asynchronously through the one LocationCallback interface. getCurrentGeoInfo builds its
 * client through newAMapLocationClient, and both geocoding methods trim the formatted address into
 * a short address with the same rule. The class keeps no mutable state; the only field is the
 * factor used by the two coordinate conversions.
 */
package com.raldenia.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

public class AmapLocationHelper {

    /**
     * Factor applied inside the sine and cosine terms of both conversion methods; the two methods
     * must use the same value so their perturbation terms stay consistent with each other.
     */
    private static double xPi = 52.35987755982988;

    /**
     * Same as the two-argument overload with no setter, so the client keeps only the default
     * options.
     */
    public static AMapLocationClient newAMapLocationClient(Context context) {
        return newAMapLocationClient(context, null);
    }

    public static AMapLocationClient newAMapLocationClient(Context context, ClientOptionSetter setter) {
        // The application context is used so the client does not hold a reference to a
        // shorter-lived context passed in.
        AMapLocationClient locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Defaults are a 5000 ms HTTP timeout, high-accuracy mode, one fix per start, and the
        // address fields filled in on each result.
        option.setHttpTimeOut(5 * 1000);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置定位模式 高精度
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        // 单次定位，不优先返回GPS定位结果
        option.setGpsFirst(false);
        // The setter runs after the defaults and before the option is applied, so it can override
        // any of them.
        if (setter != null) {
            setter.onSet(option);
        }
        locationClient.setLocationOption(option);
        return locationClient;
    }
    /**
     * 获取当前位置信息
     *
     * @param callback 异步回调位置信息
     */
    public static AMapLocationClient getCurrentGeoInfo(
            Context context, final LocationCallback callback) {
        AMapLocationClient locationClient = newAMapLocationClient(context);
        // No error check is made on the result, so the callback gets whatever coordinates and
        // address fields the SDK delivered.
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                callback.onReceiveLocation(
                        amapLocation.getLatitude(), amapLocation.getLongitude(),
                        amapLocation.getProvince(), amapLocation.getCity(),
                        amapLocation.getDistrict(),
                        amapLocation.getStreet());
            }
        });
        // The client is returned after starting so the caller keeps a handle to it.
        locationClient.startLocation();
        return locationClient;
    }

    /**
     * 根据位置信息查询所在地址
     */
    public static void queryLatlngAddress(
            Context context, double latitude, double longitude, final LocationCallback callback) {
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        final RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 10, "autonavi");
        GeocodeSearch geoCoderSearch = new GeocodeSearch(context.getApplicationContext());
        GeocodeSearch.OnGeocodeSearchListener listener =  new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {//解析result获取位置描述信息
                // A null result is treated the same as a missing address and ends in the failure
                // branch.
                RegeocodeAddress regeocodeAddress = result == null ? null : result.getRegeocodeAddress();
                // Only codes 1000 or 0 count as success.
                if ((rCode == 1000 || rCode == 0) && regeocodeAddress != null) {
                    // The reported coordinates are the query's own input point, not a point taken
                    // from the result.
                    LatLonPoint point = query.getPoint();
                    String fullAddress = regeocodeAddress.getFormatAddress();
                    String province = regeocodeAddress.getProvince();
                    String city = regeocodeAddress.getCity();
                    String district = regeocodeAddress.getDistrict();
                    String shortAddress = "";
                    // Null parts become empty strings so the length sum below cannot throw.
                    if (fullAddress == null) {
                        fullAddress = "";
                    }
                    if (province == null) {
                        province = "";
                    }
                    if (city == null) {
                        city = "";
                    }
                    if (district == null) {
                        district = "";
                    }
                    // The prefix is removed by length only, without matching its text. Example:
                    // formatted "ABCDEFG" with province "AB", city "C" and district "D" gives a
                    // sum of 4, so the short address is "EFG". If the formatted address is no
                    // longer than the sum, it is used whole.
                    if (fullAddress.length() > (province.length() + city.length() + district.length())) {
                        shortAddress = fullAddress.substring(province.length() + city.length() + district.length());
                    } else {
                        shortAddress = fullAddress;
                    }
                    callback.onReceiveLocation(point.getLatitude(), point.getLongitude(), province,
                            city, district, shortAddress);
                } else {
                    // On failure the callback still fires once, with 0,0 and all strings null.
                    callback.onReceiveLocation(0, 0, null,
                            null, null, null);
                }
            }

            // Left empty because this search only issues reverse queries.
            @Override
            public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

            }
        };
        geoCoderSearch.setOnGeocodeSearchListener(listener);
        geoCoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Forward-geocodes an address, with cityName narrowing the search, and reports the first match
     * through the callback.
     */
    public static void queryLocationName(Context context, String address, String cityName, final LocationCallback callback) {
        GeocodeSearch geoCoderSearch = new GeocodeSearch(context.getApplicationContext());
        GeocodeQuery query = new GeocodeQuery(address, cityName);
        GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

            }
            // Left empty because this search only issues forward queries.
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                List<GeocodeAddress> addressList = result == null ? null : result.getGeocodeAddressList();
                // A null result, a null list or an empty list all fall through to the failure
                // branch.
                if ((rCode == 1000 || rCode == 0) && addressList != null && !addressList.isEmpty()) {//解析result获取位置描述信息
                    // Only the first match is used; any further matches are ignored.
                    GeocodeAddress rAddress = addressList.get(0);
                    // Unlike the reverse lookup, the coordinates here come from the matched
                    // address.
                    LatLonPoint point = rAddress.getLatLonPoint();
                    String fullAddress = rAddress.getFormatAddress();
                    String province = rAddress.getProvince();
                    String city = rAddress.getCity();
                    String district = rAddress.getDistrict();

                    String shortAddress = "";
                    if (fullAddress == null) {
                        fullAddress = "";
                    }
                    if (province == null) {
                        province = "";
                    }
                    if (city == null) {
                        city = "";
                    }
                    if (district == null) {
                        district = "";
                    }
                    // Same length-based trimming as in queryLatlngAddress, so changes to one
                    // should be mirrored in the other.
                    if (fullAddress.length() > (province.length() + city.length() + district.length())) {
                        shortAddress = fullAddress.substring(province.length() + city.length() + district.length());
                    } else {
                        shortAddress = fullAddress;
                    }
                    callback.onReceiveLocation(
                            point.getLatitude(), point.getLongitude(), province,
                            city, district, shortAddress);
                } else {
                    // The failure report matches the reverse lookup: 0,0 and null strings.
                    callback.onReceiveLocation(
                            0, 0, null, null, null, null);
                }
            }
        };
        geoCoderSearch.setOnGeocodeSearchListener(listener);
        geoCoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 中国使用的火星坐标系，要转换为百度地图使用的经纬度坐标需要调用此方法进行转换
     *
     * @param lat 纬度 Latitude
     * @param lng 经度 Longitude
     */
    public static LatLng Convert_GCJ02_To_BD09(double lat, double lng) {
        double tempLat, tempLng;
        // Treats the input as a point in the plane: z is its radius and theta its angle, each
        // nudged by a small periodic term before the fixed offsets are added.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        tempLng = z * Math.cos(theta) + 0.0065;
        tempLat = z * Math.sin(theta) + 0.006;
        return new LatLng(tempLat, tempLng);
    }

    /**
     * 百度地图使用的是BD09经纬度坐标，再次转换为中国地区使用的GCJ02坐标系
     *
     * @param lat 纬度 Latitude
     * @param lng 经度 Longitude
     */
    public static LatLng Convert_BD09_To_GCJ02(double lat, double lng) {
        double tempLat, tempLng;
        // Mirrors Convert_GCJ02_To_BD09: it removes the offsets first, then applies the
        // perturbation terms with opposite signs.
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        tempLng = z * Math.cos(theta);
        tempLat = z * Math.sin(theta);
        return new LatLng(tempLat, tempLng);
    }
    /**
     * 计算两个地点之间的距离，只能供参考
     */
    public static int calculateLineDistance(double lat1, double lng1, double lat2, double lng2) {
        // Note the argument order; LatLng takes latitude first.
        LatLng latlnga = new LatLng(lat1, lng1);
        LatLng latlngb = new LatLng(lat2, lng2);
        return calculateLineDistance(latlnga, latlngb);
    }

    /**
     * 计算两个地点之间的距离，只能供参考
     */
    public static int calculateLineDistance(LatLng a, LatLng b) {
        float distance = AMapUtils.calculateLineDistance(a, b);
        // The cast truncates toward zero, so a distance of 1234.9 becomes 1234.
        return (int) distance;
    }

    /**
     * Receives the outcome of every lookup. On geocoding failure the coordinates are 0 and all
     * strings are null.
     */
    public interface LocationCallback {
        void onReceiveLocation(
                double latitude, double longitude,
                String province, String city, String district, String address);
    }

    /**
     * Lets callers adjust the client options after the defaults are set and before they are
     * applied.
     */
    public interface ClientOptionSetter {
        void onSet(AMapLocationClientOption option);
    }
}
