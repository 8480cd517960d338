/*
 * Binds the six view fields of AroundListAdapter.ItemViewHolder to views found by id in the
 * inflated row, and clears them again. inject looks up each id through the ButterKnife finder,
 * which names the quoted field when a required view is missing. reset nulls every field so the
 * holder no longer references the row's views.
 */
package com.raldenia.houser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class AroundListAdapter$ItemViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final AroundListAdapter.ItemViewHolder target, Object source)
    {
        target.mImageView = (ImageView) finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
        target.mAgencyNameTv = (TextView) finder.findRequiredView(source, R.id.agencyName_tv, "field 'mAgencyNameTv'");
        target.mAreaNameTv = (TextView) finder.findRequiredView(source, R.id.areaName_tv, "field 'mAreaNameTv'");
        target.mStreetNameTv = (TextView) finder.findRequiredView(source, R.id.streetName_tv, "field 'mStreetNameTv'");
        target.mDistanceTv = (TextView) finder.findRequiredView(source, R.id.distance_tv, "field 'mDistanceTv'");
        target.mCompanyTv = (TextView) finder.findRequiredView(source, R.id.company_tv, "field 'mCompanyTv'");
    }

    public static void reset(AroundListAdapter.ItemViewHolder target)
    {
        target.mImageView = null;
        target.mAgencyNameTv = null;
        target.mAreaNameTv = null;
        target.mStreetNameTv = null;
        target.mDistanceTv = null;
        target.mCompanyTv = null;
    }
}
