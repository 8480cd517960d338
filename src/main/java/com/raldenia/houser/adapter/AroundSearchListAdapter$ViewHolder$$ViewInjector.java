/*
 * Binds the name and address TextViews of AroundSearchListAdapter.ViewHolder by id through the
 * ButterKnife finder, failing with the quoted field name if one is missing. reset nulls both.
 */
package com.raldenia.houser.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class AroundSearchListAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final AroundSearchListAdapter.ViewHolder target, Object source)
    {
        target.mNameTv = (TextView) finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
        target.mAddressTv = (TextView) finder.findRequiredView(source, R.id.address_tv, "field 'mAddressTv'");
    }

    public static void reset(AroundSearchListAdapter.ViewHolder target)
    {
        target.mNameTv = null;
        target.mAddressTv = null;
    }
}
