/*
 * Binds the news row's name and time text views into HouseNewsListAdapter.ViewHolder by id, and
 * sets both fields back to null on reset.
 */
package com.raldenia.houser.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class HouseNewsListAdapter$ViewHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final HouseNewsListAdapter.ViewHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.nameTextView, "field 'mNameTextView'");
		target.mNameTextView = (TextView) view;
		view = finder.findRequiredView(source, R.id.timeTextView, "field 'mTimeTextView'");
		target.mTimeTextView = (TextView) view;
	}

	/**
	 * Clears both references so the holder stops pointing at the row's views.
	 */
	public static void reset(HouseNewsListAdapter.ViewHolder target) {
		target.mNameTextView = null;
		target.mTimeTextView = null;
	}
}
