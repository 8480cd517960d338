/*
 * Binds the two views of a HouseListMoreFilterAdapter row, the title text and the flow layout,
 * into its ViewHolder fields by id, and sets both fields back to null on reset.
 */
package com.raldenia.houser.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.common.widget.FlowLayout;
import com.raldenia.houser.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class HouseListMoreFilterAdapter$ViewHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final HouseListMoreFilterAdapter.ViewHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.title_textView, "field 'mTitleTextView'");
		target.mTitleTextView = (TextView) view;
		view = finder.findRequiredView(source, R.id.flowLayout, "field 'mFlowLayout'");
		target.mFlowLayout = (FlowLayout) view;
	}

	/**
	 * Drops both view references so the holder stops pointing at the row's views.
	 */
	public static void reset(HouseListMoreFilterAdapter.ViewHolder target) {
		target.mTitleTextView = null;
		target.mFlowLayout = null;
	}
}
