/*
 * Binds HouseSearchActivity's view fields to views found in a layout source, and clears them
 * again. inject looks up each view by id through the finder, casts it to the field's type and
 * wires the cancel view's click to cancelClick. reset then nulls every bound field.
 */
package com.raldenia.houser.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.common.widget.DrawClickableEditText;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.ui.house.HouseListLayout;
import com.raldenia.houser.widget.HouseFilterView;

public class HouseSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HouseSearchActivity target, Object source) {
    // findRequiredView fails with the given field description when the id is absent, so each of
    // these views must exist in the layout.
    target.mKeywordEditText = (DrawClickableEditText) finder.findRequiredView(source, R.id.keywordEditText, "field 'mKeywordEditText'");
    View view;
    view = finder.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'cancelClick'");
    target.mCancelTv = (TextView) view;
    // The debouncing listener drops rapid repeat clicks, so cancelClick is not run several times
    // for one burst of taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.cancelClick(v);
        }
      });
    target.mToolbar = (CenterTitleToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mLabelLayout = (HouseSearchLabelLayout) finder.findRequiredView(source, R.id.labelLayout, "field 'mLabelLayout'");
    target.mHouseFilterView = (HouseFilterView) finder.findRequiredView(source, R.id.house_filter_view, "field 'mHouseFilterView'");
    target.mListLayout = (HouseListLayout) finder.findRequiredView(source, R.id.listLayout, "field 'mListLayout'");
    target.mKeywordFilterLayout = (LinearLayout) finder.findRequiredView(source, R.id.keywordFilterLayout, "field 'mKeywordFilterLayout'");
    target.mSearchResultSSRL = (SmartSwipeRefreshLayout) finder.findRequiredView(source, R.id.searchResultSSRL, "field 'mSearchResultSSRL'");
  }

  public static void reset(HouseSearchActivity target) {
    // Only the fields are cleared; the click listener set on the cancel view stays attached to it.
    target.mKeywordEditText = null;
    target.mCancelTv = null;
    target.mToolbar = null;
    target.mLabelLayout = null;
    target.mHouseFilterView = null;
    target.mListLayout = null;
    target.mKeywordFilterLayout = null;
    target.mSearchResultSSRL = null;
  }
}
