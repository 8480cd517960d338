/*
 * Binds the search row's name and address text views into HouseSearchListAdapter.ViewHolder by id,
 * and nulls them on reset.
 */
package com.raldenia.houser.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class HouseSearchListAdapter$ViewHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final HouseSearchListAdapter.ViewHolder target, Object source) {
		View view;
		// findRequiredView reports a missing id as an error instead of leaving the field null.
		view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
		target.mNameTv = (TextView) view;
		view = finder.findRequiredView(source, R.id.address_tv, "field 'mAddressTv'");
		target.mAddressTv = (TextView) view;
	}

	public static void reset(HouseSearchListAdapter.ViewHolder target) {
		target.mNameTv = null;
		target.mAddressTv = null;
	}
}
