/*
 * Binds the toolbar and message list of MessageHouseTypeActivity from its layout and nulls both on
 * reset; a missing id fails the lookup with the quoted field name.
 */
package com.raldenia.houser.ui.message;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class MessageHouseTypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.message.MessageHouseTypeActivity target, Object source) {
    target.mToolbar = (com.raldenia.common.widget.CenterTitleToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mSsrl = (com.raldenia.common.widget.SmartSwipeRefreshLayout) finder.findRequiredView(source, R.id.ssrl, "field 'mSsrl'");
  }

  public static void reset(com.raldenia.houser.ui.message.MessageHouseTypeActivity target) {
    target.mToolbar = null;
    target.mSsrl = null;
  }
}
