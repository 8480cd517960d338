/*
 * Map screen of stores around a search centre. onCreate forwards the saved state to the MapView
 * and sets up AMap with a custom location dot and listeners. loadNearbyData asks for 30 stores
 * with distance 1000 around the centre and fills the ViewPager adapter. It then draws a marker for
 * every store: numbered icons for the current page of ten, one of them selected. Pager swipes,
 * marker taps and camera moves keep the selected card, the selected marker and currentMarkerIndex
 * in step. A user drag away from the centre shows a search-here button that reloads around the
 * camera target.
 */
package com.raldenia.houser.ui.around;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.utils.DensityUtil;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.MapAdapter;
import com.raldenia.houser.api.AroundSmallMapDataApi;
import com.raldenia.houser.bean.AroundBean;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.helper.AppConfig;
import com.raldenia.houser.service.LocationService;
import com.raldenia.map.AmapLocationHelper;

import java.util.ArrayList;
import java.util.List;

public class AroundMapActivity extends RaldeniaActivity implements AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, LocationSource {

    /**
     * Only stores in the current block of ten get numbered icons; all others get the small plain
     * icon.
     */
    private static final int PAGE_SIZE = 10;
    @InjectView(R.id.map)
    MapView mMap;

    @InjectView(R.id.map_vp)
    ViewPager mViewPager;
    @InjectView(R.id.searchHereBtn)
    TextView mSearchHereBtn;
    @InjectView(R.id.myLocationBtn)
    ImageView mMyLocationBtn;

    private AMap map;
    private AMapLocationClient locationClient;
    private OnLocationChangedListener locationListener;
    private AroundSmallMapDataApi mapDataApi;
    private int cityId;

    /**
     * Null until the first response; showPageMarkers and onCameraChangeFinish check for that
     * before using it.
     */
    private List<AroundBean> aroundBeans; //列表数据

    /**
     * Set by each location fix; onMyLocationBtnClick moves the camera only once it is non-null.
     */
    private LatLng myLocation;
    /**
     * Parallel to aroundBeans: markers.get(i) is store i, and each marker's object is int[]{i, 1
     * if on the current page else 0}.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    private MapAdapter mapAdapter;
    /**
     * Index of the marker drawn as selected. Only createMarkerBitmap writes it, when building a
     * selected icon; refreshMarker reads it to redraw the previous selection.
     */
    private int currentMarkerIndex;
    /**
     * True only while onMarkerClick moves the pager, so onPageSelected can tell a tap from a
     * swipe.
     */
    private boolean selectingMarker;
    /**
     * Centre of the store query. Null until loadNearbyData first takes it from LocationService;
     * replaced by the camera target on search here.
     */
    private LatLng searchCenter;
    /**
     * True when the camera last moved through the pager or a fit to the stores; a map touch clears
     * it so only user drags can show the search-here button.
     */
    private boolean movedByPager;

    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AroundMapActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatisticsLog.beginLog(this, "周边门店地图");
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this, "AAU");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.around_map_activity);
        ButterKnife.inject(this, this);

        mSearchHereBtn.setVisibility(View.GONE);
        mMyLocationBtn.setSelected(true);
        // The MapView must get onCreate with the saved state before initMap calls getMap; the
        // later lifecycle callbacks are forwarded the same way.
        mMap.onCreate(savedInstanceState);
        CityListBean.CityBean cityBean = AppConfig.getAppConfig(getContext()).getUserCity();
        if (null != cityBean) {
            cityId = cityBean.getId();
        }
        mapDataApi = new AroundSmallMapDataApi();
        mapDataApi.setCityId(cityId);
        mapAdapter = new MapAdapter(this);
        mViewPager.setAdapter(mapAdapter);
        // showPageMarkers draws nothing while map is null, so the map is obtained here before any
        // store data can arrive.
        initMap();
        loadNearbyData();
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        if (map == null && mMap != null) {
            map = mMap.getMap();
        }
        setupLocationStyle();

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Marks the move as pager-driven, so a camera change caused by a page redraw does
                // not show search here. A tap passes animateScrolling false, so refreshMarker only
                // swaps icons.
                movedByPager = true;
                refreshMarker(position, !selectingMarker);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * 设置自定义定位蓝点
     */
    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.gps_point);
        myLocationStyle.myLocationIcon(icon);
        myLocationStyle.strokeColor(Color.parseColor("#53abff"));
        myLocationStyle.radiusFillColor(Color.parseColor("#201a8fff"));

        map.setMyLocationStyle(myLocationStyle);

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);

        map.setLocationSource(this);
        map.setMyLocationEnabled(true);

        // The built-in location button is hidden; mMyLocationBtn does the recentring through
        // onMyLocationBtnClick.
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        uiSettings.setZoomControlsEnabled(false);

        // Initial zoom only; the first store response refits the camera to the stores' bounds.
        map.moveCamera(CameraUpdateFactory.zoomTo(13));

        map.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch counts as a user move, so the camera change it causes can show search
                // here.
                movedByPager = false;
            }
        });
        map.setOnMarkerClickListener(this);
        map.setOnCameraChangeListener(this);
        // Stays hidden until showPageMarkers has stores to show.
        mViewPager.setVisibility(View.GONE);
    }

    private void loadNearbyData() {
        double latitude;
        double longitude;
        // The first call has no searchCenter and takes it from LocationService; later calls reuse
        // the stored centre, which only onSearchHereBtnClick replaces.
        if (searchCenter != null) {
            latitude = searchCenter.latitude;
            longitude = searchCenter.longitude;
        } else {
            latitude = LocationService.getLatitude();
            longitude = LocationService.getLongitude();
            searchCenter = new LatLng(latitude, longitude);
        }
        // Every load asks for page 1 with 30 results and distance 1000. The coordinates
        // onLocationChanged wrote into mapDataApi are replaced here by the centre.
        mapDataApi.setDistance(1000);
        mapDataApi.setPageSize(30);
        mapDataApi.setLatitude(latitude);
        mapDataApi.setLongitude(longitude);
        mapDataApi.setPage(1);
        HttpClient.newInstance(getContext()).loadingRequest(mapDataApi, new BeanRequest.SuccessListener<PagedListBean<AroundBean>>() {
            @Override
            public void onResponse(PagedListBean<AroundBean> response) {
                aroundBeans = response.getDataList();
                L.d("lxn", "mSmallDataList:" + aroundBeans.size());
                mapAdapter.setData(aroundBeans);
                // Draws page 1 with its first store selected.
                showPage(1);
            }
        });
    }

    private void showPage(int page) {
        showPageMarkers(page, -1);
    }

    /**
     * 显示地图图标
     *
     * @param page          显示的页
     * @param selectedIndex 选中的索引, -1时选中该页第一条
     */
    private void showPageMarkers(int page, int selectedIndex) {
        // Returns before clearing markers while the views are missing. A null or empty store list
        // clears the old markers and returns, leaving the camera and pager as they were.
        if (mViewPager == null || map == null)
            return;
        boolean fixed; //是否为当前页的门店
        // For page 2: startIndex 10 and endIndex 20, so stores 10 to 19 get numbered icons.
        int startIndex = (page - 1) * PAGE_SIZE;
        int endIndex = startIndex + PAGE_SIZE;
        clearMarkers();
        if (aroundBeans == null || aroundBeans.isEmpty())
            return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int size = aroundBeans.size();
        for (int i = 0; i < size; i++) {
            AroundBean dataBean = aroundBeans.get(i);
            MarkerOptions markerOptions = new MarkerOptions();
            LatLng position = new LatLng(dataBean.latitude, dataBean.longitude);
            markerOptions.position(position);
            //判断是否为当前页的门店
            fixed = i >= startIndex && i < endIndex;
            boolean selected = false;
            if (fixed) {
                if (selectedIndex == -1) {
                    // With selectedIndex -1 the page's first store is selected, e.g. index 10 on
                    // page 2; createMarkerBitmap then records that index in currentMarkerIndex.
                    selected = i == startIndex; //默认选中第一条
                } else {
                    selected = selectedIndex == i;
                }
                Bitmap bitmap = createMarkerBitmap(i, dataBean.sequenceId, selected);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.zb_map_small2x));
            }
            Marker marker = map.addMarker(markerOptions);
            marker.setObject(new int[]{i, fixed ? 1 : 0});
            if (selected) {
                // Lifts the selected marker above all others, whose z-index is left unset.
                marker.setZIndex(aroundBeans.size() + 1);
            }
            markers.add(marker);
            builder.include(position);
        }
        LatLngBounds bounds = builder.build();
        // Set before the fit so the resulting camera change does not show search here. The bounds
        // cover every store, not only the page, with padding 150.
        movedByPager = true;
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));

        if (mViewPager.getVisibility() != View.VISIBLE) {
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the pager's new position. It first redraws the previous selection (currentMarkerIndex)
     * unselected: numbered if its tag marks it on the page, small otherwise. Then it either
     * redraws the whole page or only the new marker as selected. Markers are replaced by removing
     * and re-adding them, with the tag copied so index lookups keep working.
     */
    private void refreshMarker(int newSelected, boolean animateScrolling) {
        Marker marker = markers.get(newSelected);
        int[] newSelectedTag = (int[]) marker.getObject();

        int oldSelectedIndex = currentMarkerIndex;
        Marker oldSelectedMarker = markers.get(oldSelectedIndex);
        int[] oldSelectedTag = (int[]) oldSelectedMarker.getObject();
        boolean isFixedOldSelectedMarker = oldSelectedTag[1] == 1;
        BitmapDescriptor icon = isFixedOldSelectedMarker ? BitmapDescriptorFactory.fromBitmap(
                createMarkerBitmap(oldSelectedIndex, aroundBeans.get(oldSelectedIndex).sequenceId, false)
        ) : BitmapDescriptorFactory.fromResource(R.drawable.zb_map_small2x);

        MarkerOptions options = new MarkerOptions();
        options.position(oldSelectedMarker.getPosition());
        options.icon(icon);
        oldSelectedMarker.remove();
        Marker newOld = map.addMarker(options);
        newOld.setObject(oldSelectedTag);
        markers.set(oldSelectedIndex, newOld);

        // Page bounds of newSelected: for 10, ceil(11 / 10) is 2, so pageStartIndex is 10 and
        // pageEndIndex is 19. For 9 the page is 0 to 9.
        int pageStartIndex = ((int) Math.ceil(((float) newSelected + 1) / PAGE_SIZE) - 1) * PAGE_SIZE;
        int pageEndIndex = pageStartIndex + PAGE_SIZE - 1;
        //如果滑出可视区域 重新绘制地图marker
        if (animateScrolling && ((pageStartIndex == newSelected && currentMarkerIndex == pageStartIndex - 1)
                || (newSelected == pageEndIndex && currentMarkerIndex == pageEndIndex + 1))) {
            int page = (int) Math.ceil(((float) newSelected + 1) / PAGE_SIZE);
            showPageMarkers(page, newSelected);
        } else {   //否则 将下一个marker选中状态
            AroundBean dataBean = aroundBeans.get(newSelected);
            marker.remove();
            MarkerOptions options1 = new MarkerOptions();
            options1.position(marker.getPosition());
            // Draws a numbered red icon even when newSelected lies outside the current page, and
            // records newSelected in currentMarkerIndex.
            options1.icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(newSelected, dataBean.sequenceId, true)));
            Marker newOne = map.addMarker(options1);
            newOne.setObject(newSelectedTag);
            markers.set(newSelected, newOne);
        }
    }

    @OnClick(R.id.map_search_ll)
    public void searhClick() {
        AroundSearchActivity.startActivity(this, "");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // tag[0] is the store's index, which is used directly as the pager position.
        int[] tag = (int[]) marker.getObject();
        int index = tag[0];
        // ViewPager calls onPageSelected inside setCurrentItem, so the flag covers only that call.
        // Tapping the store already shown fires no page change and redraws nothing.
        selectingMarker = true;
        mViewPager.setCurrentItem(index);
        selectingMarker = false;
        // Returning true consumes the tap, so the map skips its own marker-click handling.
        return true;
    }

    private void clearMarkers() {
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
    }

    /**
     * 生成marker图标
     *
     * @param index    从0开始的index 选中时记为当前选中项
     * @param sequence 图标上显示的数字
     * @return 生成的位图
     */
    private Bitmap createMarkerBitmap(int index, int sequence, boolean selected) {
        // Side effect: building a selected icon makes index the current selection.
        if (selected)
            currentMarkerIndex = index;
        // Renders a 9sp white number, centred on the red (selected) or blue background, into a
        // bitmap through DensityUtil.viewToBitmap.
        TextView textView = new TextView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);

        textView.setBackgroundResource(selected ? R.drawable.zb_map_red2x : R.drawable.zb_map_blue2x);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setText(String.valueOf(sequence));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        return DensityUtil.viewToBitmap(textView);
    }

    /**
     * AMap calls this when the location layer is enabled. The listener is stored on every call,
     * but the client is created and started only while none exists.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        this.locationListener = listener;
        if (locationClient == null) {
            locationClient = AmapLocationHelper.newAMapLocationClient(getContext());
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client and drops the listener, so a later activate starts a fresh
     * client.
     */
    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Passes each fix to the map's location layer and clears the button's selected state so it
        // can recentre. It also records the position for onMyLocationBtnClick and mapDataApi.
        if (locationListener != null && location != null) {
            locationListener.onLocationChanged(location);
            mMyLocationBtn.setSelected(false);
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            L.d("lxn", "地图定位回调:" + location.getLatitude());
            L.d("lxn", "地图定位回调:" + location.getLongitude());
            if (null != mapDataApi) {
                mapDataApi.setLatitude(location.getLatitude());
                mapDataApi.setLongitude(location.getLongitude());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMap != null)
            mMap.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMap != null)
            mMap.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMap != null)
            mMap.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMap != null)
            mMap.onDestroy();
        // Nulls the bound view fields after the MapView is destroyed.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.mapBack_iv)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.searchHereBtn)
    public void onSearchHereBtnClick() {
        // Returns the pager to the first card before reloading. The camera target becomes the new
        // centre, so the next load and the search-here distance check both measure from there.
        mViewPager.setCurrentItem(0);
        mSearchHereBtn.setVisibility(View.GONE);
        searchCenter = map.getCameraPosition().target;
        loadNearbyData();
    }

    @OnClick(R.id.myLocationBtn)
    public void onMyLocationBtnClick() {
        // The button stays selected from onCreate until the first fix, so taps before then do
        // nothing. After that it pans to the last fix, keeping the zoom.
        if (!mMyLocationBtn.isSelected() && myLocation != null) {
            map.animateCamera(CameraUpdateFactory.changeLatLng(myLocation));
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Sets searchCenter on the first finished move if no load has set it yet. Search here is
        // shown only for a user move (movedByPager false) once stores are loaded and the camera
        // target lies more than 100 from searchCenter by calculateLineDistance.
        if (searchCenter == null)
            searchCenter = cameraPosition.target;
        int distance = AmapLocationHelper.calculateLineDistance(searchCenter, cameraPosition.target);
        if (!movedByPager && searchCenter != cameraPosition.target && distance > 100 && aroundBeans != null) {
            mSearchHereBtn.setVisibility(View.VISIBLE);
        }
    }
}
