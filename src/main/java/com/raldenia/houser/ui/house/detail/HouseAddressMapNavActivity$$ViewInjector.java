/*
 * Binds the three views of HouseAddressMapNavActivity into its fields by id and sends back button
 * clicks to onBackBtnClick; reset sets those fields back to null.
 */
package com.raldenia.houser.ui.house.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.MapView;
import com.raldenia.houser.R;

public class HouseAddressMapNavActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HouseAddressMapNavActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mMap = (MapView) view;
    view = finder.findRequiredView(source, R.id.backBtn, "field 'mBackBtn' and method 'onBackBtnClick'");
    target.mBackBtn = (ImageView) view;
    // The debouncing listener drops a click that arrives right after one it has just handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
  }

  public static void reset(HouseAddressMapNavActivity target) {
    target.mMap = null;
    target.mBackBtn = null;
    target.mMainLayout = null;
  }
}
