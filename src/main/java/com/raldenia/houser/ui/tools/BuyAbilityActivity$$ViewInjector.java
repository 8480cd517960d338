/*
 * Binds the views in BuyAbilityActivity's layout to its fields and wires two click handlers, using
 * ButterKnife's Finder to look up each id in the given source. inject must run after the content
 * view is set, and reset nulls every field that inject assigned. Each description string names the
 * field, and the method where there is one, so the error raised for a missing required view says
 * what was expected.
 */
package com.raldenia.houser.ui.tools;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;

public class BuyAbilityActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can call back into it. Each lookup is
   * required, so a layout lacking any of the eight ids fails here rather than leaving a null
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.tools.BuyAbilityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (CenterTitleToolbar) view;
    view = finder.findRequiredView(source, R.id.available_buy_house_money_editText, "field 'mAvailableBuyHouseMoneyEditText'");
    target.mAvailableBuyHouseMoneyEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.month_pay_editText, "field 'mMonthPayEditText'");
    target.mMonthPayEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.mortgage_year_textView, "field 'mMortgageYearTextView'");
    target.mMortgageYearTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.mortgage_year_layout, "field 'mMortgageYearLayout' and method 'onMortgageYearLayoutClick'");
    target.mMortgageYearLayout = (LinearLayout) view;
    // The debouncing listener filters out rapid repeat taps, so a double tap on the term row opens
    // only one wheel dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onMortgageYearLayoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.schedule_buy_house_area_editText, "field 'mScheduleBuyHouseAreaEditText'");
    target.mScheduleBuyHouseAreaEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.calculation_button, "field 'mCalculationButton' and method 'onCalculationButtonClick'");
    target.mCalculationButton = (TextView) view;
    // Debounced like the term row, so a quick double tap on the calculate button does not start
    // the result screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCalculationButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.family_month_income_money_editText, "field 'mFamilyMonthIncomeMoneyEditText'");
    target.mFamilyMonthIncomeMoneyEditText = (EditText) view;
  }

  /**
   * Clears only the field references; the click listeners stay attached to the views themselves.
   */
  public static void reset(com.raldenia.houser.ui.tools.BuyAbilityActivity target) {
    target.mToolbar = null;
    target.mAvailableBuyHouseMoneyEditText = null;
    target.mMonthPayEditText = null;
    target.mMortgageYearTextView = null;
    target.mMortgageYearLayout = null;
    target.mScheduleBuyHouseAreaEditText = null;
    target.mCalculationButton = null;
    target.mFamilyMonthIncomeMoneyEditText = null;
  }
}
