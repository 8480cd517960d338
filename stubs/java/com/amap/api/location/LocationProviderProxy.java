// Stand-in for the AMap location SDK 1.x (LocationProviderProxy, removed in AMap location 2.0):
// only the provider name the app passes to LocationManagerProxy.requestLocationData.
package com.amap.api.location;

public class LocationProviderProxy {

  /** AMap's mixed network provider. */
  public static final String AMapNetwork = "lbs";

  private LocationProviderProxy() {
  }
}
