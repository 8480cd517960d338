/*
 * Binds MyFragment's views from its layout and wires its menu rows to click handlers. inject looks
 * up each id in source through finder, stores five views in the fragment's fields, and gives seven
 * other views a listener that calls the matching fragment method; reset later nulls the five
 * fields. inject must run after the layout is inflated and before any of those fields is read.
 */
package com.raldenia.houser.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;

public class MyFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted text names the field
   * or method that needed it in that error; source is the root view MyFragment.onCreateView has
   * just inflated.
   */
  public static void inject(ButterKnife.Finder finder, final MyFragment target, Object source) {
    // One local is reused for every clickable view, since only its listener is kept, not the view
    // itself.
    View view;
    target.mToolbar = (CenterTitleToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mAvatarImageView = (ImageView) finder.findRequiredView(source, R.id.avatarImageView, "field 'mAvatarImageView'");
    target.mUsernameTextView = (TextView) finder.findRequiredView(source, R.id.username_textView, "field 'mUsernameTextView'");
    target.mAddrTextView = (TextView) finder.findRequiredView(source, R.id.addr_textView, "field 'mAddrTextView'");
    target.mChangeInterfaceBtn = finder.findRequiredView(source, R.id.change_interface_btn, "field 'mChangeInterfaceBtn'");
    view = finder.findRequiredView(source, R.id.fangdai_textView, "method 'onFangdaiClick'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap opens one screen rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onFangdaiClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tax_textView, "method 'onTaxClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onTaxClick();
        }
      });
    view = finder.findRequiredView(source, R.id.evaluate_textView, "method 'onBuyHouseEvaluateClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBuyHouseEvaluateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.favorite_house_textView, "method 'onFavoriteHouseClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onFavoriteHouseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.groupon_log_textView, "method 'onGrouponLogClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onGrouponLogClick();
        }
      });
    view = finder.findRequiredView(source, R.id.about_textView, "method 'onAboutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onAboutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.header_layout, "method 'onHeaderLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onHeaderLayoutClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay on views that belong to the
   * hierarchy being destroyed, so nothing here needs to undo them.
   */
  public static void reset(MyFragment target) {
    target.mToolbar = null;
    target.mAvatarImageView = null;
    target.mUsernameTextView = null;
    target.mAddrTextView = null;
    target.mChangeInterfaceBtn = null;
  }
}
