/*
 * Binds SelectTopCityAdapter's city row holder: inject finds the city name text by id, failing
 * with the field name when it is missing, and reset clears it.
 */
package com.raldenia.houser.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class SelectTopCityAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectTopCityAdapter.ViewHolder target, Object source) {
    target.mCityName = (TextView) finder.findRequiredView(source, R.id.city_name_textView, "field 'mCityName'");
  }

  public static void reset(SelectTopCityAdapter.ViewHolder target) {
    target.mCityName = null;
  }
}
