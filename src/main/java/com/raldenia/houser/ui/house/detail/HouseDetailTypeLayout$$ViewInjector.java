/*
 * Looks up HouseDetailTypeLayout's label, the plain view mHouseShapeSp and the house-shape list by
 * id and stores them in its fields. The reset method sets all three fields back to null.
 */
package com.raldenia.houser.ui.house.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class HouseDetailTypeLayout$$ViewInjector {
  /**
   * Injection stops here if any of the three ids is missing from the source.
   */
  public static void inject(ButterKnife.Finder finder, final HouseDetailTypeLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.house_shape_label, "field 'mHouseShapeLabel'");
    target.mHouseShapeLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.house_shape_sp, "field 'mHouseShapeSp'");
    target.mHouseShapeSp = view;
    view = finder.findRequiredView(source, R.id.house_shape_lv, "field 'mHouseShapeLv'");
    target.mHouseShapeLv = (RecyclerView) view;
  }

  public static void reset(HouseDetailTypeLayout target) {
    target.mHouseShapeLabel = null;
    target.mHouseShapeSp = null;
    target.mHouseShapeLv = null;
  }
}
