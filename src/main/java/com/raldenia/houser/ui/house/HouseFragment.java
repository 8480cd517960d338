/*
 * Shows new-house results for the chosen city either as a map or as a list, switching between two
 * stacked layouts that share one HouseSmallMapDataApi query. The query comes from HouseFilterView
 * and is read again after each filter change, city change or reset, then passed to whichever
 * layout is showing. The current mode lives on MainActivity through isMapFragment and
 * setIsMapFragment, so it outlasts a rebuilt view, and the activity's label key feeds the query
 * keyword. The map layout needs the fragment's lifecycle calls forwarded to it.
 */
package com.raldenia.houser.ui.house;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps2d.model.LatLng;
import com.raldenia.common.app.RaldeniaFragment;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.houser.R;
import com.raldenia.houser.api.HouseSmallMapDataApi;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.helper.AppConfig;
import com.raldenia.houser.helper.CityChangeNotifier;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.home.HouseSearchActivity;
import com.raldenia.houser.widget.CitySelectView;
import com.raldenia.houser.widget.HouseFilterView;

public class HouseFragment extends RaldeniaFragment implements CityChangeNotifier.CityChangeListener, HouseFilterView.FilterListener {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.house_toggle)
    Button houseToggle;

    @InjectView(R.id.house_city)
    CitySelectView mCitySelectView;

    @InjectView(R.id.house_filter_view)
    HouseFilterView mHouseFilterView;

    @InjectView(R.id.mapLayout)
    HouseMapLayout mMapLayout;

    @InjectView(R.id.listLayout)
    HouseListLayout mListLayout;

    /**
     * Current query, replaced by mHouseFilterView.getApi() after each filter or city change; it is
     * null until onCreateView runs.
     */
    private HouseSmallMapDataApi api;
    /**
     * Last city accepted by onCityChange, which resetFilter replays; both stay 0 and null until a
     * city change gets past the early return.
     */
    private int cityId;
    private String cityName;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).updateHouseListFragment(this);
        View content = inflater.inflate(R.layout.house_fragment, container, false);
        // Every view field used below is bound here; ButterKnife.reset in onDestroyView undoes it.
        ButterKnife.inject(this, content);
        // The map gets onCreate with the saved state first, matching the resume, pause,
        // low-memory, save and destroy calls forwarded below.
        mMapLayout.onCreate(savedInstanceState);

        // Takes the filter view's query so api is non-null before the city check below reads
        // getCityName().
        api = mHouseFilterView.getApi();

        @SuppressWarnings("deprecation")
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        // The toolbar is the anchor for the city selector, given together with the full display
        // width.
        mCitySelectView.setAnchor(mToolbar, width);
        mToolbar.inflateMenu(R.menu.title_search);

        mToolbar.getMenu().findItem(R.id.action_search).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the search screen for a result, with request code 1.
                HouseSearchActivity.startActivityForResult(HouseFragment.this, 1);
                return true;
            }
        });

        // A query with no city name means no city is set yet, so the city stored in AppConfig is
        // applied; onCityChange then loads its areas and replaces api.
        if (TextUtils.isEmpty(api.getCityName())) {
            CityListBean.CityBean userCity = AppConfig.getAppConfig(getContext()).getUserCity();
            onCityChange(userCity.getId(), userCity.getCityName());
        }

        mHouseFilterView.setOnFilterListener(this);

        // Restores the mode the activity last recorded, so a rebuilt view opens in the same mode.
        if (((MainActivity) getActivity()).isMapFragment()) {
            showMapView();
        } else {
            showListView();
        }
        return content;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Paired with the removal in onDestroyView; onCityChange also returns early when views are
        // unbound.
        CityChangeNotifier.addCityChangeListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive while the fragment is not attached, so every activity cast is
        // guarded by this check.
        if (isVisibleToUser && getActivity() != null) {
            // Both branches below return, so the page log begins here.
            StatisticsLog.beginLog(this, "新房列表");
            if (((MainActivity) getActivity()).isMapFragment()) {
                showMapView();
                super.setUserVisibleHint(isVisibleToUser);
                return;
            }
            // In list mode the activity's label key becomes the query keyword before the list
            // reloads.
            String keyWord = ((MainActivity) getActivity()).getLabelKey();
            api.setKeyWord(keyWord);

            if (!((MainActivity) getActivity()).isMapFragment()) {
                showListView();
                super.setUserVisibleHint(isVisibleToUser);
                return;
            }

        } else if (!isVisibleToUser && getActivity() != null) {
            ((MainActivity) getActivity()).setLabelKey(null);
        }
        super.setUserVisibleHint(isVisibleToUser);


        // Reached only when there is no activity or when the fragment is hidden; the visible branch
        // above has begun its log already.
        if (isVisibleToUser) {
            StatisticsLog.beginLog(this, "新房列表");
        } else {
            // Hidden: commits the page log that was begun when the fragment became visible.
            StatisticsLog.commitLog(this, "AAQ");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls that arrive while no view is bound, before
        // onCreateView or after ButterKnife.reset.
        if (mMapLayout != null) {
            mMapLayout.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapLayout != null) {
            mMapLayout.onPause();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapLayout != null) {
            mMapLayout.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Writes the query under the key "api"; it is null if no view was ever created.
        outState.putParcelable("api", api);
        super.onSaveInstanceState(outState);

        if (mMapLayout != null) {
            mMapLayout.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before ButterKnife.reset nulls mMapLayout; after the reset this
        // call could no longer reach it.
        if (mMapLayout != null)
            mMapLayout.onDestroy();

        super.onDestroyView();
        ButterKnife.reset(this);
        CityChangeNotifier.removeCityChangeListener(this);
    }

    /**
     * Map mode: records it on the activity, marks the toggle selected, hides the list and reloads
     * the map with the current query.
     */
    private void showMapView() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setIsMapFragment(true);
        }
        houseToggle.setSelected(true);
        mListLayout.setVisibility(View.GONE);
        mMapLayout.setVisibility(View.VISIBLE);
        mMapLayout.notifyChanged(api);
    }

    /**
     * List mode: unlike the map path, the keyword is refreshed from the activity's label key
     * before the list reloads.
     */
    private void showListView() {
        houseToggle.setSelected(false);
        if (getActivity() != null) {
            api.setKeyWord(((MainActivity) getActivity()).getLabelKey());
            ((MainActivity) getActivity()).setIsMapFragment(false);
        }

        mMapLayout.setVisibility(View.GONE);
        mListLayout.setVisibility(View.VISIBLE);
        mListLayout.notifyChanged(api);
    }

    @OnClick(R.id.house_toggle)
    public void clickTogle() {
        // A selected toggle means the map is showing, so a click switches mode; for example, map
        // showing gives isSelected true, which calls showListView.
        if (houseToggle.isSelected()) {
            showListView();
        } else {
            showMapView();
        }
    }

    @Override
    public void onCityChange(int cityId, String cityName) {
        // Ignored while views are unbound or the fragment is detached, such as a notifier event
        // arriving after onDestroyView; the city is then not stored.
        if (mHouseFilterView == null || getActivity() == null) {
            return;
        }
        this.cityId = cityId;
        this.cityName = cityName;
        mHouseFilterView.loadArea(cityId, cityName);
        // api is read after loadArea so the layouts get a query for the city just loaded.
        api = mHouseFilterView.getApi();
        if (((MainActivity) getActivity()).isMapFragment()) {
            mMapLayout.notifyChanged(api);
        } else {
            mListLayout.notifyChanged(api);
        }

    }

    @Override
    public void filter() {
        api = mHouseFilterView.getApi();
        if (mMapLayout != null) {
            LatLng latLng = null;
            if (api.getMetroLine() != -1 && api.getMetroStation() == -1) {
                latLng = mHouseFilterView.getSubwayCenterStationPosition();

            } else if (api.getMetroStation() != -1) {
                latLng = mHouseFilterView.getSubwayCurrentStationPosition();
            }

            // Called even when latLng is null, so a filter with no metro choice passes null as the
            // centre.
            mMapLayout.setCenterLatLng(latLng);
        }

        if (((MainActivity) getActivity()).isMapFragment()) {
            mMapLayout.notifyChanged(api);
        } else {
            mListLayout.notifyChanged(api);
        }

    }

    /**
     * Replays the last accepted city through onCityChange, which reloads the areas and takes a
     * fresh query; before any city is accepted this passes 0 and null.
     */
    public void resetFilter() {
        onCityChange(cityId, cityName);


    }
}
