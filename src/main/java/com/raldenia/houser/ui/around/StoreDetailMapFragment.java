/*
 * Shows a store's position as a single fixed marker on a map with location display, scale control
 * and every gesture turned off. setDetailBean uses the bean's stored coordinates, or geocodes its
 * address when either coordinate is 0. Both paths end in showLocation, which places the marker and
 * zooms there. showLocation also makes a tap open navigation to that point with the bean's company
 * name.
 */
package com.raldenia.houser.ui.around;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.StoreDetailBean;
import com.raldenia.houser.ui.house.detail.HouseAddressMapNavActivity;
import com.raldenia.map.AmapLocationHelper;
import com.raldenia.map.MapFragment;

public class StoreDetailMapFragment extends MapFragment {
    /**
     * Kept so the map click handler can read companyName when the tap happens.
     */
    private StoreDetailBean detailBean;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AMap aMap = getMap();
        aMap.setMyLocationEnabled(false);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setAllGesturesEnabled(false);
    }

    public void setDetailBean(final StoreDetailBean bean) {
        this.detailBean = bean;
        // A latitude or longitude of exactly 0 counts as missing and triggers an address lookup.
        if (bean.latitude != 0 && bean.longitude != 0) {
            showLocation(bean.latitude, bean.longitude);
        } else {
            AmapLocationHelper.queryLocationName(getContext(), bean.address, null, new AmapLocationHelper.LocationCallback() {
                @Override
                public void onReceiveLocation(double latitude, double longitude, String province, String city, String district, String streetNum) {
                    // Writes the geocoded result back into the shared bean, so a later
                    // setDetailBean with the same bean skips the lookup.
                    bean.latitude = latitude;
                    bean.longitude = longitude;
                    showLocation(latitude, longitude);
                }
            });
        }
    }

    private void showLocation(double latitude, double longitude) {
        final LatLng latLng = new LatLng(latitude, longitude);
        AMap aMap = getMap();
        // Each call adds another marker. Earlier markers are not removed.
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_red)));
        // Moves the camera to the point at zoom level 10.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        // Setting the listener again replaces the previous one, so a tap always uses the latest
        // location.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                HouseAddressMapNavActivity.startActivity(getContext(), latLng.latitude, latLng.longitude, detailBean.companyName);
            }
        });
    }
}
