/*
 * Binds the ten view fields of PurchaseListAdapter.ViewHolder to views found by id in one row, and
 * clears them again. ButterKnife.inject reaches inject when the holder is built, and
 * ButterKnife.reset reaches reset. Each field gets exactly one R.id.
 */
package com.raldenia.houser.adapter;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

/**
 * A class calls methods to inject the selected views with the {@link ButterKnife.Finder}. This {@link ViewInjector}
 * is managed by the {@link ButterKnife#inject(Object)} and
 * {@link ButterKnife#inject(android.app.Activity)}
 * methods, and should generally not be used directly.
 */
public class PurchaseListAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView on source, which fails with the quoted field
   * description if the row has no view with that id. The cast then fixes each field's widget type,
   * so the layout's view for each id must be that class or a subclass of it.
   */
  public static void inject(ButterKnife.Finder finder, final PurchaseListAdapter.ViewHolder target, Object source) {
    target.mHouseImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.house_image, "field 'mHouseImage'");
    target.mFavOnsaleLabel = (android.widget.TextView) finder.findRequiredView(source, R.id.fav_onsale_label, "field 'mFavOnsaleLabel'");
    target.mHouseTitleTv = (android.widget.TextView) finder.findRequiredView(source, R.id.house_title_tv, "field 'mHouseTitleTv'");
    target.mAlreadyGroupRecords = (android.widget.TextView) finder.findRequiredView(source, R.id.already_group_records, "field 'mAlreadyGroupRecords'");
    target.mHousePriceTv = (android.widget.TextView) finder.findRequiredView(source, R.id.house_price_tv, "field 'mHousePriceTv'");
    target.mHousePreferential = (android.widget.TextView) finder.findRequiredView(source, R.id.house_preferential, "field 'mHousePreferential'");
    target.mHouseinfoLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.houseinfo_layout, "field 'mHouseinfoLayout'");
    target.mNameTv = (android.widget.TextView) finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    target.mDateTv = (android.widget.TextView) finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'");
    target.mFavHouseItem = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.fav_house_item, "field 'mFavHouseItem'");
  }

  /**
   * Sets the same ten fields to null so the holder no longer holds the row's views. The holder
   * must be injected again before its fields are read.
   */
  public static void reset(PurchaseListAdapter.ViewHolder target) {
    target.mHouseImage = null;
    target.mFavOnsaleLabel = null;
    target.mHouseTitleTv = null;
    target.mAlreadyGroupRecords = null;
    target.mHousePriceTv = null;
    target.mHousePreferential = null;
    target.mHouseinfoLayout = null;
    target.mNameTv = null;
    target.mDateTv = null;
    target.mFavHouseItem = null;
  }
}
