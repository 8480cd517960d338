/*
 * Shows a map around one house and marks nearby places of a chosen category, found by an
 * asynchronous POI search around the house. The caller passes the house position, name and
 * starting category index as extras through startActivity. onCreate reads them, highlights the
 * matching tab and starts the search through setMarks before initMap sets up the map. Tapping a
 * tab changes selectedType and runs setMarks again, and onPoiSearched then redraws the house
 * marker and the new results with that category's icon. selectedType is the shared index into the
 * tab views, category names and icon list, so those three must keep the same order.
 */
package com.raldenia.houser.ui.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.utils.L;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;
import com.raldenia.houser.helper.PoiIconOverlay;
import com.raldenia.houser.helper.ToastHelper;

import java.util.List;

public class AroundConfigMapActivity extends RaldeniaActivity implements AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener {

    /**
     * position is the category index, 0 to 4 in the tab order used by changeClick. All four extras
     * are read back in onCreate under the same keys.
     */
    public static void startActivity(Context context, int position, double latitude, double longitude, String houseName) {
        Intent intent = new Intent(context, AroundConfigMapActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("houseName", houseName);
        context.startActivity(intent);
    }

    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;


    @InjectView(R.id.map)
    MapView mMapView;

    @InjectView(R.id.house_tranfic_tv)
    TextView mHouseTranficTv;

    @InjectView(R.id.house_education_tv)
    TextView mHouseEducationTv;

    @InjectView(R.id.house_life_tv)
    TextView mHouseLifeTv;

    @InjectView(R.id.house_health_tv)
    TextView mHouseHealthTv;

    @InjectView(R.id.house_food_tv)
    TextView mHouseFoodTv;


    private AMap aMap;

    /**
     * The five tab views in category order, indexed by selectedType.
     */
    private View[] typeViews;


    private double latitude;
    private double longitude;
    private String houseName;
    private String[] aroundTypes;
    /**
     * Index of the active category. It must stay within 0..4, since setMarks uses it to index
     * typeViews, aroundTypes and iconResIds.
     */
    private int selectedType;
    private int[] iconResIds;//图标资源文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.around_config_map_activity);
        ButterKnife.inject(this);
        mMapView.onCreate(savedInstanceState);
        mToolbar.setTitle(R.string.around_facility);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);


        Intent intent = getIntent();
        // A missing extra gives category 0 and a coordinate of 0. initCamera treats a zero
        // coordinate as having no house position.
        selectedType = intent.getIntExtra("position", 0);
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        houseName = intent.getStringExtra("houseName");
        // aroundTypes supplies the POI category names to search for, in the same order as
        // iconResIds and typeViews.
        aroundTypes = getResources().getStringArray(R.array.around_types);
        iconResIds = new int[]{R.drawable.map_traffic, R.drawable.map_degree, R.drawable.map_life, R.drawable.map_heath
                , R.drawable.map_food};
        typeViews = new View[]{mHouseTranficTv, mHouseEducationTv, mHouseLifeTv, mHouseHealthTv, mHouseFoodTv};
        // The search starts here, before initMap assigns aMap. Its result arrives later through
        // onPoiSearched, which draws on aMap.
        setMarks();
        L.i("xcl","position:"+selectedType);
        initMap();


    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The map is fetched from mMapView once, and the camera and house marker are set up only
        // on that first call.
        if (aMap == null) {
            aMap = mMapView.getMap();
            initCamera();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        uiSettings.setZoomControlsEnabled(false);
    }

    private LatLng latLng;//位置点

    /**
     * 设置相机
     */
    private void initCamera() {
        // Both coordinates must be non-zero. For example, a latitude of 0 from a missing extra
        // skips both the centring and the house marker.
        if (latitude != 0 && longitude != 0) {
            latLng = new LatLng(latitude, longitude);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));//定义要显示的地图区
            addHouseMarker();//添加markder
        }
        aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
        // Applies zoom level 14 whether or not a house position was given.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));//设置地图可视缩放大小

        // Routes info-window requests to getInfoWindow, which builds the house-name label.
        aMap.setInfoWindowAdapter(this);
    }

    private PoiSearch.Query poiQuery;// Poi查询条件类


    private MarkerOptions markerOptions;//地点标志


    /**
     * 添加楼盘名称的Marker
     */
    private void addHouseMarker() {
        // A new marker is built on each call, because onPoiSearched clears the map and calls this
        // again. latLng is the value set by initCamera.
        markerOptions = new MarkerOptions();
        markerOptions.position(latLng).title(houseName);//经纬度，信息窗口标题
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.local_building_ic));
        // showInfoWindow opens the label at once through getInfoWindow, which matches this marker
        // because its title is houseName.
        aMap.addMarker(markerOptions).showInfoWindow();
    }

    /**
     * 根据选中的类型设置对应的Markers
     */
    public void setMarks() {
        // Highlights only the tab at selectedType and clears the rest. The loop assumes exactly
        // five tabs.
        for (int i = 0; i < 5; i++) {
            if (i == selectedType)
                typeViews[i].setSelected(true);
            else
                typeViews[i].setSelected(false);
        }
        // A new Query object is built per call, and it becomes the one onPoiSearched compares
        // replies against.
        poiQuery = new PoiSearch.Query("", aroundTypes[selectedType], "");//将要搜索的类型
        // 设置每页最多返回多少条poiitem
        poiQuery.setPageSize(30);
        // 设置查第一页
        poiQuery.setPageNum(0);
        poiSearch = new PoiSearch(this, poiQuery);
        // Limits the search to a 1000-metre circle around the house coordinates, with results
        // sorted by distance.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude),
                1000, true));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    private PoiSearch poiSearch;
    private PoiResult poiResult; // poi返回的结果

    private PoiOverlay poiOverlay;
    private List<PoiItem> poiItems;// poi数据
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A result code of 1000 is a success. Code 27 gets the network message, and any other code
        // is shown as "error:#" plus the number.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Replies are matched against the latest poiQuery. A reply to an earlier tab tap,
                // whose query differs, leaves the map untouched.
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    if (poiItems != null && poiItems.size() > 0) {
                        // clear also removes the house marker, so the house marker is added again
                        // before the new POIs.
                        aMap.clear();//清楚之前添加的所有markder
                        addHouseMarker();//添加楼盘位置点
                        // The icon is chosen by the same index as the category. For example,
                        // selectedType 1 draws each POI with R.drawable.map_degree.
                        poiOverlay = new PoiIconOverlay(aMap, poiItems, iconResIds[selectedType]);//添加新搜到的poi
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        // Moves the camera so all returned POIs are in view, replacing the
                        // house-centred view from initCamera.
                        poiOverlay.zoomToSpan();
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        showSuggestedCities(suggestionCities);
                    } else {
                        ToastHelper.ToastMessage(AroundConfigMapActivity.this, R.string.no_result_error);
                    }
                }
            } else {
                ToastHelper.ToastMessage(AroundConfigMapActivity.this, R.string.no_result_error);
            }
        } else if (rCode == 27) {
            ToastHelper.ToastMessage(AroundConfigMapActivity.this, R.string.no_wifi_error);
        } else {
            ToastHelper.ToastMessage(AroundConfigMapActivity.this, "error:#" + rCode);
        }


    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    @OnClick({R.id.house_tranfic_tv, R.id.house_education_tv, R.id.house_life_tv, R.id.house_health_tv, R.id.house_food_tv})
    public void changeClick(View view) {
        // Maps each tab id to its position in typeViews. An unknown id leaves selectedType
        // unchanged and repeats the current search.
        switch (view.getId()) {
            case R.id.house_tranfic_tv:
                selectedType = 0;
                break;
            case R.id.house_education_tv:
                selectedType = 1;
                break;
            case R.id.house_life_tv:
                selectedType = 2;
                break;
            case R.id.house_health_tv:
                selectedType = 3;
                break;
            case R.id.house_food_tv:
                selectedType = 4;
                break;
            default:
                break;
        }
        setMarks();
    }

    @Override
    public void onDestroy() {
        // After these calls aMap and mMapView are null, so the search listener is removed first:
        // a search that answers later no longer reaches onPoiSearched.
        super.onDestroy();
        if (poiSearch != null)
            poiSearch.setOnPoiSearchListener(null);
        if (mMapView != null)
            mMapView.onDestroy();
        if (null != aMap) {
            aMap.clear();
            aMap.setOnCameraChangeListener(null);
            aMap.setLocationSource(null);
        }
        aMap = null;
        mMapView = null;
        // Nulls the injected view fields through the generated reset.
        ButterKnife.reset(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle: onCreate, onResume, onPause and onDestroy
        // are each forwarded to it.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        locationChangedListener = null;
    }


    @Override
    public View getInfoWindow(Marker marker) {
        TextView textView = null;
        // Only the marker titled with the house name gets the custom label. Any other marker gets
        // null here.
        if (marker.getTitle().equals(houseName)) {
            textView = (TextView) View.inflate(getContext(), R.layout.map_housename_tv, null);
            textView.setText(houseName);
        }
        return textView;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // Returns null, so no custom contents are supplied for any marker.
        return null;
    }

    /**
     * poi没有搜索到数据，会返回一些推荐城市的信息
     */
    private void showSuggestedCities(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
    }


    private LocationSource.OnLocationChangedListener locationChangedListener;


}
