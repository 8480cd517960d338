/*
 * Binds the twelve views of a HouseListAdapter.ItemViewHolder from a house list row, and clears
 * them again. inject must run before any of the holder's fields are used, because they stay null
 * until assigned here. reset drops every reference, so the holder no longer keeps the row's views
 * alive.
 */
package com.raldenia.houser.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;
import com.raldenia.houser.widget.SingleHouseLabelView;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class HouseListAdapter$ItemViewHolder$$ViewInjector {
  /**
   * Each lookup is required: a missing id fails with a message naming the quoted field instead of
   * leaving it null. The cast after each lookup throws ClassCastException if the layout has
   * another view type under that id. The row layout must therefore also declare distanceTextView
   * as a TextView.
   */
  public static void inject(ButterKnife.Finder finder, final HouseListAdapter.ItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fav_onsale_label, "field 'mFavOnsaleLabel'");
    target.mFavOnsaleLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.vr_flag_imageView, "field 'mVrFlagImageView'");
    target.mVrFlagImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_layout, "field 'mImageLayout'");
    target.mImageLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.house_name_text_view, "field 'mHouseNameTextView'");
    target.mHouseNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.vrLabelImageView, "field 'mVrLabelImageView'");
    target.mVrLabelImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.label_view, "field 'mLabelView'");
    target.mLabelView = (SingleHouseLabelView) view;
    view = finder.findRequiredView(source, R.id.average_price_text_view, "field 'mAveragePriceTextView'");
    target.mAveragePriceTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.show_text_view, "field 'mShowTextView'");
    target.mShowTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.house_preferential, "field 'mHousePreferential'");
    target.mHousePreferential = (TextView) view;
    view = finder.findRequiredView(source, R.id.distanceTextView, "field 'mDistanceTextView'");
    target.mDistanceTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.grouponLabelImageView, "field 'mGrouponLabelImageView'");
    target.mGrouponLabelImageView = (ImageView) view;
  }

  /**
   * Nulls the same twelve fields that inject assigns, in the same order.
   */
  public static void reset(HouseListAdapter.ItemViewHolder target) {
    target.mImageView = null;
    target.mFavOnsaleLabel = null;
    target.mVrFlagImageView = null;
    target.mImageLayout = null;
    target.mHouseNameTextView = null;
    target.mVrLabelImageView = null;
    target.mLabelView = null;
    target.mAveragePriceTextView = null;
    target.mShowTextView = null;
    target.mHousePreferential = null;
    target.mDistanceTextView = null;
    target.mGrouponLabelImageView = null;
  }
}
