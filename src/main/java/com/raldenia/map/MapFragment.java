/*
 * Map fragment that hides the built-in location button and zoom controls, zooms to level 13, and
 * feeds its own location client into the map to draw the user's position. The map calls activate
 * once my-location is enabled. That creates a continuous AMap location client whose fixes reach
 * the map's listener through onLocationChanged, and deactivate destroys the client. Visibility
 * changes pause and resume the client while it exists.
 */
package com.raldenia.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;

public class MapFragment extends SupportMapFragment implements AMapLocationListener, AMap.OnCameraChangeListener, LocationSource {

    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AMap aMap = getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        aMap.animateCamera(CameraUpdateFactory.zoomTo(13.0f));


        aMap.setOnCameraChangeListener(this);
        // The source is set before my-location is enabled, so the map has something to activate.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);    //在地图上绘制用户的位置（蓝色的点）

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before activate or after deactivate the client is null, so visibility changes do nothing
        // then.
        if (mLocationClient!=null){
            if (isVisibleToUser){
                mLocationClient.startLocation();
            }else{
                mLocationClient.stopLocation();
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // An existing client is kept, so a repeated activate only swaps the listener.
        if (mLocationClient == null) {
            mLocationClient = AmapLocationHelper.newAMapLocationClient(getContext(), new AmapLocationHelper.ClientOptionSetter() {
                @Override
                public void onSet(AMapLocationClientOption option) {
                    // Requests continuous updates rather than a single fix, with an interval of
                    // 5000L.
                    option.setOnceLocation(false);
                    option.setInterval(5000L);
                }
            });

            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Clearing the field lets a later activate build a fresh client.
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive after deactivate are dropped because the listener is null.
        if (mListener!=null){
            mListener.onLocationChanged(aMapLocation);
        }
    }
}
