/*
 * Binds fourteen views of a HouseDetailGalleryLayout to its fields by id, casting each one to the
 * field's type. Clicks on four of those views go to the target's single onClick. inject must run
 * after the layout has been inflated into source, and reset clears the same fields again.
 */
package com.raldenia.houser.ui.house.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.houser.R;
import com.raldenia.houser.widget.ScrollableTabLayout;

public class HouseDetailGalleryLayout$$ViewInjector {
  /**
   * source is the object the finder searches for the ids; HouseDetailGalleryLayout passes itself
   * as both target and source through ButterKnife.inject(this, this).
   */
  public static void inject(ButterKnife.Finder finder, final HouseDetailGalleryLayout target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, naming the quoted field. A layout missing any
    // of these ids therefore fails during construction instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.descTextView, "field 'mDescTextView'");
    target.mDescTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.indicatorTextView, "field 'mIndicatorTextView'");
    target.mIndicatorTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.textLayout, "field 'mTextLayout'");
    target.mTextLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.galleryLayout, "field 'mGalleryLayout'");
    target.mGalleryLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.typeNameTextView, "field 'mTypeNameTextView'");
    target.mTypeNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.priceDescTextView, "field 'mPriceDescTextView'");
    target.mPriceDescTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.backBtn, "field 'mBackBtn' and method 'onClick'");
    target.mBackBtn = (ImageView) view;
    // DebouncingOnClickListener swallows repeat taps that arrive in quick succession, so a double
    // tap on back or the thumb-list button reaches onClick once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            // All four click bindings pass the clicked view through unchanged, and onClick tells
            // them apart only by view id.
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.thumbListBtn, "field 'mThumbListBtn' and method 'onClick'");
    target.mThumbListBtn = (ImageView) view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (ScrollableTabLayout) view;
    view = finder.findRequiredView(source, R.id.navLeftImageView, "field 'mNavLeftImageView' and method 'onClick'");
    target.mNavLeftImageView = (ImageView) view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.navRightImageView, "field 'mNavRightImageView' and method 'onClick'");
    target.mNavRightImageView = (ImageView) view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
  }

  /**
   * Nulls every field that inject set, dropping the layout's references to its views. The click
   * listeners stay attached to the views themselves.
   */
  public static void reset(HouseDetailGalleryLayout target) {
    target.mBottomLayout = null;
    target.mDescTextView = null;
    target.mIndicatorTextView = null;
    target.mTextLayout = null;
    target.mProgressBar = null;
    target.mGalleryLayout = null;
    target.mTypeNameTextView = null;
    target.mPriceDescTextView = null;
    target.mViewPager = null;
    target.mBackBtn = null;
    target.mThumbListBtn = null;
    target.mTabLayout = null;
    target.mNavLeftImageView = null;
    target.mNavRightImageView = null;
  }
}
