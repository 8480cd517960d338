/*
 * Binds HouseDetailCalcLayout's fourteen views to its fields and hooks two taps: the house-type
 * row goes to selectTypeClick and the calculator row goes to caculationClick. reset later nulls
 * those same fields. Every lookup is required, so inject fails with an exception naming the field
 * if an id is missing from the inflated layout.
 */
package com.raldenia.houser.ui.house.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.houser.R;

public class HouseDetailCalcLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.house.detail.HouseDetailCalcLayout target, Object source) {
    View view;
    target.mHouseMortgageLabel = (android.widget.TextView) finder.findRequiredView(source, R.id.house_mortgage_label, "field 'mHouseMortgageLabel'");
    // Separator views are kept as plain View, so no cast is needed.
    target.mHouseMortgageLabelSp = finder.findRequiredView(source, R.id.house_mortgage_label_sp, "field 'mHouseMortgageLabelSp'");
    target.mSelectTypeTv = (android.widget.TextView) finder.findRequiredView(source, R.id.select_type_tv, "field 'mSelectTypeTv'");
    // The field and the handler share one view, which is cast once for the field and used untyped
    // for the listener.
    view = finder.findRequiredView(source, R.id.select_type_layout, "field 'mSelectTypeLayout' and method 'selectTypeClick'");
    target.mSelectTypeLayout = (android.widget.RelativeLayout) view;
    // The debouncing listener ignores extra taps until the first one has been handled, so a quick
    // double tap opens the type picker once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectTypeClick();
        }
      });
    target.mHouseSpD = finder.findRequiredView(source, R.id.house_sp_d, "field 'mHouseSpD'");
    target.mSelectTypeTv1 = (android.widget.TextView) finder.findRequiredView(source, R.id.select_type_tv1, "field 'mSelectTypeTv1'");
    // The calculator row opens the full mortgage calculator with the current total price.
    view = finder.findRequiredView(source, R.id.go_mortgage_layout, "field 'mGoMortgageLayout' and method 'caculationClick'");
    target.mGoMortgageLayout = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.caculationClick();
        }
      });
    target.mHouseSpE = finder.findRequiredView(source, R.id.house_sp_e, "field 'mHouseSpE'");
    target.mPieChartView = (com.raldenia.houser.widget.PieChartView) finder.findRequiredView(source, R.id.pieChartView, "field 'mPieChartView'");
    target.mPrepayTv = (android.widget.TextView) finder.findRequiredView(source, R.id.prepay_tv, "field 'mPrepayTv'");
    target.mInterestTv = (android.widget.TextView) finder.findRequiredView(source, R.id.interest_tv, "field 'mInterestTv'");
    target.mLoanTv = (android.widget.TextView) finder.findRequiredView(source, R.id.loan_tv, "field 'mLoanTv'");
    target.mAvgpayTv = (android.widget.TextView) finder.findRequiredView(source, R.id.avgpay_tv, "field 'mAvgpayTv'");
    target.mPieChartLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.pieChart_layout, "field 'mPieChartLayout'");
  }

  /**
   * Nulls every field that inject set; the two click listeners stay on their views.
   */
  public static void reset(com.raldenia.houser.ui.house.detail.HouseDetailCalcLayout target) {
    target.mHouseMortgageLabel = null;
    target.mHouseMortgageLabelSp = null;
    target.mSelectTypeTv = null;
    target.mSelectTypeLayout = null;
    target.mHouseSpD = null;
    target.mSelectTypeTv1 = null;
    target.mGoMortgageLayout = null;
    target.mHouseSpE = null;
    target.mPieChartView = null;
    target.mPrepayTv = null;
    target.mInterestTv = null;
    target.mLoanTv = null;
    target.mAvgpayTv = null;
    target.mPieChartLayout = null;
  }
}
