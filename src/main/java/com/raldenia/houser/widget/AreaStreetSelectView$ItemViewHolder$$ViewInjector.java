/*
 * Binds an item row's background layout, name text and icon to the ItemViewHolder fields by id,
 * and clears them on reset.
 */
package com.raldenia.houser.widget;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class AreaStreetSelectView$ItemViewHolder$$ViewInjector {
  /**
   * The casts expect filter_name_view to be a TextView; the other two ids may be any View.
   */
  public static void inject(ButterKnife.Finder finder,  final com.raldenia.houser.widget.AreaStreetSelectView.ItemViewHolder target, Object source) {
    target.mFilterItemLayout = ( android.view.View ) finder.findRequiredView(source, R.id.filter_item_layout, "field 'mFilterItemLayout'");
    target.mFilterName = ( android.widget.TextView ) finder.findRequiredView(source, R.id.filter_name_view, "field 'mFilterName'");
    target.mFilterIcon = ( android.view.View ) finder.findRequiredView(source, R.id.filter_icon, "field 'mFilterIcon'");
  }

  public static void reset(com.raldenia.houser.widget.AreaStreetSelectView.ItemViewHolder target) {
    target.mFilterItemLayout = null;
    target.mFilterName = null;
    target.mFilterIcon = null;
  }
}
