/*
 * Looks up the toolbar, progress bar, WebView and close text view of WebViewActivity by id in the
 * given source and stores them in its fields. findRequiredView fails if any of them is absent. The
 * close view also gets a click listener that calls tvClose. reset nulls the same four fields so
 * the activity no longer holds the views.
 */
package com.raldenia.houser.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.houser.R;

public class WebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebViewActivity target, Object source) {
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mHousePb = (ProgressBar) finder.findRequiredView(source, R.id.house_pb, "field 'mHousePb'");
    target.mWebView = (WebView) finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    View view;
    // One lookup serves both the field and the click binding, so the description names both.
    view = finder.findRequiredView(source, R.id.tv_close, "field 'mclose' and method 'tvClose'");
    target.mclose = (TextView) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a burst of taps calls tvClose once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.tvClose();
        }
      });
  }

  public static void reset(WebViewActivity target) {
    target.mToolbar = null;
    target.mHousePb = null;
    target.mWebView = null;
    target.mclose = null;
  }
}
