/*
 * Runs a started service that keeps the AMap client locating once a minute and publishes each fix
 * through static fields and static listeners, so other code can read the last city or coordinates
 * without binding. onStartCommand builds and starts the client. onLocationChanged fills in a
 * missing address by reverse lookup, and saveLocation then stores and broadcasts the fix.
 * onDestroy stops and releases the client.
 */
package com.raldenia.houser.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.raldenia.common.utils.L;
import com.raldenia.map.AmapLocationHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationService extends Service implements AMapLocationListener {

    private AMapLocationClient locationClient;

    /**
     * The location fields are static, so they keep their last values after onDestroy. Latitude and
     * longitude read 0.0 until the first saved fix.
     */
    private static String address = null;

    private static String province = null;

    //当前设备城市
    private static String city = null;

    private static String district = null;

    private static double latitude;

    private static double longitude;

    private static String provider = null;

    /**
     * Set when a client is created and cleared in onDestroy.
     */
    private static boolean running = false;

    /**
     * Created on the first add; removing listeners never drops the list itself.
     */
    private static List<LocationChangeListener> listeners;

    @Override
    public void onCreate() {
        super.onCreate();
        L.d("LocationService onCreate");
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        L.d("LocationService onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d("LocationService onDestroy");

        running = false;
        stopLocation();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.d("LocationService onStartCommand");
        // Only the first start command builds a client, so repeated startService calls do not
        // create a second client or register the listener twice.
        if (locationClient == null) {
            running = true;
            locationClient = AmapLocationHelper.newAMapLocationClient(this, new AmapLocationHelper.ClientOptionSetter() {
                @Override
                public void onSet(AMapLocationClientOption options) {
                    options.setOnceLocation(false);
                    // Continuous locating, with one fix every 60 * 1000 = 60000 ms.
                    options.setInterval(60 * 1000);
                }
            });

            locationClient.setLocationListener(this);
            startLocation();
        }
        //服务会在被杀掉之后，重新启动。
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }


    private void startLocation() {
        L.d("start location service!");
        if (null != locationClient) {
            locationClient.startLocation();
        }

    }

    private void stopLocation() {
        L.d("stop location service");
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    public static boolean isRunning() {
        return running;
    }

    public static void addLocationChangeListener(LocationChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
    }

    public static void removeLocationChangeListener(LocationChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        // A fix that already has an address is saved at once. Otherwise the address is looked up
        // from the coordinates, and saving happens later in the callback, or not at all.
        if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
            saveLocation(aMapLocation);
        } else {
            AmapLocationHelper.queryLatlngAddress(getApplicationContext(), aMapLocation.getLatitude(),
                    aMapLocation.getLongitude(), new AmapLocationHelper.LocationCallback() {
                        @Override
                        public void onReceiveLocation(double latitude, double longitude, String province, String city, String district, String address) {
                            // An empty province is treated as a failed lookup, and nothing is
                            // saved for this fix.
                            if (TextUtils.isEmpty(province)) {
                                L.e("无法通过经纬度来查询地址");
                            } else {
                                // Rebuilds the fix from the looked-up names and keeps the original
                                // provider, so getProvider still reports the source of the fix.
                                AMapLocation location = new AMapLocation(aMapLocation.getProvider());
                                location.setLatitude(latitude);
                                location.setLongitude(longitude);
                                location.setProvince(province);
                                location.setCity(city);
                                location.setDistrict(district);
                                location.setAddress(address);

                                saveLocation(location);
                            }
                        }
                    });
        }

        // This check comes after the address step, so a fix with a nonzero error code still goes
        // through the saving or lookup above.
        if (aMapLocation.getErrorCode() != 0) {
            //定位失败时，2秒后重新开始定位
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Handler uses the Looper of the thread that delivered the callback, so
                    // the restart runs on that thread.
                    stopLocation();
                    startLocation();
                }
            }, 2000);
        }
    }

    private void saveLocation(AMapLocation location) {
        // The statics are updated before listeners run, so a listener that calls the static
        // getters sees this fix.
        address = location.getAddress();
        province = location.getProvince();
        city = location.getCity();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        district = location.getDistrict();
        provider = location.getProvider();

        L.d("最后定位：" + location.getProvider() + ", " + location.toString());

        if (listeners != null) {
            // For a looked-up address, listeners receive the rebuilt copy rather than the client's
            // original object.
            for (LocationChangeListener listener : listeners) {
                listener.onLocationChanged(location);
            }
        }
    }

    public static String getAddress() {
        return address;
    }

    public static String getCity() {
        return city;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static String getProvince() {
        return province;
    }

    public static String getDistrict() {
        return district;
    }

    public static String getProvider() {
        return provider;
    }

    /**
     * Called once for each saved fix. Register with addLocationChangeListener and unregister with
     * removeLocationChangeListener.
     */
    public interface LocationChangeListener {
        void onLocationChanged(AMapLocation location);
    }

}
