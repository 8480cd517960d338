/*
 * Binds the city list, the letter sidebar and the search box of SelectCityFragment from the
 * inflated fragment view. reset nulls all three, and the fragment calls it when its view is
 * destroyed.
 */
package com.raldenia.houser.ui.me;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class SelectCityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.me.SelectCityFragment target, Object source) {
    // Each lookup fails with the quoted field name if the id is absent from the layout.
    target.mSmartSwipeRefreshLayout = (com.raldenia.common.widget.SmartSwipeRefreshLayout) finder.findRequiredView(source, R.id.smartSwipeRefreshLayout, "field 'mSmartSwipeRefreshLayout'");
    target.mSidebar = (com.raldenia.houser.widget.SideBar) finder.findRequiredView(source, R.id.sidebar, "field 'mSidebar'");
    target.mQueryEt = (android.widget.EditText) finder.findRequiredView(source, R.id.query_et, "field 'mQueryEt'");
  }

  public static void reset(com.raldenia.houser.ui.me.SelectCityFragment target) {
    target.mSmartSwipeRefreshLayout = null;
    target.mSidebar = null;
    target.mQueryEt = null;
  }
}
