/*
 * Binds the gallery layout of HouseGalleryActivity by id, failing if it is absent, and reset
 * clears that single field.
 */
package com.raldenia.houser.ui.house;

import butterknife.ButterKnife;

import com.raldenia.houser.R;
import com.raldenia.houser.ui.house.detail.HouseDetailGalleryLayout;

public class HouseGalleryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.house.HouseGalleryActivity target, Object source) {
    target.mHouseDetailGalleryLayout = (HouseDetailGalleryLayout) finder.findRequiredView(source, R.id.houseDetailGalleryLayout, "field 'mHouseDetailGalleryLayout'");
  }

  public static void reset(com.raldenia.houser.ui.house.HouseGalleryActivity target) {
    target.mHouseDetailGalleryLayout = null;
  }
}
