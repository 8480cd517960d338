/*
 * Binds the six views HouseFragment uses from its inflated layout into the fragment's fields, and
 * clears them again. inject looks each view up by id through the ButterKnife Finder, which fails
 * if any id is missing, and wires the toggle button to clickTogle. reset nulls the same six
 * fields, so after the view is torn down the fragment holds no view references.
 */
package com.raldenia.houser.ui.house;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.houser.R;
import com.raldenia.houser.widget.CitySelectView;
import com.raldenia.houser.widget.HouseFilterView;

public class HouseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.house.HouseFragment target, Object source) {
    View view;
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // The toggle fills a field and also gets a click handler, so the looked-up view is kept before
    // the cast, and the text names both uses if the id is missing.
    view = finder.findRequiredView(source, R.id.house_toggle, "field 'houseToggle' and method 'clickTogle'");
    target.houseToggle = (Button) view;
    // DebouncingOnClickListener filters out rapid repeated clicks before forwarding to doClick, so
    // a fast double tap does not toggle twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.clickTogle();
        }

      });
    target.mCitySelectView = (CitySelectView) finder.findRequiredView(source, R.id.house_city, "field 'mCitySelectView'");
    target.mHouseFilterView = (HouseFilterView) finder.findRequiredView(source, R.id.house_filter_view, "field 'mHouseFilterView'");
    target.mMapLayout = (HouseMapLayout) finder.findRequiredView(source, R.id.mapLayout, "field 'mMapLayout'");
    target.mListLayout = (HouseListLayout) finder.findRequiredView(source, R.id.listLayout, "field 'mListLayout'");
  }

  public static void reset(com.raldenia.houser.ui.house.HouseFragment target) {
    target.mToolbar = null;
    target.houseToggle = null;
    target.mCitySelectView = null;
    target.mHouseFilterView = null;
    target.mMapLayout = null;
    target.mListLayout = null;
  }
}
