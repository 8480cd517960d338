/*
 * Binds the GPS header holder of SelectTopCityAdapter to its layout: inject finds the current-city
 * text, refresh icon and clickable row by id in the source, and findRequiredView raises an error
 * naming the field when an id is absent. reset sets the same three fields back to null.
 */
package com.raldenia.houser.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class SelectTopCityAdapter$GpsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectTopCityAdapter.GpsViewHolder target, Object source) {
    target.mCurrentLocationCityTextView = (TextView) finder.findRequiredView(source, R.id.current_location_city_textView, "field 'mCurrentLocationCityTextView'");
    target.mCityRefreshIv = (ImageView) finder.findRequiredView(source, R.id.city_refresh_iv, "field 'mCityRefreshIv'");
    target.mCurrentLocationCityLayout = (LinearLayout) finder.findRequiredView(source, R.id.current_location_city_layout, "field 'mCurrentLocationCityLayout'");
  }

  public static void reset(SelectTopCityAdapter.GpsViewHolder target) {
    target.mCurrentLocationCityTextView = null;
    target.mCityRefreshIv = null;
    target.mCurrentLocationCityLayout = null;
  }
}
