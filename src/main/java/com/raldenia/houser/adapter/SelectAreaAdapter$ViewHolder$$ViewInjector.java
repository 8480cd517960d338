package com.raldenia.houser.adapter;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

/**
 * A class calls methods to inject the selected views with the {@link ButterKnife.Finder}. This {@link ViewInjector}
 * is managed by the {@link ButterKnife#inject(Object)} and
 * {@link ButterKnife#inject(android.app.Activity)}
 * methods, and should generally not be used directly.
 */
public class SelectAreaAdapter$ViewHolder$$ViewInjector {
  /**
   * The city_name_textView view is required. Its absence fails the lookup and names mCityName in
   * the message.
   */
  public static void inject(ButterKnife.Finder finder, final SelectAreaAdapter.ViewHolder target, Object source) {
    target.mCityName = (android.widget.TextView) finder.findRequiredView(source, R.id.city_name_textView, "field 'mCityName'");
  }

  /**
   * Clears the injected view reference.
   */
  public static void reset(SelectAreaAdapter.ViewHolder target) {
    target.mCityName = null;
  }
}
