/*
 * Binds a HouseSearchLabelLayout's views to its fields by resource id and wires the clear button's
 * click to onClear_tv, while reset drops the same field references again. Each lookup goes through
 * findRequiredView, which fails when the id is absent from source and names the field in its
 * message, so inject must run after the layout has been inflated, as the layout's constructor does
 * before calling ButterKnife.inject.
 */
package com.raldenia.houser.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class HouseSearchLabelLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.home.HouseSearchLabelLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_search_tv, "field 'mHotSearchTv'");
    target.mHotSearchTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lab_fl, "field 'mLabFl'");
    target.mLabFl = (com.raldenia.common.widget.FlowLayout) view;
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.line_view, "field 'mLineView'");
    // line_view is declared as a plain View, so no cast is needed here or for lineb_view.
    target.mLineView = view;
    view = finder.findRequiredView(source, R.id.history_lv, "field 'mHistoryLv'");
    target.mHistoryLv = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.lineb_view, "field 'mLinebView'");
    target.mLinebView = view;
    view = finder.findRequiredView(source, R.id.clear_tv, "field 'mClearTv' and method 'onClear_tv'");
    target.mClearTv = (android.widget.TextView) view;
    // The click listener is attached to the same view just bound to mClearTv, and the debouncing
    // wrapper filters rapid repeat clicks.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClear_tv();
        }
      });
    view = finder.findRequiredView(source, R.id.history_ll, "field 'mHistoryLl'");
    target.mHistoryLl = (android.widget.LinearLayout) view;
  }

  /**
   * Only the field references are nulled; the click listener set on the clear button stays
   * attached to that view.
   */
  public static void reset(com.raldenia.houser.ui.home.HouseSearchLabelLayout target) {
    target.mHotSearchTv = null;
    target.mLabFl = null;
    target.mSearchView = null;
    target.mTitleTv = null;
    target.mLineView = null;
    target.mHistoryLv = null;
    target.mLinebView = null;
    target.mClearTv = null;
    target.mHistoryLl = null;
  }
}
