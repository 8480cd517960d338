/*
 * Wraps an AMap 2D MapView in a FrameLayout that shows houses as markers: per-district count
 * markers at low zoom, and clustered house markers when zoomed in or when a filter narrows the
 * search. The host must forward its lifecycle calls, starting with onCreate, which obtains the
 * AMap controller and configures it. Later calls to notifyChanged supply the filter api that every
 * data request, geocode and zoom decision reads. notifyChanged picks the small-map request when a
 * center point, area name or keyword is set, and the city-level request otherwise; each response
 * is stored in bigMapItems or smallMapItems and then drawn, with the drawn markers kept in markers
 * so they can be removed together. A finger lift re-evaluates the zoom to switch between the two
 * marker sets, and a marker click either opens a house popup or zooms into a district.
 */
package com.raldenia.houser.ui.house;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.utils.DensityUtil;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.houser.R;
import com.raldenia.houser.api.HouseBigMapDataApi;
import com.raldenia.houser.api.HouseSmallMapDataApi;
import com.raldenia.houser.bean.CityStatBean;
import com.raldenia.houser.bean.HouseListBean;
import com.raldenia.houser.bean.HouseListBean.HousePageData.HouseItem;
import com.raldenia.map.AmapLocationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own location source and location listener: the map calls activate and deactivate,
 * and fixes from the location client are relayed to the map and copied into the filter api.
 */
public class HouseMapLayout extends FrameLayout implements AMapLocationListener, AMap.OnMarkerClickListener, LocationSource {

    /**
     * Zoom used after moving to an area address or to a supplied center point; 14 is above the
     * threshold of 13 at which onZoomChanged switches to district markers.
     */
    private static final float AREA_ZOOM = 14f;

    @InjectView(R.id.map)
    MapView mMap;//地图
    /**
     * Controller obtained lazily from mMap; it stays null until onCreate or isMapMissing fetches
     * it.
     */
    private AMap map;//地图控制器

    private AMapLocationClient locationClient;
    private OnLocationChangedListener locationChangedListener;

    /**
     * District counts from the last city-level response; null means not loaded yet, which
     * showBigMapMarkers(false) treats as a cue to fetch.
     */
    private List<CityStatBean.CityStats.AreaStat> bigMapItems; //大地图标点数据源
    /**
     * House list from the last small-map response; notifyChanged resets it to null so an old list
     * is not redrawn for a new filter.
     */
    private List<HouseListBean.HousePageData.HouseItem> smallMapItems; //小地图标点数据源

    /**
     * Filter api supplied by notifyChanged; it provides the city, area, street, keyword and metro
     * line, and receives the device coordinates from onLocationChanged.
     */
    private HouseSmallMapDataApi mapDataApi;

    /**
     * One-shot center point: getSmallMapData consumes and clears it, and treats a latitude of -1
     * or 0 as no point.
     */
    private LatLng centerLatLng;//传进来的经纬度


    /**
     * The markers on the map now; clearMarkers removes them from the map and empties this list.
     */
    private List<Marker> markers = new ArrayList();//当前的Marker List

    /**
     * Inflates the layout into this view and binds mMap; the map cannot be used until onCreate is
     * forwarded.
     */
    public HouseMapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.house_map_layout, this);
        ButterKnife.inject(this, this);
    }

    /**
     * Must be called before the other map calls, because initMap uses map directly and so relies
     * on mMap being bound and returning a controller.
     */
    public final void onCreate(Bundle savedInstanceState) {
        if (mMap != null) {
            mMap.onCreate(savedInstanceState);
        }

        if (map == null && mMap != null) {
            map = mMap.getMap();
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
     * Stops and releases the location client before the map view is destroyed.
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

    /**
     * Last zoom level acted on, -1 until initMap sets 13. moveToAddress sets it to the target zoom
     * before moving, so a later touch that leaves that zoom unchanged does not reload markers.
     */
    private float currentZoom = -1;

    private void initMap() {

        //自定义你的位置图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.parseColor("#53abff"));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.parseColor("#201a8fff"));// 设置圆形的填充颜色
        map.setMyLocationStyle(myLocationStyle);

        UiSettings settings = map.getUiSettings();
        settings.setScaleControlsEnabled(true);

        //设置可以定位,是否出现小蓝点的配置
        map.setLocationSource(this);// 设置定位监听
        map.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        settings.setMyLocationButtonEnabled(true);//是否显示定位按钮

        settings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        settings.setZoomControlsEnabled(false);
        // The starting zoom of 13 equals the threshold in onZoomChanged, and currentZoom mirrors
        // it so a touch that does not change the zoom reloads nothing.
        map.moveCamera(CameraUpdateFactory.zoomTo(13));
        currentZoom = 13;

        map.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Only a finger lift re-evaluates the zoom, so pinches and drags reload markers
                // once when they end rather than on every move event.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    onZoomChanged();
                }
            }
        });
        map.setOnMarkerClickListener(this);
    }

    /**
     * Reloads markers only when the zoom differs from the last handled value. Below 13 with no
     * metro line (-1) district counts are shown, otherwise clustered houses; for example, zooming
     * from 13 to 11 with no metro line draws district markers, while with a line selected it stays
     * on houses. Passing false lets each show method fetch data when nothing is cached.
     */
    private void onZoomChanged() {
        float zoom = map.getCameraPosition().zoom;
        if (currentZoom != zoom) {
            currentZoom = zoom;
            clearMarkers();
            if (zoom < 13 && mapDataApi.getMetroLine() == -1) {
                showBigMapMarkers(false);
            } else {
                showSmallMapMarkers(false);
            }
        }
    }

    /**
     * Removes every tracked marker from the map; when map is null the list is left as it is.
     */
    private void clearMarkers() {
        if (map != null) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
    }

    /**
     * Cluster markers carry their house list as the marker object and open a popup whose row click
     * launches the detail screen for that house. District markers carry a LatLng and re-center the
     * camera there at zoom 13.5, which is not below 13, so the next touch-up with a changed zoom
     * draws house markers. Returns false only when no controller can be obtained.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        boolean handled = false;
        if (marker.getObject() instanceof List) {
            handled = true;
            final List<HouseListBean.HousePageData.HouseItem> houses = (List) marker.getObject();
            final HouseToastPopup popup = new HouseToastPopup(getContext(), houses);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popup.dismiss();
                    HouseDetailActivity.startActivity(getContext(), houses.get(position).getHouseId(),
                            houses.get(position).getProjectName());
                }
            });
            popup.showAtLocation(this, Gravity.CENTER, 0, 0);

        } else {
            if (isMapMissing()) {
                return false;
            }
            handled = true;
            CameraUpdate updateCenter = CameraUpdateFactory.changeLatLng((LatLng) marker.getObject());
            map.moveCamera(updateCenter);
            map.moveCamera(CameraUpdateFactory.zoomTo(13.5f));
        }

        return handled;
    }

    /**
     * 设置一个LocationSource
     * 必须调用这个方法:否则不会在地图上显示我的位置
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Keeps the listener for onLocationChanged; the client is created and started only once,
        // so a repeated activation just swaps the listener.
        locationChangedListener = listener;
        if (locationClient == null) {
            locationClient = AmapLocationHelper.newAMapLocationClient(getContext());
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
    }

    /**
     * 必须重写以响应地图LocationSource
     */
    @Override
    public void deactivate() {
        // Clearing the listener first stops late fixes from being forwarded; the client is
        // stopped, destroyed and dropped so activate can create a fresh one.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are forwarded only while the map has activated this source, and the coordinates
        // are copied into the filter api only once one has been supplied.
        if (locationChangedListener != null && amapLocation != null) {
            locationChangedListener.onLocationChanged(amapLocation);
            if (mapDataApi != null) {
                mapDataApi.setLatitude(amapLocation.getLatitude());
                mapDataApi.setLongitude(amapLocation.getLongitude());
            }
        }
    }

    /**
     * Stores the point the next small-map load centers on; null leaves the camera to the area
     * geocode.
     */
    public void setCenterLatLng(LatLng latLng) {
        this.centerLatLng = latLng;
    }

    /**
     * Replaces the filter api and discards cached houses. A center point, area name or keyword
     * selects the small-map request, otherwise the city-level district counts are loaded; for
     * example, a filter with only a city name goes to getBigMapData.
     */
    public void notifyChanged(HouseSmallMapDataApi api) {
        this.mapDataApi = api;
        smallMapItems = null;
        if (centerLatLng != null || !TextUtils.isEmpty(api.getAreaName()) || !TextUtils.isEmpty(api.getKeyWord())) {
            getSmallMapData();
        } else {
            getBigMapData();
        }
    }

    //移动到当前城市中心
    private void moveToCity() {
        if (mapDataApi != null) {
            // The city view uses zoom 10, which is below the threshold of 13 used by
            // onZoomChanged.
            moveToAddress(mapDataApi.getCityName(), 10f);
        }
    }

    private void moveToArea() {
        if (mapDataApi != null) {
            // Geocodes the area name followed by the street name, with the street passed through
            // NumberParser.trimNull.
            moveToAddress(mapDataApi.getAreaName() + NumberParser.trimNull(mapDataApi.getStreetName()),
                    AREA_ZOOM);
        }
    }

    /**
     * Records the target zoom at once, then moves the camera only when the asynchronous geocode
     * returns a result; with no filter api nothing is queried and only currentZoom changes.
     */
    private void moveToAddress(String address, final float zoom) {
        currentZoom = zoom;
        geocodeAddress(address, new GeocodeCallback() {
            @Override
            protected void onQueryLatLngResponse(LatLng latLng, GeocodeAddress address) {
                CameraUpdate updateCenter = CameraUpdateFactory.changeLatLng(latLng);
                if (isMapMissing()) {
                    return;
                }
                map.moveCamera(updateCenter);
                map.moveCamera(CameraUpdateFactory.zoomTo(zoom));

            }
        });
    }

    /**
     * Retries fetching the controller from mMap before reporting whether it is still unavailable.
     */
    private boolean isMapMissing() {
        if (map == null && mMap != null) {
            map = mMap.getMap();
        }
        return map == null;
    }

    /**
     * Requests district counts for the filter's city and, without waiting for the reply, geocodes
     * the city to move the camera. The response replaces bigMapItems and draws them with useCache
     * true, so drawing never starts another request from here.
     */
    public void getBigMapData() {
        HouseBigMapDataApi api = new HouseBigMapDataApi();
        api.setCityName(mapDataApi.getCityName());
        HttpClient.newInstance(getContext()).request(api,
                new BeanRequest.SuccessListener<CityStatBean>() {
                    @Override
                    public void onResponse(CityStatBean response) {
                        bigMapItems = response.getData().getDataList();
                        showBigMapMarkers(true);

                    }
                });
        moveToCity();
    }

    /**
     * useCache true means draw only what is loaded; false lets a missing list start a fetch. Each
     * district is geocoded separately, so its marker appears whenever that lookup returns, in no
     * fixed order.
     */
    private void showBigMapMarkers(boolean useCache) {
        if (bigMapItems == null) {
            if (!useCache) {
                getBigMapData();
            }
        } else {
            clearMarkers();
            for (CityStatBean.CityStats.AreaStat item : bigMapItems) {
                geocodeAddress(item.getArea(), new CountMarkerCallback(item.getHouseCount()));
            }
        }
    }

    /**
     * Looks the text up within the filter's city; the search runs asynchronously and reports to
     * the callback. Without a filter api the callback is never invoked.
     */
    private void geocodeAddress(String addressText, GeocodeCallback callback) {
        if (mapDataApi != null) {
            GeocodeQuery geocodeQuery = new GeocodeQuery(addressText, mapDataApi.getCityName());
            GeocodeSearch geocodeSearch = new GeocodeSearch(getContext());
            geocodeSearch.setOnGeocodeSearchListener(callback);
            geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
        }
    }

    /**
     * Reduces a forward geocode to its first address: only result code 1000 with a non-empty
     * address list reaches onQueryLatLngResponse, and reverse-geocode results are ignored.
     */
    private abstract static class GeocodeCallback implements GeocodeSearch.OnGeocodeSearchListener {

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            if (rCode == 1000) {
                if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                        geocodeResult.getGeocodeAddressList().size() > 0) {

                    GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                    LatLonPoint point = address.getLatLonPoint();
                    double latitude = point.getLatitude();
                    double longitude = point.getLongitude();

                    // 以下代码实现地理编码查询回调
                    onQueryLatLngResponse(new LatLng(latitude, longitude), address);
                }
            }
        }

        abstract void onQueryLatLngResponse(LatLng latLng, GeocodeAddress address);
    }

    /**
     * Draws one district marker: a map_tag view filled with the house count and the geocoded
     * district name is rendered to a bitmap and used as the icon.
     */
    private class CountMarkerCallback extends GeocodeCallback {
        final int houseCount;

        protected CountMarkerCallback(int houseCount) {
            this.houseCount = houseCount;
        }

        @Override
        protected void onQueryLatLngResponse(LatLng latLng, GeocodeAddress address) {
            View view = View.inflate(getContext(), R.layout.map_tag, null);
                TextView houseCountTextView = (TextView) view.findViewById(R.id.map_house_number);
                TextView houseAreaTextView = (TextView) view.findViewById(R.id.map_house_erea);
                {
                    houseCountTextView.setText("" + houseCount);
                    houseAreaTextView.setText(address.getDistrict());

                    Bitmap pic = DensityUtil.viewToBitmap(view);
                    addMarker(latLng, pic,
                            address.getDistrict());
                }
        }
    }

    /**
     * Does nothing when the map or position is missing. The icon is centered on the point, and the
     * position is stored as the marker object, which onMarkerClick uses to zoom in.
     */
    private void addMarker(LatLng latLng, Bitmap pic, String title) {
        if (map == null || latLng == null) {
            return;
        }
        Marker marker = map.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .title(title)
                .icon(BitmapDescriptorFactory.fromBitmap(pic)));
        marker.setObject(latLng);
        markers.add(marker);
    }

    /**
     * Asks for up to 1000 houses on page 1 in a single request and reports failures through the
     * default error listener. The camera moves while the request is pending: a usable center point
     * wins, otherwise the area address is geocoded at AREA_ZOOM.
     */
    private void getSmallMapData() {
        mapDataApi.setPageSize(1000);
        mapDataApi.setPage(1);
        HttpClient.newInstance(getContext()).loadingRequest(mapDataApi,
                new BeanRequest.SuccessListener<HouseListBean>() {
                    @Override
                    public void onResponse(HouseListBean response) {
                        smallMapItems = response.getData().getDataList();
                        showSmallMapMarkers(true);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new HttpClient.DefaultErrorListener(getContext()).onErrorResponse(error);
                    }
                });

        // A latitude of -1 or 0 counts as no point; centerLatLng is cleared before the map check,
        // so a point is used at most once.
        if (centerLatLng != null && centerLatLng.latitude != -1 && centerLatLng.latitude != 0) {
            CameraUpdate updatePosition = CameraUpdateFactory.changeLatLng(centerLatLng);
            centerLatLng = null;
            if (isMapMissing()) {
                return;
            }
            map.moveCamera(updatePosition);
            map.moveCamera(CameraUpdateFactory.zoomTo(AREA_ZOOM));
        } else {
            moveToArea();
        }
    }

    /**
     * Groups houses greedily in list order: each house joins the first existing cluster whose
     * bounds contain it, otherwise it starts a new cluster built with the current projection and
     * the value 80. For example, houses A, B, C where B lies in A's bounds and C does not yield
     * two clusters, [A, B] and [C].
     */
    private void showSmallMapMarkers(boolean useCache) {

        if (smallMapItems == null) {
            if (!useCache) {
                getSmallMapData();
            }
        } else {

            ArrayList<MapClusterMarker> clusterMarkers = new ArrayList<>();

            Projection projection = map.getProjection();
            int i = 0;
            for (HouseItem item : smallMapItems) {
                HouseItem.GeoPosition geoPosition = item.getPosition();
                LatLng latlng = new LatLng(geoPosition.getLatitude(), geoPosition.getLongitude());

                // The title is the house's index in smallMapItems.
                final MarkerOptions markerOption = new MarkerOptions()
                        .position(latlng)
                        .title(i+"")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                boolean contains = false;

                // 落在已有聚合点范围内的标点并入该聚合点
                if (clusterMarkers.size() != 0) {
                    for (MapClusterMarker clusterMarker : clusterMarkers) {
                        if (clusterMarker.getBounds().contains(markerOption.getPosition())) {
                            clusterMarker.addMarker(markerOption);
                            clusterMarker.addData(item);
                            contains = true;
                            break;
                        }
                    }
                }
                if (!contains) {
                    MapClusterMarker mapMarker = new MapClusterMarker(getContext(), markerOption, projection, 80, item);
                    clusterMarkers.add(mapMarker);
                }
                i++;
            }
            for (MapClusterMarker clusterMarker : clusterMarkers) {
                // Every cluster fixes its final position and icon before any marker is added.
                clusterMarker.setpositionAndIcon();
            }

            // Old markers are removed only after clustering, just before the new set is added.
            clearMarkers();

            for (MapClusterMarker clusterMarker : clusterMarkers) {
                Marker marker = map.addMarker(clusterMarker.getOptions());
                // The marker object holds the cluster's house list, which onMarkerClick detects to
                // open the popup.
                marker.setObject(clusterMarker.getMyDataList());
                markers.add(marker);
            }
        }
    }
}
