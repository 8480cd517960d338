/*
 * Binds the four views HouseHelpFragment uses from its inflated layout into the fragment's fields,
 * and clears them again. inject must run after inflation and before any field is read; reset pairs
 * with it when the view is torn down.
 */
package com.raldenia.houser.ui.help;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;

// Generated code from Butter Knife. Do not modify!
public class HouseHelpFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
   * instead of leaving a field null; the cast sets the widget type the fragment expects.
   */
  public static void inject(ButterKnife.Finder finder, final HouseHelpFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (CenterTitleToolbar)view;
    view = finder.findRequiredView(source, R.id.houseHelpFormLayout, "field 'mHouseHelpFormLayout'");
    target.mHouseHelpFormLayout = (HouseHelpFormLayout)view;
    view = finder.findRequiredView(source, R.id.houseHelpSubmittedLayout, "field 'mHouseHelpSubmittedLayout'");
    target.mHouseHelpSubmittedLayout = (HouseHelpSubmittedLayout)view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (ScrollView)view;
  }

  /**
   * The fragment's callbacks check these fields for null, and nulling them here is what lets those
   * checks notice that the view is gone.
   */
  public static void reset(HouseHelpFragment target) {
    target.mToolbar = null;
    target.mHouseHelpFormLayout = null;
    target.mHouseHelpSubmittedLayout = null;
    target.mScrollView = null;
  }
}
