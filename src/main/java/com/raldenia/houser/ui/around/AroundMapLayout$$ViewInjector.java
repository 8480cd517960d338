/*
 * Binds the view with id map inside an AroundMapLayout to its mMap field through the finder, which
 * fails when the id is absent; reset sets that field back to null.
 */
package com.raldenia.houser.ui.around;

import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.raldenia.houser.R;

public class AroundMapLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.raldenia.houser.ui.around.AroundMapLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mMap = (MapView) view;
  }

  public static void reset(com.raldenia.houser.ui.around.AroundMapLayout target) {
    target.mMap = null;
  }
}
