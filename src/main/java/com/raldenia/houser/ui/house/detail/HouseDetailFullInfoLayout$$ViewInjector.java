/*
 * Binds the views of a HouseDetailFullInfoLayout to its fields and later releases them. inject
 * looks up each required view in source through the finder, casts it to the field's widget type
 * and stores it on target. It also routes clicks on the collapse button to
 * target.onCollapseBtnClick. reset nulls the same nineteen fields. inject has to run before the
 * target reads any of these fields, and reset reverses only the field assignments.
 */
package com.raldenia.houser.ui.house.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class HouseDetailFullInfoLayout$$ViewInjector {
  /**
   * findRequiredView fails with an exception, rather than returning null, when source has no view
   * with that id. The description string names the field so the failure points at the missing
   * binding.
   */
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.house.detail.HouseDetailFullInfoLayout target, Object source) {
    // A single local is reused for every lookup because each view is stored on target right after
    // it is found.
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    // Each cast throws ClassCastException if the layout declares a different widget class for that
    // id than the field's type.
    target.mTabLayout = (android.support.design.widget.TabLayout) view;
    view = finder.findRequiredView(source, R.id.developer_textView, "field 'mDeveloperTextView'");
    target.mDeveloperTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.proerty_type_textView, "field 'mProertyTypeTextView'");
    target.mProertyTypeTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.age_limit_textView, "field 'mAgeLimitTextView'");
    target.mAgeLimitTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.fit_textView, "field 'mFitTextView'");
    target.mFitTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.building_area_textView, "field 'mBuildingAreaTextView'");
    target.mBuildingAreaTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.plan_area_textView, "field 'mPlanAreaTextView'");
    target.mPlanAreaTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.areasize_textView, "field 'mAreasizeTextView'");
    target.mAreasizeTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.greensize_textView, "field 'mGreensizeTextView'");
    target.mGreensizeTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.plan_family_textView, "field 'mPlanFamilyTextView'");
    target.mPlanFamilyTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.carnum_textView, "field 'mCarnumTextView'");
    target.mCarnumTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.property_price_textView, "field 'mPropertyPriceTextView'");
    target.mPropertyPriceTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.property_com_textView, "field 'mPropertyComTextView'");
    target.mPropertyComTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.house_detail_body, "field 'mHouseDetailBody'");
    target.mHouseDetailBody = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.house_focus_textView, "field 'mHouseFocusTextView'");
    target.mHouseFocusTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.collapseLayout, "field 'mCollapseLayout'");
    target.mCollapseLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.collapseTextView, "field 'mCollapseTextView'");
    target.mCollapseTextView = (android.widget.TextView) view;
    // This lookup names both a field and a method because the same view is stored and also given
    // the click handler below.
    view = finder.findRequiredView(source, R.id.collapseBtn, "field 'mCollapseBtn' and method 'onCollapseBtnClick'");
    target.mCollapseBtn = (android.widget.FrameLayout) view;
    // DebouncingOnClickListener drops taps that arrive immediately after a previous one, so rapid
    // double taps toggle the collapse state only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view p0 is ignored; the handler reads everything it needs from target's
          // own fields.
          target.onCollapseBtnClick();
        }
      });
    // The sale address view is bound last. Each lookup is independent of the others, so this order
    // has no effect on the result.
    view = finder.findRequiredView(source, R.id.sale_address_textView, "field 'mSaleAddressTextView'");
    target.mSaleAddressTextView = (android.widget.TextView) view;
  }

  /**
   * Only the references are cleared. The click listener set in inject stays attached to the
   * collapse button view.
   */
  public static void reset(com.raldenia.houser.ui.house.detail.HouseDetailFullInfoLayout target) {
    target.mTabLayout = null;
    target.mDeveloperTextView = null;
    target.mProertyTypeTextView = null;
    target.mAgeLimitTextView = null;
    target.mFitTextView = null;
    target.mBuildingAreaTextView = null;
    target.mPlanAreaTextView = null;
    target.mAreasizeTextView = null;
    target.mGreensizeTextView = null;
    target.mPlanFamilyTextView = null;
    target.mCarnumTextView = null;
    target.mPropertyPriceTextView = null;
    target.mPropertyComTextView = null;
    target.mHouseDetailBody = null;
    target.mHouseFocusTextView = null;
    target.mCollapseLayout = null;
    target.mCollapseTextView = null;
    target.mCollapseBtn = null;
    target.mSaleAddressTextView = null;
  }
}
