/*
 * Binds BuyAbilityResultActivity's toolbar, two result text views and its recalculation button,
 * wiring that button's taps through a debouncing listener to onReCalculationButtonClick. reset
 * nulls the four fields afterwards, while the listener stays on the view.
 */
package com.raldenia.houser.ui.tools;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;

public class BuyAbilityResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.tools.BuyAbilityResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (CenterTitleToolbar) view;
    view = finder.findRequiredView(source, R.id.available_buy_house_money_textView, "field 'mAvailableBuyHouseMoneyTextView'");
    target.mAvailableBuyHouseMoneyTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.first_pay_money_textView, "field 'mFirstPayMoneyTextView'");
    target.mFirstPayMoneyTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.recalculation_button, "field 'mRecalculationButton' and method 'onReCalculationButtonClick'");
    target.mRecalculationButton = (TextView) view;
    // The debouncing listener filters out rapid repeat taps, so onReCalculationButtonClick does
    // not run twice for a quick double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onReCalculationButtonClick();
        }
      });
  }

  public static void reset(com.raldenia.houser.ui.tools.BuyAbilityResultActivity target) {
    target.mToolbar = null;
    target.mAvailableBuyHouseMoneyTextView = null;
    target.mFirstPayMoneyTextView = null;
    target.mRecalculationButton = null;
  }
}
