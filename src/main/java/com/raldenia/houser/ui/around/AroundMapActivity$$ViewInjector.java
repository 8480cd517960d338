/*
 * Binds AroundMapActivity's map, pager, search-here button and my-location button into its fields.
 * It wires debouncing clicks to onSearchHereBtnClick, onMyLocationBtnClick, searhClick and
 * backClick. The search-here and my-location views are looked up once and serve both as a field
 * and as a click source. reset nulls the four fields but leaves the listeners on the views.
 */
package com.raldenia.houser.ui.around;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.MapView;
import com.raldenia.houser.R;

public class AroundMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.around.AroundMapActivity target, Object source) {
    // The casts rely on the layout's view types; a view of another type throws ClassCastException
    // here.
    target.mMap = (MapView) finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.map_vp, "field 'mViewPager'");
    View view;
    view = finder.findRequiredView(source, R.id.searchHereBtn, "field 'mSearchHereBtn' and method 'onSearchHereBtnClick'");
    target.mSearchHereBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSearchHereBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.myLocationBtn, "field 'mMyLocationBtn' and method 'onMyLocationBtnClick'");
    target.mMyLocationBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMyLocationBtnClick();
        }
      });
    // The search bar and the back icon are only click sources, so they get no field and reset has
    // nothing to clear for them.
    finder.findRequiredView(source, R.id.map_search_ll, "method 'searhClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.searhClick();
        }
      });
    finder.findRequiredView(source, R.id.mapBack_iv, "method 'backClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.backClick();
        }
      });
  }

  public static void reset(com.raldenia.houser.ui.around.AroundMapActivity target) {
    target.mMap = null;
    target.mViewPager = null;
    target.mSearchHereBtn = null;
    target.mMyLocationBtn = null;
  }
}
