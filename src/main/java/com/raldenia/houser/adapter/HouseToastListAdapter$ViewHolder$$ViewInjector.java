/*
 * Binds the twelve views of a house list row to the matching fields of
 * HouseToastListAdapter.ViewHolder, and clears them again. inject looks up each field by its
 * resource id in the given source and casts it to the field's type. reset sets the same twelve
 * fields back to null.
 */
package com.raldenia.houser.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;
import com.raldenia.houser.widget.SingleHouseLabelView;

/**
 * Holds no state. Both methods are static and act only on the holder passed in, so inject and
 * reset must name the same fields to leave a holder fully bound or fully cleared.
 */
public class HouseToastListAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is absent from source,
   * so the row layout must contain every id listed here. A view of a different class fails at the
   * cast.
   */
  public static void inject(ButterKnife.Finder finder, final HouseToastListAdapter.ViewHolder target, Object source) {
    target.mImageView = (ImageView) finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mFavOnsaleLabel = (TextView) finder.findRequiredView(source, R.id.fav_onsale_label, "field 'mFavOnsaleLabel'");
    target.mVrFlagImageView = (ImageView) finder.findRequiredView(source, R.id.vr_flag_imageView, "field 'mVrFlagImageView'");
    target.mImageLayout = (FrameLayout) finder.findRequiredView(source, R.id.image_layout, "field 'mImageLayout'");
    target.mHouseNameTextView = (TextView) finder.findRequiredView(source, R.id.house_name_text_view, "field 'mHouseNameTextView'");
    target.mLabelView = (SingleHouseLabelView) finder.findRequiredView(source, R.id.label_view, "field 'mLabelView'");
    target.mAveragePriceTextView = (TextView) finder.findRequiredView(source, R.id.average_price_text_view, "field 'mAveragePriceTextView'");
    target.mShowTextView = (TextView) finder.findRequiredView(source, R.id.show_text_view, "field 'mShowTextView'");
    target.mHousePreferential = (TextView) finder.findRequiredView(source, R.id.house_preferential, "field 'mHousePreferential'");
    target.mDistanceTextView = (TextView) finder.findRequiredView(source, R.id.distanceTextView, "field 'mDistanceTextView'");
    target.mGrouponLabelImageView = (ImageView) finder.findRequiredView(source, R.id.grouponLabelImageView, "field 'mGrouponLabelImageView'");
    target.mVrLabelImageView = (ImageView) finder.findRequiredView(source, R.id.vrLabelImageView, "field 'mVrLabelImageView'");
  }

  /**
   * Drops every view reference that inject gave the holder, so a released holder keeps none of
   * them.
   */
  public static void reset(HouseToastListAdapter.ViewHolder target) {
    target.mImageView = null;
    target.mFavOnsaleLabel = null;
    target.mVrFlagImageView = null;
    target.mImageLayout = null;
    target.mHouseNameTextView = null;
    target.mLabelView = null;
    target.mAveragePriceTextView = null;
    target.mShowTextView = null;
    target.mHousePreferential = null;
    target.mDistanceTextView = null;
    target.mGrouponLabelImageView = null;
    target.mVrLabelImageView = null;
  }
}
