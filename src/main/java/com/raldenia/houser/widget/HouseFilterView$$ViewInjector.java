/*
 * Looks up each view of a HouseFilterView by id, stores it in the matching package-visible field
 * and gives the four tab containers debounced click handlers; reset nulls the same nine fields
 * again. inject needs the view's children to exist, which is why the view calls it from
 * onFinishInflate rather than from its constructor.
 */
package com.raldenia.houser.widget;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.houser.R;

/**
 * Binds the tab containers, labels and tag bar of a HouseFilterView. All four tab containers send
 * clicks to clickTab(), which dispatches on the view id.
 */
public class HouseFilterView$$ViewInjector {
  /**
   * Every lookup is required, so a layout lacking any of the nine ids fails at this point instead
   * of leaving a null field. The quoted description names the field and method for that failure
   * message.
   */
  public static void inject(ButterKnife.Finder finder, final HouseFilterView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_area, "field 'mTabAreaView' and method 'clickTab'");
    target.mTabAreaView = (ViewGroup) view;
    // The debouncing listener filters out rapid repeated clicks, and the callback casts the
    // clicked view back to ViewGroup because that is the parameter type of clickTab.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickTab((android.view.ViewGroup) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_price, "field 'mTabPriceView' and method 'clickTab'");
    target.mTabPriceView = (ViewGroup) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickTab((android.view.ViewGroup) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_house_type, "field 'mTabHouseTypeView' and method 'clickTab'");
    target.mTabHouseTypeView = (ViewGroup) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickTab((android.view.ViewGroup) p0);
        }
      });
    target.mTabAreaTv = (com.raldenia.common.widget.FormatTextView) finder.findRequiredView(source, R.id.tab_area_tv, "field 'mTabAreaTv'");
    target.mTabPriceTv = (com.raldenia.common.widget.FormatTextView) finder.findRequiredView(source, R.id.tab_price_tv, "field 'mTabPriceTv'");
    target.mTabTypeTv = (com.raldenia.common.widget.FormatTextView) finder.findRequiredView(source, R.id.tab_type_tv, "field 'mTabTypeTv'");
    target.mTabMoreTv = (com.raldenia.common.widget.FormatTextView) finder.findRequiredView(source, R.id.tab_more_tv, "field 'mTabMoreTv'");
    // The more tab is stored as a LinearLayout, a narrower type than the other three containers,
    // but its click path is the same.
    view = finder.findRequiredView(source, R.id.tab_more, "field 'mTabMore' and method 'clickTab'");
    target.mTabMore = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickTab((android.view.ViewGroup) p0);
        }
      });
    target.mTagBar = (com.raldenia.houser.widget.TagBar) finder.findRequiredView(source, R.id.tagBar, "field 'mTagBar'");
  }

  /**
   * Clears every field that inject set, so the view stops holding the bound children; listeners
   * already attached to those views are left as they are.
   */
  public static void reset(HouseFilterView target) {
    target.mTabAreaView = null;
    target.mTabPriceView = null;
    target.mTabHouseTypeView = null;
    target.mTabAreaTv = null;
    target.mTabPriceTv = null;
    target.mTabTypeTv = null;
    target.mTabMoreTv = null;
    target.mTabMore = null;
    target.mTagBar = null;
  }
}
