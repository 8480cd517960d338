/*
 * Binds the seven view fields of AreaStreetSelectView to children looked up by id in a source, and
 * sets them back to null on reset.
 */
package com.raldenia.houser.widget;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class AreaStreetSelectView$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails here; the quoted field name
   * identifies which field could not be bound.
   */
  public static void inject(ButterKnife.Finder finder,  final com.raldenia.houser.widget.AreaStreetSelectView target, Object source) {
    // list_view1 to list_view4 map in order to the area, street, subway line and subway station
    // lists.
    target.mAreaLlistView = ( com.raldenia.common.widget.SmartSwipeRefreshLayout ) finder.findRequiredView(source, R.id.list_view1, "field 'mAreaLlistView'");
    target.mStreetLlistView = ( com.raldenia.common.widget.SmartSwipeRefreshLayout ) finder.findRequiredView(source, R.id.list_view2, "field 'mStreetLlistView'");
    target.mSubwayLineSSRL = ( com.raldenia.common.widget.SmartSwipeRefreshLayout ) finder.findRequiredView(source, R.id.list_view3, "field 'mSubwayLineSSRL'");
    target.mSubwayStationSSRL = ( com.raldenia.common.widget.SmartSwipeRefreshLayout ) finder.findRequiredView(source, R.id.list_view4, "field 'mSubwayStationSSRL'");
    target.mAreaLayout = ( android.view.ViewGroup ) finder.findRequiredView(source, R.id.area_layout, "field 'mAreaLayout'");
    target.mSubwayLayout = ( android.view.ViewGroup ) finder.findRequiredView(source, R.id.subway_layout, "field 'mSubwayLayout'");
    target.mTabLayout = ( android.support.design.widget.TabLayout ) finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
  }

  /**
   * Drops every view reference that inject set, so the target keeps none of them.
   */
  public static void reset(com.raldenia.houser.widget.AreaStreetSelectView target) {
    target.mAreaLlistView = null;
    target.mStreetLlistView = null;
    target.mSubwayLineSSRL = null;
    target.mSubwayStationSSRL = null;
    target.mAreaLayout = null;
    target.mSubwayLayout = null;
    target.mTabLayout = null;
  }
}
