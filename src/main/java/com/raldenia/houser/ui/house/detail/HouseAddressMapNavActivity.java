/*
 * Shows one destination on an AMap map with a name label, tracks the user's own position, and on a
 * marker tap hands both points to MapUtil to offer navigation apps. The map requests location by
 * calling activate on this LocationSource. Fixes then arrive in onLocationChanged, which forwards
 * them to the map's location dot and keeps the latest as currentLocation. The first fix moves the
 * camera to the destination. onPause stops location through deactivate, and each lifecycle
 * callback is passed to the MapView by hand.
 */
package com.raldenia.houser.ui.house.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.utils.DensityUtil;
import com.raldenia.houser.R;
import com.raldenia.map.AmapLocationHelper;
import com.raldenia.map.MapUtil;

/**
 * 楼盘地址导航
 */
public class HouseAddressMapNavActivity extends RaldeniaActivity implements AMapLocationListener, AMap.OnMarkerClickListener, LocationSource {
    /**
     * Mean earth radius in meters; computeOffset divides a distance by it to get an angle.
     */
    static final double EARTH_RADIUS = 6371009;
    @InjectView(R.id.backBtn)
    ImageView mBackBtn;
    @InjectView(R.id.map)
    MapView mMap;
    @InjectView(R.id.mainLayout)
    FrameLayout mMainLayout;

    private AMap map;
    private LatLng destination;
    private String name;
    private LatLng currentLocation;
    private AMapLocationClient locationClient;
    private OnLocationChangedListener locationChangedListener;

    /**
     * If the latitude or longitude extra is missing, onCreate reads it as 0.
     */
    public static void startActivity(Context context, double latitude, double longitude, String name) {
        Intent intent = new Intent(context, HouseAddressMapNavActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with commitLog in onStop, so each visible period is logged once.
        StatisticsLog.beginLog(this, "楼盘详情地图");
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this, "AAS");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_address_map_nav_activity);
        ButterKnife.inject(this);

        // The MapView must receive onCreate before initMap calls getMap on it.
        mMap.onCreate(savedInstanceState);
        initMap();

        Intent intent = getIntent();
        double latitude = intent.getDoubleExtra("latitude", 0);
        double longitude = intent.getDoubleExtra("longitude", 0);
        destination = new LatLng(latitude, longitude);
        name = intent.getStringExtra("name");
        L.d("latitude=" + latitude + "longitude=" + longitude + " name=" + name);

        // Runs after the extras are read, because the marker shows name at destination.
        addDestinationMarker();
    }

    private void initMap() {
        map = mMap.getMap();
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        locationStyle.strokeColor(Color.parseColor("#53abff"));
        locationStyle.radiusFillColor(Color.parseColor("#201a8fff"));
        map.setMyLocationStyle(locationStyle);

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);
        // Once a location source is set and my-location is enabled, the map calls activate to
        // start receiving fixes.
        map.setLocationSource(this);
        map.setMyLocationEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);

        uiSettings.setZoomControlsEnabled(false);

        map.setOnMarkerClickListener(this);
    }

    private void moveCameraToDestination() {
        CameraUpdate update = CameraUpdateFactory.newLatLng(destination);
        map.moveCamera(update);
        // Centres on the destination first, then sets zoom level 13 as a second camera move.
        map.moveCamera(CameraUpdateFactory.zoomTo(13));
    }

    private void addDestinationMarker() {
        // Inflated against mMainLayout only to get layout params; the view is never added to the
        // layout.
        View view = LayoutInflater.from(this).inflate(R.layout.house_address_map_nav_marker, mMainLayout, false);
        TextView nameTextView = (TextView) view.findViewById(R.id.nameTextView);
        nameTextView.setText(name);
        // measure(0, 0) passes UNSPECIFIED specs for both sides, so the view takes its natural
        // size before it is turned into a bitmap.
        view.measure(0, 0);
        Bitmap bitmap = DensityUtil.viewToBitmap(view);
        map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(destination).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
    }

    /**
     * Handles a tap on any marker. currentLocation stays null until the first fix, so the start
     * point can be null. Returning true marks the tap as handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        MapUtil.NavInfo navInfo = new MapUtil.NavInfo();
        navInfo.fromName = getString(R.string.current_location);
        navInfo.fromLatLng = currentLocation;
        navInfo.toLatLng = destination;
        navInfo.toName = name;

        MapUtil.showSupportedMaps(this, navInfo);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            mMap.onDestroy();
        }
        if (map != null) {
            // Clears the listeners the map holds that point back to this activity.
            map.setOnCameraChangeListener(null);
            map.setLocationSource(null);
        }
        map = null;
        mMap = null;

        ButterKnife.reset(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMap.onPause();
        // Stops location updates and releases the client while the activity is paused.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMap.onSaveInstanceState(outState);
    }

    @OnClick(R.id.backBtn)
    public void onBackBtnClick() {
        finish();
    }

    /**
     * Creates and starts a client only when none exists; a repeated call while a client exists
     * just replaces the listener.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = AmapLocationHelper.newAMapLocationClient(this);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client, then nulls it so the next activate builds a new one.
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive after deactivate are ignored, because the listener is then null.
        if (locationChangedListener != null && aMapLocation != null) {
            locationChangedListener.onLocationChanged(aMapLocation);
            // Checked before currentLocation is set, so the camera moves only on the first fix in
            // this activity's life. Later fixes, even after a pause and resume, leave the camera
            // where the user put it.
            if (currentLocation == null) {
                moveCameraToDestination();
            }
            currentLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }
    }

    /**
     * Returns the point reached by travelling distance meters from the given point along a heading
     * in degrees clockwise from north, on a sphere of EARTH_RADIUS. Example: from (0, 0) with
     * distance 111195 and heading 0, the angle is about 0.01745 rad (1 degree). Then sinLat =
     * sin(1°) and dLng = atan2(0, …) = 0, giving (1, 0).
     */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        distance /= EARTH_RADIUS;
        heading = Math.toRadians(heading);
        double fromLat = Math.toRadians(from.latitude);
        double fromLng = Math.toRadians(from.longitude);
        double cosDistance = Math.cos(distance);
        double sinDistance = Math.sin(distance);
        double sinFromLat = Math.sin(fromLat);
        double cosFromLat = Math.cos(fromLat);
        double sinLat = cosDistance * sinFromLat + sinDistance * cosFromLat * Math.cos(heading);
        double dLng = Math.atan2(
                sinDistance * cosFromLat * Math.sin(heading),
                cosDistance - sinFromLat * sinLat);
        return new LatLng(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLng + dLng));
    }
}
