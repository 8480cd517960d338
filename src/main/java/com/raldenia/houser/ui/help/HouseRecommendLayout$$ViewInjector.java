/*
 * Binds and unbinds the list view of a HouseRecommendLayout. inject looks the view up by id in the
 * given source and stores it in the field, and reset clears that reference.
 */
package com.raldenia.houser.ui.help;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class HouseRecommendLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.raldenia.houser.ui.help.HouseRecommendLayout target, Object source) {
    target.mHouseHelpListView = (ListView) finder.findRequiredView(source, R.id.house_help_listView, "field 'mHouseHelpListView'");
  }

  public static void reset(com.raldenia.houser.ui.help.HouseRecommendLayout target) {
    target.mHouseHelpListView = null;
  }
}
