/*
 * Binds the views of StoreDetailAdapter's header holder: inject looks up the store image, name,
 * region, company name, address and agent-count label by id in the source, each failing with an
 * error naming its field when the id is absent. reset returns all six fields to null, dropping the
 * holder's references to those views.
 */
package com.raldenia.houser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class StoreDetailAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StoreDetailAdapter.HeaderViewHolder target, Object source) {
    target.mHeaderImageView = (ImageView) finder.findRequiredView(source, R.id.headerImageView, "field 'mHeaderImageView'");
    target.mNameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'mNameTextView'");
    target.mRegionTextView = (TextView) finder.findRequiredView(source, R.id.regionTextView, "field 'mRegionTextView'");
    target.mCompanyNameTextView = (TextView) finder.findRequiredView(source, R.id.companyNameTextView, "field 'mCompanyNameTextView'");
    target.mAddressTextView = (TextView) finder.findRequiredView(source, R.id.addressTextView, "field 'mAddressTextView'");
    target.mAgentCountLabelTv = (TextView) finder.findRequiredView(source, R.id.agent_count_label_tv, "field 'mAgentCountLabelTv'");
  }

  public static void reset(StoreDetailAdapter.HeaderViewHolder target) {
    target.mHeaderImageView = null;
    target.mNameTextView = null;
    target.mRegionTextView = null;
    target.mCompanyNameTextView = null;
    target.mAddressTextView = null;
    target.mAgentCountLabelTv = null;
  }
}
