/*
 * Looks up the tab layout and the two house lists of HouseDetailRelatedLayout by id, casting each
 * to its widget type and storing it in the matching field. The reset method clears all three
 * references.
 */
package com.raldenia.houser.ui.house.detail;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class HouseDetailRelatedLayout$$ViewInjector {
  /**
   * Each lookup stops injection if its id is missing from the source.
   */
  public static void inject(ButterKnife.Finder finder, final HouseDetailRelatedLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.around_house_rv, "field 'mAroundHouseRv'");
    target.mAroundHouseRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.equal_price_house_rv, "field 'mEqualPriceHouseRv'");
    target.mEqualPriceHouseRv = (RecyclerView) view;
  }

  public static void reset(HouseDetailRelatedLayout target) {
    target.mTabLayout = null;
    target.mAroundHouseRv = null;
    target.mEqualPriceHouseRv = null;
  }
}
