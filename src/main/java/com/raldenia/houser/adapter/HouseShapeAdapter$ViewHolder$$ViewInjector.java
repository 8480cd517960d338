/*
 * Binds the four views of a house type row (image, type name, room count and area) into
 * HouseShapeAdapter.ViewHolder by id, casting each to its field type, and nulls all four on reset.
 */
package com.raldenia.houser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class HouseShapeAdapter$ViewHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final HouseShapeAdapter.ViewHolder target, Object source) {
		View view;
		// Each lookup is required, so a layout lacking any of these ids is reported as an error
		// instead of leaving a field null.
		view = finder.findRequiredView(source, R.id.typeImageView, "field 'mTypeImageView'");
		target.mTypeImageView = (ImageView) view;
		view = finder.findRequiredView(source, R.id.type_name_textView, "field 'mTypeNameTextView'");
		target.mTypeNameTextView = (TextView) view;
		view = finder.findRequiredView(source, R.id.room_number_textView, "field 'mRoomNumberTextView'");
		target.mRoomNumberTextView = (TextView) view;
		view = finder.findRequiredView(source, R.id.area_textView, "field 'mAreaTextView'");
		target.mAreaTextView = (TextView) view;
	}

	public static void reset(HouseShapeAdapter.ViewHolder target) {
		target.mTypeImageView = null;
		target.mTypeNameTextView = null;
		target.mRoomNumberTextView = null;
		target.mAreaTextView = null;
	}
}
