/*
 * Binds the five views of HouseHelpItemsLayout into its fields and sends clicks on the edit view
 * to onEditTvClick. reset clears the fields but leaves the click listener attached to the view.
 */
package com.raldenia.houser.ui.help;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.houser.R;

// Generated code from Butter Knife. Do not modify!
public class HouseHelpItemsLayout$$ViewInjector {
  /**
   * The edit view is both stored as mEditTv and given the click handler, because
   * HouseHelpItemsLayout puts the submitted data on it as a tag for that handler to read.
   */
  public static void inject(ButterKnife.Finder finder, final HouseHelpItemsLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wanted_area, "field 'mWantedArea'");
    target.mWantedArea = (FlowTagLayout)view;
    view = finder.findRequiredView(source, R.id.wanted_house, "field 'mWantedHouse'");
    target.mWantedHouse = (FlowTagLayout)view;
    view = finder.findRequiredView(source, R.id.textView3, "field 'mTextView3'");
    target.mTextView3 = (TextView)view;
    view = finder.findRequiredView(source, R.id.wanted_budget, "field 'mWantedBudget'");
    target.mWantedBudget = (FlowTagLayout)view;
    view = finder.findRequiredView(source, R.id.edit_tv, "field 'mEditTv' and method 'onEditTvClick'");
    target.mEditTv = (TextView)view;
    // DebouncingOnClickListener drops repeat clicks until a reset posted to the UI thread has run,
    // so a fast double tap calls onEditTvClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEditTvClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the listener set in inject stays on the view.
   */
  public static void reset(HouseHelpItemsLayout target) {
    target.mWantedArea = null;
    target.mWantedHouse = null;
    target.mTextView3 = null;
    target.mWantedBudget = null;
    target.mEditTv = null;
  }
}
