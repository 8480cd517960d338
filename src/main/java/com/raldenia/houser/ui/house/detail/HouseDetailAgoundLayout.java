/*
 * Shows a house's location in a small embedded map that ignores gestures. A tap anywhere on the
 * layout opens AroundConfigMapActivity with the stored coordinates and name. setData stores the
 * house fields and, when both coordinates are nonzero, centres the map on the house and adds a
 * marker there.
 */
package com.raldenia.houser.ui.house.detail;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.HouseBaseInfoBean;
import com.raldenia.houser.ui.house.AroundConfigMapActivity;
import com.raldenia.map.MapFragment;

public class HouseDetailAgoundLayout extends LinearLayout {
    private final MapFragment mapFragment;
    private double latitude;
    private double longitude;
    private String houseName;
    private int houseId;

    /**
     * The context must be an AppCompatActivity whose fragment manager holds a MapFragment with id
     * mapFragment; otherwise the cast or the getMap call fails.
     */
    public HouseDetailAgoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.house_item_detail_around_layout, this);
        mapFragment = (MapFragment) ((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        mapFragment.getMap().getUiSettings().setAllGesturesEnabled(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setData has run, this sends coordinates 0, 0 and a null name.
                AroundConfigMapActivity.startActivity(getContext(), 0, latitude, longitude, houseName);
            }
        });
    }

    /**
     * Looks up strings through the view's resources, mirroring the getString methods a Context
     * offers.
     */
    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public void setData(HouseBaseInfoBean houseInfo) {
        houseId = houseInfo.houseId;
        houseName = houseInfo.houseName;
        latitude = houseInfo.latitude;
        longitude = houseInfo.longitude;

        // A zero latitude or longitude counts as no location; the fields are still stored, but the
        // map is left unchanged.
        if (latitude != 0 && longitude != 0) {
            AMap map = mapFragment.getMap();
            LatLng destinationLatLng = new LatLng(latitude, longitude);
            // changeLatLng moves the centre and keeps the current zoom.
            CameraUpdate update = CameraUpdateFactory.changeLatLng(destinationLatLng);
            map.moveCamera(update);
            // Each call adds another marker, and markers from earlier calls stay on the map.
            map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_map))
                    .position(destinationLatLng));
        }
    }
}
