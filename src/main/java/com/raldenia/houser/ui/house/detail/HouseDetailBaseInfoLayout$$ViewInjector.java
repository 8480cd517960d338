/*
 * Binds the views of HouseDetailBaseInfoLayout to its fields, hooks up its four tap handlers, and
 * can release the fields again. inject looks up each view by id in source, casts it to the field's
 * type and stores it on target. reset sets the same sixteen fields back to null. inject must run
 * after the layout is inflated, because every lookup is required and a missing id fails with an
 * exception that names the field.
 */
package com.raldenia.houser.ui.house.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.houser.R;

public class HouseDetailBaseInfoLayout$$ViewInjector {
  /**
   * target is declared final so the anonymous listeners below can capture it and call its handler
   * methods.
   */
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.house.detail.HouseDetailBaseInfoLayout target, Object source) {
    // view is reused for each id that needs both a field and a listener: it is cast once for the
    // field and used untyped again for setOnClickListener.
    View view;
    target.mHouseNameTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.house_name_text_view, "field 'mHouseNameTextView'");
    target.mVrFlagImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.vr_flag_imageView, "field 'mVrFlagImageView'");
    target.mHouseLableView = (com.raldenia.houser.widget.SingleHouseLabelView) finder.findRequiredView(source, R.id.house_lable_view, "field 'mHouseLableView'");
    target.mLabelLayout = (android.widget.HorizontalScrollView) finder.findRequiredView(source, R.id.label_layout, "field 'mLabelLayout'");
    target.mPriceTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.price_text_view, "field 'mPriceTextView'");
    target.mHousePreferentialTv = (android.widget.TextView) finder.findRequiredView(source, R.id.house_preferential_tv, "field 'mHousePreferentialTv'");
    // The description names both the field and the handler, so a missing price_pref_layout is
    // reported against both.
    view = finder.findRequiredView(source, R.id.price_pref_layout, "field 'mPricePrefLayout' and method 'priceClick'");
    target.mPricePrefLayout = (android.widget.RelativeLayout) view;
    // DebouncingOnClickListener ignores further taps until the main thread has moved past the
    // first one, so a quick double tap calls priceClick once. Setting a listener also makes the
    // view clickable, which setAvgPriceData can switch off later.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.priceClick();
        }
      });
    // favoriteClick reads mFavoriteIv's selected state, so the field and the listener must sit on
    // the same view.
    view = finder.findRequiredView(source, R.id.favorite_iv, "field 'mFavoriteIv' and method 'favoriteClick'");
    target.mFavoriteIv = (android.widget.ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.favoriteClick();
        }
      });
    // The address text itself is the tap target that leads to map navigation.
    view = finder.findRequiredView(source, R.id.location_text_view, "field 'mLocationTextView' and method 'onLocationClick'");
    target.mLocationTextView = (android.widget.TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLocationClick();
        }
      });
    target.mOpenTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.open_text_view, "field 'mOpenTextView'");
    target.mDeliveryTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.delivery_text_view, "field 'mDeliveryTextView'");
    target.mHousePhoneTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.housePhoneTextView, "field 'mHousePhoneTextView'");
    target.mConsultPhoneTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.consultPhoneTextView, "field 'mConsultPhoneTextView'");
    target.mLocationLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.location_layout, "field 'mLocationLayout'");
    target.mPriceDetailArow = (android.widget.TextView) finder.findRequiredView(source, R.id.price_detail_arow, "field 'mPriceDetailArow'");
    // The preferential row is both a field that setData makes visible and the tap target for
    // signClick.
    view = finder.findRequiredView(source, R.id.house_preferential_flt, "field 'mHousePreferentialFlt' and method 'signClick'");
    target.mHousePreferentialFlt = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.signClick();
        }
      });
  }

  /**
   * Drops every reference that inject set. The listeners already attached to the views stay in
   * place and still call the target's handlers.
   */
  public static void reset(com.raldenia.houser.ui.house.detail.HouseDetailBaseInfoLayout target) {
    target.mHouseNameTextView = null;
    target.mVrFlagImageView = null;
    target.mHouseLableView = null;
    target.mLabelLayout = null;
    target.mPriceTextView = null;
    target.mHousePreferentialTv = null;
    target.mPricePrefLayout = null;
    target.mFavoriteIv = null;
    target.mLocationTextView = null;
    target.mOpenTextView = null;
    target.mDeliveryTextView = null;
    target.mHousePhoneTextView = null;
    target.mConsultPhoneTextView = null;
    target.mLocationLayout = null;
    target.mPriceDetailArow = null;
    target.mHousePreferentialFlt = null;
  }
}
