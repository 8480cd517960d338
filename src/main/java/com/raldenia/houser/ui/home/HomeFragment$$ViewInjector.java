/*
 * Binds the six view fields of HomeFragment to views looked up by id in the given source, and
 * routes taps on the city and search labels to the fragment's cityClick and searchClick methods.
 * reset sets the same six fields back to null.
 */
package com.raldenia.houser.ui.home;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;

public class HomeFragment$$ViewInjector {
    /**
     * Each lookup is required, so a missing id makes the finder fail, and the quoted description
     * names the field in that failure. The city and search views are found once and used twice:
     * they are cast into their fields and also given click listeners.
     */
    public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.home.HomeFragment target, Object source) {
        target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.smartSwipeRefreshLayout = (SmartSwipeRefreshLayout) finder.findRequiredView(source, R.id.pull_refresh_rv, "field 'smartSwipeRefreshLayout'");
        target.mCitySearchLayout = finder.findRequiredView(source, R.id.city_search_layout, "field 'mCitySearchLayout'");
        View view;
        view = finder.findRequiredView(source, R.id.city_select_tv, "field 'mCitySelectTv' and method 'cityClick'");
        target.mCitySelectTv = (TextView) view;
        // DebouncingOnClickListener drops rapid repeat taps, so the city picker opens once per
        // burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cityClick();
            }
        });
        view = finder.findRequiredView(source, R.id.search_tv, "field 'mSearchTv' and method 'searchClick'");
        target.mSearchTv = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.searchClick();
            }
        });
        target.mStatusBarLayout = finder.findRequiredView(source, R.id.statusBarLayout, "field 'mStatusBarLayout'");
    }

    /**
     * HomeFragment calls this from onDestroyView and onDestroy. Its callbacks treat a null
     * mCitySelectTv as a sign that the view is gone.
     */
    public static void reset(com.raldenia.houser.ui.home.HomeFragment target) {
        target.mToolbar = null;
        target.smartSwipeRefreshLayout = null;
        target.mCitySearchLayout = null;
        target.mCitySelectTv = null;
        target.mSearchTv = null;
        target.mStatusBarLayout = null;
    }
}
