/*
 * Connects MortgageCalculatorActivity to its layout. inject looks up each view id through the
 * given ButterKnife Finder, casts the view to the type of the matching field and stores it on the
 * target. It also wires six views' click listeners to the activity's handler methods. The handlers
 * are called through the final target captured by each listener, so they act on the same activity
 * whose fields were filled. inject must run after the layout holding these ids is in place, and
 * reset is the counterpart that drops the field references.
 */
package com.raldenia.houser.ui.tools;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;

public class MortgageCalculatorActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so every listed id must exist in source. The casts
   * assume the layout declares each view as the type its field expects, for example an EditText
   * for house_total_price_editText; a mismatch fails with a ClassCastException during injection.
   */
  public static void inject(ButterKnife.Finder finder, final MortgageCalculatorActivity target, Object source) {
    View view;
    // The quoted text names the field or method the view serves. ButterKnife puts it in the error
    // it raises when the id cannot be found, so it only matters for diagnostics.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (CenterTitleToolbar) view;
    view = finder.findRequiredView(source, R.id.house_total_price_editText, "field 'mHouseTotalPriceEditText'");
    target.mHouseTotalPriceEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.house_total_price_layout, "field 'mHouse_total_price_layout'");
    target.mHouse_total_price_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.down_pay_textView, "field 'mDownPayTextView'");
    target.mDownPayTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.down_pay_layout, "field 'mDownPayLayout' and method 'onDownPayLayoutClick'");
    target.mDownPayLayout = (LinearLayout) view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled and
    // the next frame posted. A quick double tap on the down-payment row therefore opens one
    // picker, not two, and the same holds for the other click bindings below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onDownPayLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mortgage_total_price_editText, "field 'mMortgageTotalPriceEditText'");
    target.mMortgageTotalPriceEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.calculate_mode_textView, "field 'mCalculateModeTextView'");
    target.mCalculateModeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.provident_fund_mortgage_editText, "field 'mProvidentFundMortgageEditText'");
    target.mProvidentFundMortgageEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.provident_fund_mortgage_money_layout, "field 'mProvidentFundMortgageMoneyLayout'");
    target.mProvidentFundMortgageMoneyLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.provident_fund_mortgage_sp1, "field 'mProvidentFundMortgageSp1'");
    // The separator views are stored as plain View with no cast, since the activity only changes
    // their visibility.
    target.mProvidentFundMortgageSp1 = view;
    view = finder.findRequiredView(source, R.id.mortgage_rate_textView, "field 'mMortgageRateTextView'");
    target.mMortgageRateTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.provident_fund_mortgage_rate_layout, "field 'mProvidentFundMortgageRateLayout' and method 'onProvidentFundRateLayoutClick'");
    target.mProvidentFundMortgageRateLayout = (LinearLayout) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onProvidentFundRateLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.commerce_mortgage_sp1, "field 'mCommerceMortgageSp1'");
    target.mCommerceMortgageSp1 = view;
    view = finder.findRequiredView(source, R.id.commerce_mortgage_editText, "field 'mCommerceMortgageEditText'");
    target.mCommerceMortgageEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.commerce_mortgage_money_layout, "field 'mCommerceMortgageMoneyLayout'");
    target.mCommerceMortgageMoneyLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.commerce_mortgage_sp2, "field 'mCommerceMortgageSp2'");
    target.mCommerceMortgageSp2 = view;
    view = finder.findRequiredView(source, R.id.commerce_mortgage_rate_textView, "field 'mCommerceMortgageRateTextView'");
    target.mCommerceMortgageRateTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.commerce_mortgage_rate_layout, "field 'mCommerceMortgageRateLayout' and method 'onCommerceMortgageRateLayoutClick'");
    target.mCommerceMortgageRateLayout = (LinearLayout) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCommerceMortgageRateLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mortgage_year_textView, "field 'mMortgageYearTextView'");
    target.mMortgageYearTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.mortgage_year_layout, "field 'mMortgageYearLayout' and method 'onMortgageYearLayoutClick'");
    target.mMortgageYearLayout = (LinearLayout) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onMortgageYearLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.calculation_button, "field 'mCalculationButton' and method 'onCalculationButtonClick'");
    // The calculate control is a TextView, not a Button. The activity still toggles it with
    // setEnabled and receives its clicks through the listener below.
    target.mCalculationButton = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCalculationButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    // This row has only a method binding: the view is looked up for its click listener and no
    // field keeps it, which is why reset has no matching line.
    view = finder.findRequiredView(source, R.id.ll_cacuteMethod, "method 'onCacuteMethodLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCacuteMethodLayoutClick();
      }
    });
  }

  /**
   * Sets each injected field back to null so the activity stops referencing its views. It does not
   * remove the click listeners, which stay on the views themselves.
   */
  public static void reset(MortgageCalculatorActivity target) {
    target.mToolbar = null;
    target.mHouseTotalPriceEditText = null;
    target.mHouse_total_price_layout = null;
    target.mDownPayTextView = null;
    target.mDownPayLayout = null;
    target.mMortgageTotalPriceEditText = null;
    target.mCalculateModeTextView = null;
    target.mProvidentFundMortgageEditText = null;
    target.mProvidentFundMortgageMoneyLayout = null;
    target.mProvidentFundMortgageSp1 = null;
    target.mMortgageRateTextView = null;
    target.mProvidentFundMortgageRateLayout = null;
    target.mCommerceMortgageSp1 = null;
    target.mCommerceMortgageEditText = null;
    target.mCommerceMortgageMoneyLayout = null;
    target.mCommerceMortgageSp2 = null;
    target.mCommerceMortgageRateTextView = null;
    target.mCommerceMortgageRateLayout = null;
    target.mMortgageYearTextView = null;
    target.mMortgageYearLayout = null;
    target.mCalculationButton = null;
    target.mTabLayout = null;
  }
}
