/*
 * Binds and later clears the fragment's pull-to-refresh layout reference for ButterKnife.
 */
package com.raldenia.houser.ui.house;

import android.view.View;

import butterknife.ButterKnife;

import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;

public class HouseListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HouseListFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing, so the cast
    // below never sees null.
    view = finder.findRequiredView(source, R.id.pull_refresh_rv, "field 'smartSwipeRefreshLayout'");
    target.smartSwipeRefreshLayout = (SmartSwipeRefreshLayout) view;
  }

  public static void reset(HouseListFragment target) {
    target.smartSwipeRefreshLayout = null;
  }
}
