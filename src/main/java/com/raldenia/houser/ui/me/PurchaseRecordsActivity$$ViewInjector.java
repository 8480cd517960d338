/*
 * Binds the toolbar and the pull-to-refresh list of PurchaseRecordsActivity from a view source,
 * and nulls both fields again on reset.
 */
package com.raldenia.houser.ui.me;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class PurchaseRecordsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.me.PurchaseRecordsActivity target, Object source) {
    // The quoted text names the field in the error raised when the id is absent from the layout,
    // so a missing view fails here instead of leaving a null field.
    target.mToolbar = (com.raldenia.common.widget.CenterTitleToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.smartSwipeRefreshLayout = (com.raldenia.common.widget.SmartSwipeRefreshLayout) finder.findRequiredView(source, R.id.pull_refresh_rv, "field 'smartSwipeRefreshLayout'");
  }

  public static void reset(com.raldenia.houser.ui.me.PurchaseRecordsActivity target) {
    target.mToolbar = null;
    target.smartSwipeRefreshLayout = null;
  }
}
