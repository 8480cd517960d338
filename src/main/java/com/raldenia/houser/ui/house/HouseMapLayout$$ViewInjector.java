/*
 * Binds the required MapView with id map into HouseMapLayout.mMap during inject, so a layout
 * without that view fails to bind; reset sets the field back to null.
 */
package com.raldenia.houser.ui.house;

import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.raldenia.houser.R;

// Generated code from Butter Knife. Do not modify!
public class HouseMapLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.house.HouseMapLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mMap = (MapView) view;
  }

  public static void reset(com.raldenia.houser.ui.house.HouseMapLayout target) {
    target.mMap = null;
  }
}
