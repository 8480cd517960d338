/*
 * Binds the views of StoreDetailAdapter's agent row holder: inject looks up the avatar, name, sex
 * icon, area, phone and call button by id in the source, and findRequiredView raises an error
 * naming the field when one is missing. reset sets all six fields back to null so the holder stops
 * referring to those views.
 */
package com.raldenia.houser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class StoreDetailAdapter$AgentViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StoreDetailAdapter.AgentViewHolder target, Object source) {
    target.mImageView = (ImageView) finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mNameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'mNameTextView'");
    target.mSexImageView = (ImageView) finder.findRequiredView(source, R.id.sexImageView, "field 'mSexImageView'");
    target.mPlaceTextView = (TextView) finder.findRequiredView(source, R.id.placeTextView, "field 'mPlaceTextView'");
    target.mPhoneTextView = (TextView) finder.findRequiredView(source, R.id.phoneTextView, "field 'mPhoneTextView'");
    target.mCallBtn = (ImageView) finder.findRequiredView(source, R.id.callBtn, "field 'mCallBtn'");
  }

  public static void reset(StoreDetailAdapter.AgentViewHolder target) {
    target.mImageView = null;
    target.mNameTextView = null;
    target.mSexImageView = null;
    target.mPlaceTextView = null;
    target.mPhoneTextView = null;
    target.mCallBtn = null;
  }
}
