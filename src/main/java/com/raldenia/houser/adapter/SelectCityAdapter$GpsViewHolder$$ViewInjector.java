package com.raldenia.houser.adapter;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

/**
 * A class calls methods to inject the selected views with the {@link ButterKnife.Finder}. This {@link ViewInjector}
 * is managed by the {@link ButterKnife#inject(Object)} and
 * {@link ButterKnife#inject(android.app.Activity)}
 * methods, and should generally not be used directly.
 */
public class SelectCityAdapter$GpsViewHolder$$ViewInjector {
  /**
   * All three header views are required. A missing id fails the lookup and names the field in the
   * message.
   */
  public static void inject(ButterKnife.Finder finder, final SelectCityAdapter.GpsViewHolder target, Object source) {
    target.mCurrentLocationCityTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.current_location_city_textView, "field 'mCurrentLocationCityTextView'");
    target.mCityRefreshIv = (android.widget.ImageView) finder.findRequiredView(source, R.id.city_refresh_iv, "field 'mCityRefreshIv'");
    target.mCurrentLocationCityLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.current_location_city_layout, "field 'mCurrentLocationCityLayout'");
  }

  /**
   * Clears all three header view references.
   */
  public static void reset(SelectCityAdapter.GpsViewHolder target) {
    target.mCurrentLocationCityTextView = null;
    target.mCityRefreshIv = null;
    target.mCurrentLocationCityLayout = null;
  }
}
