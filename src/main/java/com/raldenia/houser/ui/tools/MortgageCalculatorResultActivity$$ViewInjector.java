/*
 * Binds the views of the mortgage result screen onto the activity's fields, hooks up its
 * recalculation button, and can undo that binding. inject looks up each view by id in the given
 * source through the ButterKnife finder, casts it to the field's type, and stores it on the
 * target. reset clears the same twelve fields. inject must run after the layout holding these ids
 * is in place, or the required lookups fail.
 */
package com.raldenia.houser.ui.tools;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;

public class MortgageCalculatorResultActivity$$ViewInjector {
  /**
   * findRequiredView throws if an id is absent from the source, and the quoted text names the
   * field or method in that error. A view of a different type than the cast fails with
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.tools.MortgageCalculatorResultActivity target, Object source) {
    target.mToolbar = (CenterTitleToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mHouseTotalPriceTextView = (TextView) finder.findRequiredView(source, R.id.house_total_price_textView, "field 'mHouseTotalPriceTextView'");
    target.mHouseTotalPriceLayout = (LinearLayout) finder.findRequiredView(source, R.id.house_total_price_layout, "field 'mHouseTotalPriceLayout'");
    target.mFirstPayMoneyTextView = (TextView) finder.findRequiredView(source, R.id.first_pay_money_textView, "field 'mFirstPayMoneyTextView'");
    target.mFirstPayMoneylayout = (LinearLayout) finder.findRequiredView(source, R.id.first_pay_money_layout, "field 'mFirstPayMoneylayout'");
    target.mLoanMoneyTextView = (TextView) finder.findRequiredView(source, R.id.loan_money_textView, "field 'mLoanMoneyTextView'");
    target.mInterestTotalTextView = (TextView) finder.findRequiredView(source, R.id.interest_total_textView, "field 'mInterestTotalTextView'");
    target.mMonthPayTextView = (TextView) finder.findRequiredView(source, R.id.month_pay_textView, "field 'mMonthPayTextView'");
    target.mMoneyTotalTextView = (TextView) finder.findRequiredView(source, R.id.money_total_textView, "field 'mMoneyTotalTextView'");
    target.mFirstMonthPayTextView = (TextView) finder.findRequiredView(source, R.id.first_month_pay_textView, "field 'mFirstMonthPayTextView'");
    target.mMonthDecreaseTextView = (TextView) finder.findRequiredView(source, R.id.month_decrease_textView, "field 'mMonthDecreaseTextView'");
    View view;
    // This one lookup serves both the field and the click binding, so the stored view is the same
    // view that gets the listener.
    view = finder.findRequiredView(source, R.id.recalculation_button, "field 'mRecalculationButton' and method 'onReCalculationButtonClick'");
    target.mRecalculationButton = (android.widget.TextView) view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls the
    // handler once.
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
   * Nulls every field that inject set, so the activity holds no views after teardown.
   */
  public static void reset(com.raldenia.houser.ui.tools.MortgageCalculatorResultActivity target) {
    target.mToolbar = null;
    target.mHouseTotalPriceTextView = null;
    target.mHouseTotalPriceLayout = null;
    target.mFirstPayMoneyTextView = null;
    target.mFirstPayMoneylayout = null;
    target.mLoanMoneyTextView = null;
    target.mInterestTotalTextView = null;
    target.mMonthPayTextView = null;
    target.mMoneyTotalTextView = null;
    target.mFirstMonthPayTextView = null;
    target.mMonthDecreaseTextView = null;
    target.mRecalculationButton = null;
  }
}
