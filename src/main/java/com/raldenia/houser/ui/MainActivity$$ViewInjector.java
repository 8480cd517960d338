/*
 * Binds MainActivity's view pager, its four tab layouts, their four icons and the message badge to
 * the activity's fields. No listeners are set here. MainActivity attaches its own tab click
 * handling in setupTabs. reset nulls the same ten fields.
 */
package com.raldenia.houser.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.raldenia.common.view.TabViewPager;
import com.raldenia.houser.R;

public class MainActivity$$ViewInjector {
  /**
   * Every lookup is required, so main_activity must contain all ten ids or injection fails with
   * the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder, MainActivity target, Object source) {
    target.mViewPager = (TabViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mTabHomeLayout = (LinearLayout) finder.findRequiredView(source, R.id.tab_home_layout, "field 'mTabHomeLayout'");
    target.mTabHouseLayout = (LinearLayout) finder.findRequiredView(source, R.id.tab_house_layout, "field 'mTabHouseLayout'");
    target.mTabMessageLayout = (LinearLayout) finder.findRequiredView(source, R.id.tab_message_layout, "field 'mTabMessageLayout'");
    target.mTabMeLayout = (LinearLayout) finder.findRequiredView(source, R.id.tab_me_layout, "field 'mTabMeLayout'");
    target.mTabHomeImageView = (ImageView) finder.findRequiredView(source, R.id.tab_home_imageView, "field 'mTabHomeImageView'");
    target.mTabHouseImageView = (ImageView) finder.findRequiredView(source, R.id.tab_house_imageView, "field 'mTabHouseImageView'");
    target.mTabMessageImageView = (ImageView) finder.findRequiredView(source, R.id.tab_message_imageView, "field 'mTabMessageImageView'");
    target.mTabMeImageView = (ImageView) finder.findRequiredView(source, R.id.tab_me_imageView, "field 'mTabMeImageView'");
    // The badge is kept as a plain View with no cast, because MainActivity only changes its
    // visibility.
    target.mMessageBadgeView = finder.findRequiredView(source, R.id.messageBadgeView, "field 'mMessageBadgeView'");
  }

  /**
   * This clears every field set by inject, so any later use of these views in the activity would
   * see null.
   */
  public static void reset(MainActivity target) {
    target.mViewPager = null;
    target.mTabHomeLayout = null;
    target.mTabHouseLayout = null;
    target.mTabMessageLayout = null;
    target.mTabMeLayout = null;
    target.mTabHomeImageView = null;
    target.mTabHouseImageView = null;
    target.mTabMessageImageView = null;
    target.mTabMeImageView = null;
    target.mMessageBadgeView = null;
  }
}
