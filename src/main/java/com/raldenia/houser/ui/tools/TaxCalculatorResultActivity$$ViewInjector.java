/*
 * Binds the tax result screen's toolbar, three result text views and recalculation button to the
 * activity. A click on that button calls onReCalculationButtonClick through a listener that
 * suppresses rapid repeat clicks. reset clears the same five fields.
 */
package com.raldenia.houser.ui.tools;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;

public class TaxCalculatorResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.tools.TaxCalculatorResultActivity target, Object source) {
    target.mToolbar = (CenterTitleToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mHouseTotalPriceTextView = (TextView) finder.findRequiredView(source, R.id.house_total_price_textView, "field 'mHouseTotalPriceTextView'");
    target.mDeedTaxTextView = (TextView) finder.findRequiredView(source, R.id.deed_tax_textView, "field 'mDeedTaxTextView'");
    target.mTotalTextView = (TextView) finder.findRequiredView(source, R.id.total_textView, "field 'mTotalTextView'");
    View view;
    // This one lookup both stores the button and gives it the click listener. A missing id throws
    // with this text in the error.
    view = finder.findRequiredView(source, R.id.recalculation_button, "field 'mRecalculationButton' and method 'onReCalculationButtonClick'");
    target.mRecalculationButton = (android.widget.TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onReCalculationButtonClick();
        }
      });
  }

  /**
   * Clears each bound view so the activity no longer holds them.
   */
  public static void reset(com.raldenia.houser.ui.tools.TaxCalculatorResultActivity target) {
    target.mToolbar = null;
    target.mHouseTotalPriceTextView = null;
    target.mDeedTaxTextView = null;
    target.mTotalTextView = null;
    target.mRecalculationButton = null;
  }
}
