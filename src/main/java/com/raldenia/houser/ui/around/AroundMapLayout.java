/*
 * Wraps an AMap 2D MapView in a frame layout that passes the host's lifecycle calls on to the map
 * and also acts as the map's own location source. The host must call onCreate first: it creates
 * the map view, fetches the AMap and runs initMap, which registers this layout as location source
 * and marker click listener and zooms to 13. Under the LocationSource contract the map calls
 * activate, which starts one location client whose fixes come back through onLocationChanged and
 * are passed on to the map's listener. deactivate, also run by onDestroy, stops and drops that
 * client.
 */
package com.raldenia.houser.ui.around;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.raldenia.houser.R;
import com.raldenia.map.AmapLocationHelper;

public class AroundMapLayout extends FrameLayout implements
		AMapLocationListener, AMap.OnMarkerClickListener, LocationSource {

	/**
	 * Inflation must come before injection, because mMap is looked up among the children just
	 * inflated; in the other order the required lookup would find no map view.
	 */
	public AroundMapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.around_map_layout, this);
		ButterKnife.inject(this, this);
	}

	@InjectView(R.id.map)
	MapView mMap;
	private AMap aMap;
	/**
	 * Holds the zoom this layout last set; it stays -1 until initMap sets it to 13.
	 */
	private float zoomLevel = -1;

	/**
	 * mMap.onCreate runs before getMap so the map exists when fetched, and aMap is only assigned
	 * while still null, so a repeated call keeps the first instance.
	 */
	public final void onCreate(final Bundle savedInstanceState) {
		if (mMap != null) {
			mMap.onCreate(savedInstanceState);
		}
		if (aMap == null && mMap != null) {
			aMap = mMap.getMap();

		}
		initMap();
	}

	public final void onResume() {
		if (mMap != null) {
			mMap.onResume();
		}
	}

	public final void onPause() {
		if (mMap != null) {
			mMap.onPause();
		}

	}

	/**
	 * deactivate runs first so the location listener is cleared and the client stopped before the
	 * map is destroyed; late fixes are then dropped in onLocationChanged.
	 */
	public final void onDestroy() {
		deactivate();
		if (mMap != null) {
			mMap.onDestroy();
		}
	}

	public final void onLowMemory() {
		if (mMap != null) {
			mMap.onLowMemory();
		}
	}

	public final void onSaveInstanceState(final Bundle outState) {
		if (mMap != null) {
			mMap.onSaveInstanceState(outState);
		}
	}

	private void initMap() {

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.current_location));
		aMap.setMyLocationStyle(myLocationStyle);
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setScaleControlsEnabled(true);

		// The source is set before my-location is enabled, so enabling it hands the map's listener
		// to this class's activate.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		uiSettings.setMyLocationButtonEnabled(true);
		uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
		uiSettings.setZoomControlsEnabled(false);

		aMap.moveCamera(CameraUpdateFactory.zoomTo(13f));
		zoomLevel = 13f;

		aMap.setOnMarkerClickListener(this);

	}

	private LocationSource.OnLocationChangedListener locationChangedListener;
	private AMapLocationClient locationClient;

	@Override
	public void activate(
			final LocationSource.OnLocationChangedListener listener) {
		this.locationChangedListener = listener;
		// Only the first activate creates and starts a client; later calls just replace the
		// listener, so fixes keep coming from the one client.
		if (locationClient == null) {
			locationClient = AmapLocationHelper
					.newAMapLocationClient(this.getContext());

			locationClient.setLocationListener(this);
			locationClient.startLocation();
		}
	}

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
	public void onLocationChanged(final AMapLocation amapLocation) {
		// Fixes that arrive after deactivate has cleared the listener, and null fixes, are
		// ignored.
		if (locationChangedListener != null && amapLocation != null) {
			locationChangedListener.onLocationChanged(amapLocation);
		}
	}


	@Override
	public boolean onMarkerClick(Marker marker) {

		// Returning false does not consume the click, so the map keeps its default marker
		// handling.
		return false;
	}
}
