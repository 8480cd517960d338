/*
 * Hosts a house search screen that toggles between a map view and a list view, both driven by one
 * filter api obtained from the filter view. onCreate binds the views, forwards creation to the
 * map, falls back to the user's configured city when the filter has none, and picks the first view
 * from the type extra. Each later change, whether a keyword, a filter callback or a city change,
 * refreshes filterApi from the filter view and notifies whichever of the map or list is visible.
 * Map lifecycle calls are forwarded so the map view and its location client start and stop with
 * the activity.
 */
package com.raldenia.houser.ui.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.amap.api.maps2d.model.LatLng;
import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.widget.DrawClickableEditText;
import com.raldenia.houser.R;
import com.raldenia.houser.api.HouseSmallMapDataApi;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.helper.AppConfig;
import com.raldenia.houser.widget.HouseFilterView;

public class NewHouseListActivity extends RaldeniaActivity implements HouseFilterView.FilterListener {
    /**
     * Values for the type extra; any other value, including the 0 sent by startActivity(Context),
     * keeps whichever view the layout shows initially.
     */
    public static final int TYPE_MAP = 1;
    public static final int TYPE_SUBWAY = 2;
    public static final int TYPE_PREFERENTIAL = 3;
    public static final int TYPE_VR = 4;

    @InjectView(R.id.keywordEditText)
    DrawClickableEditText mKeywordEditText;
    @InjectView(R.id.house_toggle)
    ImageView mHouseToggle;
    @InjectView(R.id.house_filter_view)
    HouseFilterView mHouseFilterView;
    @InjectView(R.id.mapLayout)
    HouseMapLayout mMapLayout;
    @InjectView(R.id.listLayout)
    HouseListLayout mListLayout;

    private HouseSmallMapDataApi filterApi;
    private int cityId;
    private String cityName;

    public static void startActivity(Context context) {
        startActivity(context, 0);
    }

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, NewHouseListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_house_list_activity);
        ButterKnife.inject(this);
        // Map creation runs before any notifyChanged, so the controller exists when markers are
        // requested.
        mMapLayout.onCreate(savedInstanceState);
        filterApi = mHouseFilterView.getApi();
        // With filterNow false, onCityChange only loads areas and refreshes filterApi; the switch
        // below does the first load.
        if (TextUtils.isEmpty(filterApi.getCityName())) {
            CityListBean.CityBean defaultCity = AppConfig.getAppConfig(getContext()).getUserCity();
            onCityChange(defaultCity.getId(), defaultCity.getCityName(), false);
        }
        mHouseFilterView.setOnFilterListener(this);

        switch (getIntent().getIntExtra("type", 0)) {
            case TYPE_MAP:
                showMapView();
                break;
            case TYPE_SUBWAY:
                // The list modes pass false, so the list is not notified here before the filter
                // selection that follows is applied.
                showListView(false);
                mHouseFilterView.selectSubway();
                break;
            case TYPE_PREFERENTIAL:
                showListView(false);
                mHouseFilterView.selectPreferential();
                break;
            case TYPE_VR:
                showListView(false);
                mHouseFilterView.selectVR();
                break;
            default:
                if (isMapVisible()) {
                    showMapView();
                } else {
                    showListView(true);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatisticsLog.beginLog(this, "新房列表");
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this, "AAQ");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapLayout != null) mMapLayout.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapLayout != null) mMapLayout.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapLayout != null) mMapLayout.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The filter api is saved under api, ahead of the superclass and map state.
        outState.putParcelable("api", filterApi);
        super.onSaveInstanceState(outState);
        if (mMapLayout != null) mMapLayout.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The map and its location client are torn down before the activity, and view bindings are
        // cleared last.
        if (mMapLayout != null) mMapLayout.onDestroy();
        super.onDestroy();
        ButterKnife.reset(this);
    }

    private void showMapView() {
        mHouseToggle.setSelected(true);
        mListLayout.setVisibility(View.GONE);
        mMapLayout.setVisibility(View.VISIBLE);
        mMapLayout.notifyChanged(filterApi);
    }

    private void showListView(boolean notifyChange) {
        mHouseToggle.setSelected(false);
        mMapLayout.setVisibility(View.GONE);
        mListLayout.setVisibility(View.VISIBLE);
        if (notifyChange) mListLayout.notifyChanged(filterApi);
    }

    @OnClick(R.id.house_toggle)
    public void clickTogle() {
        // The toggle's selected state marks that the map is showing; switching to the list reloads
        // it, and switching to the map always notifies the map.
        if (mHouseToggle.isSelected()) {
            showListView(true);
        } else {
            showMapView();
        }
    }

    @OnTextChanged(R.id.keywordEditText)
    public void onKeywordChanged(CharSequence keyword) {
        // The trimmed keyword is set on the api, then filter() re-reads the api from the filter
        // view and refreshes the visible view.
        filterApi.setKeyWord(keyword.toString().trim());
        filter();
    }

    /**
     * Has no effect until views are bound. Stores the city for resetFilter, reloads the filter
     * view's areas and re-reads its api; filterNow true notifies the visible view at once.
     */
    public void onCityChange(int cityId, String cityName, boolean filterNow) {
        if (mHouseFilterView != null) {
            this.cityId = cityId;
            this.cityName = cityName;
            mHouseFilterView.loadArea(cityId, cityName);
            filterApi = mHouseFilterView.getApi();
            if (filterNow) {
                if (isMapVisible()) {
                    mMapLayout.notifyChanged(filterApi);
                } else {
                    mListLayout.notifyChanged(filterApi);
                }
            }
        }
    }

    @Override
    public void filter() {
        filterApi = mHouseFilterView.getApi();
        if (null != mMapLayout) {
            LatLng latLng = null;
            // A metro line without a station centers on the line's center station, and a chosen
            // station centers on that station; otherwise null is stored, so the map falls back to
            // geocoding the area.
            if (filterApi.getMetroLine() != -1 && filterApi.getMetroStation() == -1) {
                latLng = mHouseFilterView.getSubwayCenterStationPosition();
            } else if (filterApi.getMetroStation() != -1) {
                latLng = mHouseFilterView.getSubwayCurrentStationPosition();
            }
            mMapLayout.setCenterLatLng(latLng);
        }
        if (isMapVisible()) {
            mMapLayout.notifyChanged(filterApi);
        } else {
            mListLayout.notifyChanged(filterApi);
        }
    }

    /**
     * Reapplies the last city, reloading areas and notifying the visible view.
     */
    public void resetFilter() {
        onCityChange(cityId, cityName, true);
    }

    @OnClick(R.id.backBtn)
    protected void onBackBtnClick() {
        finish();
    }

    /**
     * The map counts as shown only when its layout is VISIBLE; otherwise the list is the target.
     */
    private boolean isMapVisible() {
        return mMapLayout != null && mMapLayout.getVisibility() == View.VISIBLE;
    }
}
