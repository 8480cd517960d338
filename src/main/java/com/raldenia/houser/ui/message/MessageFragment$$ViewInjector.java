/*
 * Binds the toolbar, message list, store-list button, login button and logged-out panel of
 * MessageFragment, and wires the two buttons to its click handlers. reset nulls the five fields
 * but leaves the listeners on the views.
 */
package com.raldenia.houser.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class MessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.message.MessageFragment target, Object source) {
    target.mToolbar = (com.raldenia.common.widget.CenterTitleToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mSsrl = (com.raldenia.common.widget.SmartSwipeRefreshLayout) finder.findRequiredView(source, R.id.ssrl, "field 'mSsrl'");
    // One local is reused for both button lookups, since each button needs its view for a click
    // listener as well as for its field.
    View view;
    view = finder.findRequiredView(source, R.id.store_list_btn, "field 'mStoreListBtn' and method 'onStoreListBtnClick'");
    target.mStoreListBtn = (android.widget.TextView) view;
    // The debouncing listener drops repeat taps that arrive before the previous click is handled,
    // then calls onStoreListBtnClick on the fragment.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onStoreListBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'mLoginBtn' and method 'onLoginBtnClick'");
    target.mLoginBtn = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The login button gets the same debounced wiring, forwarding to onLoginBtnClick.
          target.onLoginBtnClick();
        }
      });
    target.mNologinLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.nologinLayout, "field 'mNologinLayout'");
  }

  public static void reset(com.raldenia.houser.ui.message.MessageFragment target) {
    target.mToolbar = null;
    target.mSsrl = null;
    target.mStoreListBtn = null;
    target.mLoginBtn = null;
    target.mNologinLayout = null;
  }
}
