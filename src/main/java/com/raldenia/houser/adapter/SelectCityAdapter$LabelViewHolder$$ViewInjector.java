package com.raldenia.houser.adapter;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

/**
 * A class calls methods to inject the selected views with the {@link ButterKnife.Finder}. This {@link ViewInjector}
 * is managed by the {@link ButterKnife#inject(Object)} and
 * {@link ButterKnife#inject(android.app.Activity)}
 * methods, and should generally not be used directly.
 */
public class SelectCityAdapter$LabelViewHolder$$ViewInjector {
  /**
   * Both label_tv and city_name_textView are required in the change_city_item_b layout.
   */
  public static void inject(ButterKnife.Finder finder, final SelectCityAdapter.LabelViewHolder target, Object source) {
    target.mLabelTv = (android.widget.TextView) finder.findRequiredView(source, R.id.label_tv, "field 'mLabelTv'");
    target.mCityNameTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.city_name_textView, "field 'mCityNameTextView'");
  }

  /**
   * Clears both label view references.
   */
  public static void reset(SelectCityAdapter.LabelViewHolder target) {
    target.mLabelTv = null;
    target.mCityNameTextView = null;
  }
}
