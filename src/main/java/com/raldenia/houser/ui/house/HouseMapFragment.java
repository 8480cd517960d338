/*
 * Shows house listings on an AMap 2D map for the city, area, street, price, type and keyword
 * passed in, switching between clustered house markers and per-district count markers by zoom
 * level. onCreateView starts two requests: the small-map request asks for up to 1000 houses and,
 * on success, initMap installs the map listeners and draws clusters, while the big-map request
 * fills the per-district house counts. resetMarks keeps the house markers that fall on screen and
 * groups them with MapClusterMarker, and each cluster marker carries its house list so a tap opens
 * a HouseListPopupWindow. Below zoom 13 each district name is geocoded and its count is drawn as a
 * bitmap marker whose tap recenters the map at zoom 13. One GeocodeSearch and one AMap instance
 * are shared by all these paths.
 */
package com.raldenia.houser.ui.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.raldenia.common.app.RaldeniaFragment;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.houser.R;
import com.raldenia.houser.api.HouseBigMapDataApi;
import com.raldenia.houser.api.HouseSmallMapDataApi;
import com.raldenia.houser.bean.CityStatBean;
import com.raldenia.houser.bean.HouseListBean;
import com.raldenia.houser.ui.home.HomeFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements LocationSource so the map can hand it a listener in activate, and
 * AMapLocationListener so network fixes reach that listener; setUpMap leaves the location layer
 * switched off.
 */
public class HouseMapFragment extends RaldeniaFragment implements AMapLocationListener,
        LocationSource {
    //保存所有由小地图数据生成的marker
    private ArrayList<MarkerOptions> markerOptionsListall = new ArrayList<>();
    //保存当前展示的marker
    private ArrayList<MarkerOptions> markerOptionsListInView = new ArrayList<>();
    /**
     * Bound by ButterKnife in onCreateView and set to null in onDestroy, so callers after
     * destruction must check it.
     */
    @InjectView(R.id.map)
    MapView mMapView;
    private View root;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;
    /**
     * Cached longitude and latitude read in onCreateView; -1 means no fix was saved.
     */
    private Float mLon;
    private Float mLat;
    private GeocodeSearch geocoderSearch;
    private HttpClient mHttpClient;
    private HouseSmallMapDataApi mMapSmallDataApi;
    private HouseBigMapDataApi mMapBigDataApi;
    /**
     * Parallel to mHouseNumList: index i holds a district name and index i of the other list holds
     * its house count, both refilled from mBigMapDataList on each zoom-out lift.
     */
    ArrayList<Integer> mHouseNumList = new ArrayList<>();
    ArrayList<String> mHouseNameList = new ArrayList<>();
    /**
     * Replaced wholesale when the big-map request answers; until then it stays the initial empty
     * list.
     */
    private List<CityStatBean.CityStats.AreaStat> mBigMapDataList = new ArrayList<>(); //大地图接口中data集合
    private HouseListPopupWindow mPopupWindow;
    private int time = 1;
    /**
     * Null until the small-map request succeeds; afterwards index i matches index i of
     * markerOptionsListall, which resetMarks relies on.
     */
    private List<HouseListBean.HousePageData.HouseItem> mSmallDataList; //小地图中数据集合
    private String mCityName;
    private String mArea;
    private String mStreet;
    private String mPrice;
    private String mHouseType;
    private Toolbar mToolbar;
    private String[] housePrices;
    private String[] houseTypes;
    private String mKeyWord;
    private TextView mAreaTV;
    /**
     * Set on each touch lift by the zoom branch taken, and read by the district geocode callback.
     */
    private boolean isInDistrict;
    /**
     * Houses whose markers are on screen, kept index-aligned with markerOptionsListInView during
     * resetMarks.
     */
    private ArrayList<HouseListBean.HousePageData.HouseItem> mSmallDataListInView = new ArrayList<>();

    /**
     * Leaves every filter, the toolbar and the area view null, because those fields are set only
     * by the other constructor.
     */
    public HouseMapFragment() {
    }

    /**
     * The popup anchors on toolbar, and areaTv's text becomes the fallback geocode query when no
     * house matches the filters.
     */
    @SuppressLint("ValidFragment")
    public HouseMapFragment(String cityName, String area, String street, String price,
                            String houseType, Toolbar toolbar, String keyword, TextView areaTv) {

        this.mCityName = cityName;
        this.mArea = area;
        this.mStreet = street;
        this.mPrice = price;
        this.mHouseType = houseType;
        this.mToolbar = toolbar;
        this.mKeyWord = keyword;
        this.mAreaTV = areaTv;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.house_map_fragment, container, false);
        // Binds mMapView from root; it must run before mMapView is used below.
        ButterKnife.inject(this, root);
        // Both arrays are read before getSmallMapData runs, since that method maps the chosen
        // price and type to their indexes in them.
        housePrices = getActivity().getResources().getStringArray(R.array.house_pirces);
        houseTypes = getActivity().getResources().getStringArray(R.array.house_types);
        // MapView needs the saved state forwarded before getMap or any drawing.
        mMapView.onCreate(savedInstanceState);
        //geocoderSearch用来在我输入一个地址后，可以解析基础信息，比如获取到我输入的地址的经纬度
        geocoderSearch = new GeocodeSearch(getActivity());
        mMapSmallDataApi = new HouseSmallMapDataApi();
        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences(HomeFragment.MSHAREPREFERENCE, Activity.MODE_PRIVATE);
        // A value of -1 from either key means no saved fix, so the camera keeps its default until
        // setUpMap moves it.
        mLon = mSharedPreferences.getFloat(HomeFragment.MLONGITUDE, -1);
        mLat = mSharedPreferences.getFloat(HomeFragment.MLATITUDE, -1);
        //如果缓存中的经纬度不等于-1
        if (mLat != -1 && mLon != -1) {//-1仅作为默认值使用
            // aMap is fetched this early because moveToSpecificLocation and its resetMarks call
            // need it; initMap later reuses the same instance.
            aMap = mMapView.getMap();
            moveToSpecificLocation(mLat, mLon);
        }
        // The small-map response drives initMap, so the map listeners are installed only after
        // that request succeeds. On error only the error message shows.
        getSmallMapData(); //获取小地图数据并初始化地图
        // This runs in parallel with the small-map request. mBigMapDataList stays empty until it
        // answers, so a zoom-out before then shows no district markers.
        getBigMapData(); //获取大地图数据
        return root;
    }

    /***
     * 获取大地图数据
     */
    public void getBigMapData() {

        // The client is created lazily by whichever request runs first, and both requests then
        // share it.
        if (mHttpClient == null) {
            mHttpClient = HttpClient.newInstance(getContext());
        }
        mMapBigDataApi = new HouseBigMapDataApi();
        mMapBigDataApi.setCityName(mCityName);
        mHttpClient.request(mMapBigDataApi, new BeanRequest.SuccessListener<CityStatBean>() {

            @Override
            public void onResponse(CityStatBean response) {

                // Only a successful response assigns the list; with no error listener given, a
                // failure leaves the list as it was.
                mBigMapDataList = response.getData().getDataList();
            }
        });
    }

    /**
     * 获取小地图地图数据
     */
    private void getSmallMapData() {
        // 0 is sent when no filter value matched; index 0 of each array is never compared, so it
        // also maps to 0. Example: if mPrice equals housePrices[3], priceId becomes 3.
        int priceId = 0;
        int houseTypeId = 0;
        //将价格转换成api对应的id
        if (mPrice != null) {
            for (int i = 1; i < housePrices.length; i++) {

                if (housePrices[i].equals(mPrice)) {
                    priceId = i;
                    break;
                }
            }
        }
        //将户型转换成api对应的id
        if (mHouseType != null) {
            for (int i = 1; i < houseTypes.length; i++) {

                if (houseTypes[i].equals(mHouseType)) {
                    houseTypeId = i;
                    break;
                }
            }
        }
        if (mHttpClient == null) {
            mHttpClient = HttpClient.newInstance(getContext());
        }
        // Null filters are sent as empty strings rather than left out.
        mMapSmallDataApi.setAreaName(mArea == null ? "" : mArea);
        mMapSmallDataApi.setStreetName(mStreet == null ? "" : mStreet);
        mMapSmallDataApi.setAvePrice(priceId);
        mMapSmallDataApi.setHouseType(houseTypeId);
        mMapSmallDataApi.setCityName(mCityName);
        // Asks for a single page of 1000 houses; houses beyond that page are not loaded.
        mMapSmallDataApi.setPageSize(1000);
        mMapSmallDataApi.setPage(1);
        mMapSmallDataApi.setKeyWord(mKeyWord == null ? "" : mKeyWord);
        // Unlike the big-map call, this uses loadingRequest and passes errors on to the client's
        // shared error listener.
        mHttpClient.loadingRequest(
                mMapSmallDataApi,
                new BeanRequest.SuccessListener<HouseListBean>() {

                    @Override
                    public void onResponse(HouseListBean response) {

                        // initMap follows so that markers are built from this list.
                        mSmallDataList = response.getData().getDataList();
                        initMap();//将小地图楼盘数据添加到地图
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHttpClient.getErrorListener().onErrorResponse(error);
                    }
                });
    }

    /**
     * Guards against a response that arrives after onDestroy set mMapView to null; in that case
     * nothing is drawn.
     */
    private void initMap() {

        if (mMapView != null) {
            if (aMap == null) {
                aMap = mMapView.getMap();
            }
            setUpMap(); //地图初始化以及事件监听等
        }
    }

    /**
     * 地图的基本设置
     */
    private void setUpMap() {

        // The fragment becomes the map's location source, although the location layer itself stays
        // off.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(false);// 设置为true表示启用定位图层
        //设置地图定位按钮是否可见
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //设置高德logo的位置
        aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
        // Zoom 13 is the threshold used by the touch and marker handlers: 13 and above shows house
        // clusters, and anything below shows districts.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        // This only rebuilds markerOptionsListall; nothing appears on the map until resetMarks
        // adds the clusters.
        addSmallDataToMap(); //添加marker到地图(此时地图上的marker为全部的数据绘制的)
        // With a city but no area or keyword, the camera goes to the geocoded city; a null area or
        // keyword fails the empty-string test, so this is skipped.
        if (!"".equals(mCityName) && "".equals(mArea) && "".equals(mKeyWord)) {
            changLocationToLatLng(mCityName);
        }
        // A null field counts as set here because it is not equal to an empty string, so
        // moveToResultLocation runs unless all four fields are empty strings.
        if (!"".equals(mPrice) || !"".equals(mKeyWord) || !"".equals(mHouseType) || !"".equals
                (mArea)) {
            moveToResultLocation();
        }
        // Clusters are computed against the current camera; geocode replies that move the camera
        // later call resetMarks again.
        resetMarks();
        //OnMapTouchListener：地面上的手势操作监听
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {

                    // Only the finger lift is handled, so the markers are rebuilt once per gesture
                    // instead of on every move event.
                    case MotionEvent.ACTION_UP:
                        // Both branches start from an empty map; in district mode the tags appear
                        // only as the geocode replies arrive.
                        aMap.clear();
                        float mZoom = aMap.getCameraPosition().zoom;
                        // Example: a lift at zoom 12.5 enters district mode, while a lift at
                        // exactly 13 takes the cluster branch.
                        if (mZoom < 13) {//如果放大等级<13的话
                            isInDistrict = true;
                            //清除上一次的值,避免叠加
                            mHouseNameList.clear();
                            mHouseNumList.clear();
                            //循环打上数据
                            for (int i = 0; i < mBigMapDataList.size(); i++) {

                                String areaName = mBigMapDataList.get(i).getArea();
                                mHouseNameList.add(areaName);
                                int mHouseCount = mBigMapDataList.get(i).getHouseCount();
                                mHouseNumList.add(mHouseCount);
                                // Each district is looked up by its name plus a fixed suffix
                                // within mCityName; setBigMapData picks the count by the district
                                // name in the result, not by areaName.
                                GeocodeQuery query = new GeocodeQuery(areaName + " 小学", mCityName);
                                geocoderSearch.getFromLocationNameAsyn(query);
                                // The listener is set again on every pass and replaces the
                                // previous one, so every reply goes through the same behavior; it
                                // also replaces any listener set by changLocationToLatLng.
                                geocoderSearch
                                        .setOnGeocodeSearchListener(new GeocodeSearch
                                                .OnGeocodeSearchListener() {

                                            @Override
                                            public void onRegeocodeSearched(
                                                    RegeocodeResult regeocodeResult, int i) {

                                            }

                                            @Override
                                            public void onGeocodeSearched(
                                                    GeocodeResult geocodeResult, int code) {

                                                // Result code 1000 is treated as success. An empty or
                                                // failed lookup leaves that district without a
                                                // marker, and so does a reply arriving after the
                                                // map zoomed back in to the clusters.
                                                if (isInDistrict && code == 1000 && geocodeResult != null
                                                        && geocodeResult.getGeocodeAddressList() !=
                                                        null
                                                        && geocodeResult.getGeocodeAddressList()
                                                        .size() > 0) {
                                                    //地理编码查询接口:返回查询的结果列表：获取第一个
                                                    GeocodeAddress address = geocodeResult
                                                            .getGeocodeAddressList()
                                                            .get(0);
                                                    //得到区域名
                                                    String mRealDistrict = address.getDistrict();
                                                    //通过地理编码查询接口获得的地址，得到这个地址的
                                                    // 经纬度
                                                    LatLonPoint mLatLonPoint = address
                                                            .getLatLonPoint();//得到了经纬度
                                                    double lat = mLatLonPoint.getLatitude();
                                                    double lon = mLatLonPoint.getLongitude();
                                                    LatLng mBigLatlng = new LatLng(lat, lon);
                                                    //通过地图转换得到的区域名和latlng把要绘制
                                                    // 的大地图的布局绘制到地图上
                                                    setBigMapData(mBigLatlng,
                                                            mRealDistrict);
                                                }
                                            }
                                        });
                            }
                        } else {
                            // At zoom 13 or above the map returns to clusters of the houses on
                            // screen.
                            isInDistrict = false;
                            aMap.clear();//清除大地图marker,然后添加小地图数据
                            // Rebuilding the option list before resetMarks keeps its indexes
                            // aligned with mSmallDataList.
                            addSmallDataToMap();
                            resetMarks();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        //绘制的marker的监听
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                // The object attached to a marker depends on the mode, so the zoom level decides
                // how getObject is cast.
                float mZoom = aMap.getCameraPosition().zoom;
                if (mZoom >= 13) {

                    // Cluster markers carry the house list that resetMarks attached to them.
                    final List<HouseListBean.HousePageData
                            .HouseItem> mGetDataList = (List<HouseListBean.HousePageData
                            .HouseItem>) marker
                            .getObject();
                    // A new popup is built on each tap; mPopupWindow holds the latest one so the
                    // item handler can dismiss it.
                    mPopupWindow = new HouseListPopupWindow(getActivity(), new AdapterView
                            .OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {

                            if (mPopupWindow.isShowing()) {
                                mPopupWindow.dismiss();
                            }
                            // mGetDataList is captured by the popup click handler. Position
                            // indexes the same list that was passed to the popup.
                            HouseDetailActivity.startActivity(getContext(),
                                    mGetDataList.get(position).getHouseId(),
                                    mGetDataList.get(position).getProjectName());
                        }
                    }, mGetDataList);
                    // The list drops down below the toolbar passed to the constructor.
                    mPopupWindow.showAsDropDown(mToolbar);
                } else {
                    CameraUpdate mCameraUpdate = CameraUpdateFactory.changeLatLng((LatLng) marker
                            .getObject());//以当前的marker为中心放大
                    // District markers carry their LatLng from drawMarkerOnMap; this moves to zoom
                    // 13 but does not redraw, so clusters appear only on the next touch lift.
                    aMap.moveCamera(mCameraUpdate);
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                }

                // Returning true consumes the tap, so the map does not run its own default marker
                // click handling.
                return true;
            }
        });
    }

    private void moveToResultLocation() {

        // This runs only after the small-map response, so mSmallDataList is non-null; the first
        // house becomes the map center.
        if (mSmallDataList.size() > 0) {
            double lat = mSmallDataList.get(0).getPosition().getLatitude();
            double lon = mSmallDataList.get(0).getPosition().getLongitude();
            moveToSpecificLocation(lat, lon);
        } else {
            //若是查询结果为空，则移动到搜索条件对应的位置
            changLocationToLatLng((String) mAreaTV.getText());
        }
    }

    private void moveToSpecificLocation(double lat, double lon) {

        // resetMarks runs before the move, so these clusters reflect the old camera; setUpMap and
        // the geocode callback call it again afterwards.
        resetMarks();
        LatLng mLatlng = new LatLng(lat, lon);
        CameraUpdate mCameraUpdate = CameraUpdateFactory.changeLatLng(mLatlng);
        aMap.moveCamera(mCameraUpdate);
        // Every move through this method ends at zoom 13, the lowest zoom that still shows
        // clusters.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
    }

    /**
     * 将区域名称装换成Latlng
     *
     * @param districtName
     */
    private void changLocationToLatLng(String districtName) {

        //地理编码查询接口
        GeocodeQuery query = new GeocodeQuery(districtName + "政府", mCityName);
        // The query is sent before the listener is installed, and that listener replaces whichever
        // one the district loop set last.
        geocoderSearch.getFromLocationNameAsyn(query);
        geocoderSearch
                .setOnGeocodeSearchListener(new GeocodeSearch
                        .OnGeocodeSearchListener() {

                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
                                                    int i) { //接收逆
                        // 地理编码的结果

                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                        // 地理编码查询回调
                        if (rCode == 1000 && geocodeResult != null
                                && geocodeResult.getGeocodeAddressList() != null
                                && geocodeResult.getGeocodeAddressList()
                                .size() > 0) {
                            // Only the first geocode match is used.
                            GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                            //返回查询的经纬度
                            LatLonPoint mLatLonPoint = address.getLatLonPoint();
                            double lat = mLatLonPoint.getLatitude();
                            double lon = mLatLonPoint.getLongitude();
                            moveToSpecificLocation(lat, lon);
                            // Clusters are recomputed here because the move makes the earlier pass
                            // stale.
                            resetMarks();
                        }
                    }
                });
        // For this one district name the camera jumps at once to a fixed point at zoom 12; if the
        // geocode reply comes later, its callback moves the camera again to zoom 13.
        if ("萝岗区".equals(districtName)) {
            LatLng mLatlng = new LatLng(23.106402, 113.459749);
            CameraUpdate mCameraUpdate = CameraUpdateFactory.changeLatLng(mLatlng);
            aMap.moveCamera(mCameraUpdate);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        }
    }

    /**
     * 把大地图的自定义view转变为Bitmap，用来制作marker,并展示。
     *
     * @param position
     * @param mRealDistrict
     */
    private void setBigMapData(LatLng position, String mRealDistrict) {

        // Walks every stored name and draws one marker per match; the count comes through indexOf,
        // so with duplicate names each match uses the first name's count.
        Iterator<String> mIterator = mHouseNameList.iterator();
        String district;
        int mCurrentIndex;
        while (mIterator.hasNext()) {
            district = mIterator.next();
            if (district.equals(mRealDistrict)) {
                mCurrentIndex = mHouseNameList.indexOf(district);
                int mHouseNum = mHouseNumList.get(mCurrentIndex);
                // The tag layout is inflated fresh for each marker because its drawing cache
                // becomes that marker's icon.
                View view = View.inflate(getContext(), R.layout.map_tag, null);
                TextView mHouseNumTV = (TextView) view.findViewById(R.id.map_house_number);
                TextView mHouseEreaTV = (TextView) view.findViewById(R.id.map_house_erea);
                mHouseNumTV.setText("" + mHouseNum);
                mHouseEreaTV.setText(mRealDistrict);
                Bitmap mBitmap = convertViewToBitmap(view);
                drawMarkerOnMap(position, mBitmap, mRealDistrict);
            }
        }
    }

    /**
     * //绘制marker
     *
     * @param point
     * @param markerIcon
     */
    private void drawMarkerOnMap(LatLng point, Bitmap markerIcon, String mRealDistrict) {

        if (aMap != null && point != null) {
            // Anchor 0.5, 0.5 centers the tag on the district point rather than placing it above
            // the point.
            Marker mMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(point)
                    .title(mRealDistrict)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap
                                    (markerIcon)));
            // Storing the point lets the marker click handler zoom in around it.
            mMarker.setObject(point);
        }
    }

    /**
     * 得到当前布局Layout下的Bitmap
     *
     * @param view
     * @return
     */
    private Bitmap convertViewToBitmap(View view) {

        // UNSPECIFIED lets the tag take its natural size, since no parent sizes it.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);

        // The view needs a layout at the origin with its measured size before the drawing cache
        // can render anything.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 将小地图api数据在地图上添加标记
     */
    private void addSmallDataToMap() {

        // With no response yet, the previous options are kept, and the list starts empty.
        if (mSmallDataList != null) {
            // Cleared first so that repeated calls do not duplicate options and index i stays
            // equal to the house index.
            markerOptionsListall.clear();
            for (int i = 0; i < mSmallDataList.size(); i++) {

                HouseListBean.HousePageData.HouseItem
                        .GeoPosition mPosition = mSmallDataList.get(i).getPosition();
                LatLng mLatlng = new LatLng(mPosition.getLatitude(),
                        mPosition.getLongitude());

                // The title holds the house index as text.
                markerOptionsListall.add(new MarkerOptions().position(mLatlng).title
                        ("" + i).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
            }
        }
    }

    /**
     * 重新设置Marker
     */
    private void resetMarks() {

        //创建一个位置转换矩阵
        Projection projection = aMap.getProjection();
        // Both in-view lists are refilled together so that index i in one matches index i in the
        // other.
        markerOptionsListInView.clear();
        mSmallDataListInView.clear();
        for (int i = 0; i < markerOptionsListall.size(); i++) {
            MarkerOptions mp = markerOptionsListall.get(i);
            // This index into mSmallDataList holds because markerOptionsListall was built with one
            // option per house, in list order.
            HouseListBean.HousePageData.HouseItem dataEntityInView = mSmallDataList.get(i);
            //当前marker转换成屏幕的坐标
            Point p = projection.toScreenLocation(mp.getPosition());
            //判断在不在当前的view中
            if (p.x >= 0 && p.y >= 0 && p.x <= getResources().getDisplayMetrics().widthPixels &&
                    p.y <= getResources().getDisplayMetrics().heightPixels) {
                // The in-view test uses the display's pixel size with the edges included, not the
                // size of the map view.
                markerOptionsListInView.add(mp);
                mSmallDataListInView.add(dataEntityInView);
            }
        }

        // Greedy clustering: each on-screen marker joins the first existing cluster whose bounds
        // contain it, otherwise it starts a new cluster, so the result depends on list order.
        ArrayList<MapClusterMarker> clustersMarker = new ArrayList<>();
        for (int i = 0; i < markerOptionsListInView.size(); i++) {
            MarkerOptions mp = markerOptionsListInView.get(i);
            //已有聚合点的时候
            if (clustersMarker.size() != 0) {

                boolean isIn = false;
                for (MapClusterMarker mmc : clustersMarker) {
                    if (mmc.getBounds().contains(mp.getPosition())) {
                        mmc.addMarker(mp);
                        // 范围内加入 marker
                        // addData marker's data
                        mmc.addData(mSmallDataListInView.get(i));
                        isIn = true;
                        break;
                    }
                }
                //该点代表的聚合点不在当前所有聚合点的范围内，创建一个新的聚合点
                if (!isIn) {
                    // 80 is passed to MapClusterMarker along with the projection. It is used for
                    // the cluster's bounds.
                    clustersMarker.add(new MapClusterMarker(getContext(), mp, projection, 80,
                            mSmallDataListInView
                                    .get(i)));
                }
            } else {//刚开始的时候,第一个点直接创建一个点
                clustersMarker.add(new MapClusterMarker(getContext(), mp, projection, 80,
                        mSmallDataListInView.get(i)));
            }
        }

        // Each cluster's final position and icon are set only after all its members have been
        // added.
        for (MapClusterMarker mmc : clustersMarker) {
            //平均方法
            mmc.setpositionAndIcon();
        }
        // Clearing here removes district tags and old clusters just before the new clusters are
        // added.
        aMap.clear();
        for (MapClusterMarker cluster : clustersMarker) {
            Marker marker = aMap.addMarker(cluster.getOptions());
            // Attaching the house list lets onMarkerClick open the popup for this cluster.
            marker.setObject(cluster.getMyDataList());
        }
    }

    /**
     * These four callbacks do nothing; only the AMapLocation overload below passes fixes on.
     */
    public void onLocationChanged(Location location) {

    }

    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    public void onProviderEnabled(String provider) {

    }

    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // mMapView is null if the view was never created; otherwise the MapView and the map's
        // listeners are released.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (aMap != null) {
            aMap.clear();
            aMap.setOnCameraChangeListener(null);
            aMap.setLocationSource(null);
        }
        // Setting aMap and mMapView to null makes initMap skip drawing if a small-map response
        // arrives late.
        aMap = null;
        mMapView = null;
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        // MapView must receive resume and pause from its host to run its rendering.
        mMapView.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
        mMapView.onPause();
        // Stops location updates on pause; activate starts them again when the map asks.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Pairs with mMapView.onCreate(savedInstanceState) in onCreateView.
        mMapView.onSaveInstanceState(outState);
    }

    //激活定位服务
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // Only one manager is created; a second activate call only swaps the listener.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());// requestLocationData的第二个参数为定位间隔
            // Requests network fixes with 2000 as the interval and 10 as the minimum distance,
            // delivered to onLocationChanged(AMapLocation).
            mAMapLocationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 2000,
                    10, this);
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first turns any fix that still arrives into a no-op.
        mListener = null;
        if (mAMapLocationManager == null) {
            return;
        } else {
            mAMapLocationManager.removeUpdates(this);
            // The manager is destroyed and dropped so that the next activate builds a new one.
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // Fixes that arrive after deactivate, and null fixes, are ignored.
        if (mListener == null || amapLocation == null) {
            return;
        }
        mListener.onLocationChanged(amapLocation);
    }
}
