// Stand-in for the AMap location SDK 1.x (LocationManagerProxy, removed in AMap location 2.0):
// the members the app calls, handed on to the served AMapLocationClient.
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {

  private final AMapLocationClient client;

  private LocationManagerProxy(Context context) {
    client = new AMapLocationClient(context.getApplicationContext());
  }

  public static LocationManagerProxy getInstance(Context context) {
    return new LocationManagerProxy(context);
  }

  /**
   * Starts continuous updates every minTime ms to the listener. The provider and minDistance have
   * no counterpart in AMapLocationClient: it always uses its own mixed provider.
   */
  public void requestLocationData(String provider, long minTime, float minDistance,
      AMapLocationListener listener) {
    AMapLocationClientOption option = new AMapLocationClientOption();
    option.setInterval(minTime);
    client.setLocationOption(option);
    client.setLocationListener(listener);
    client.startLocation();
  }

  public void removeUpdates(AMapLocationListener listener) {
    client.unRegisterLocationListener(listener);
    client.stopLocation();
  }

  public void destroy() {
    client.onDestroy();
  }
}
