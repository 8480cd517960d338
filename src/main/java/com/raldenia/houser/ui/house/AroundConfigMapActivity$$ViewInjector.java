/*
 * Binds the house-surroundings screen's views onto the activity's fields and wires its five
 * category tabs to one click handler. inject must run after the layout is set, because each lookup
 * goes through the finder against that source. reset clears the same seven fields when the
 * activity is destroyed.
 */
package com.raldenia.houser.ui.house;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class AroundConfigMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.house.AroundConfigMapActivity target, Object source) {
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error. The cast fails if the view is not of the declared type.
    target.mToolbar = (com.raldenia.common.widget.CenterTitleToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mMapView = (com.amap.api.maps2d.MapView) finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    View view = finder.findRequiredView(source, R.id.house_tranfic_tv, "field 'mHouseTranficTv' and method 'changeClick'");
    target.mHouseTranficTv = (TextView) view;
    // The debouncing listener drops further clicks that arrive in quick succession, so a burst of
    // taps on a tab starts one search rather than several.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.changeClick(p0);
        }
      });
    // The same view variable is reused for each tab. All five tabs share changeClick, which tells
    // them apart by view id.
    view = finder.findRequiredView(source, R.id.house_education_tv, "field 'mHouseEducationTv' and method 'changeClick'");
    target.mHouseEducationTv = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.changeClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.house_life_tv, "field 'mHouseLifeTv' and method 'changeClick'");
    target.mHouseLifeTv = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.changeClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.house_health_tv, "field 'mHouseHealthTv' and method 'changeClick'");
    target.mHouseHealthTv = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.changeClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.house_food_tv, "field 'mHouseFoodTv' and method 'changeClick'");
    target.mHouseFoodTv = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.changeClick(p0);
        }
      });
  }

  /**
   * Clears every field set by inject, so the activity holds no view references after teardown. The
   * click listeners set on the views are left in place.
   */
  public static void reset(com.raldenia.houser.ui.house.AroundConfigMapActivity target) {
    target.mToolbar = null;
    target.mMapView = null;
    target.mHouseTranficTv = null;
    target.mHouseEducationTv = null;
    target.mHouseLifeTv = null;
    target.mHouseHealthTv = null;
    target.mHouseFoodTv = null;
  }
}
