/*
 * Looks up each of the seven views that HouseDetailLatestNewsLayout marks with @InjectView inside
 * the given source and stores them in the layout's package-private fields, casting each to its
 * declared widget type. The reset method sets the same seven fields back to null, so the layout no
 * longer holds references to those views.
 */
package com.raldenia.houser.ui.house.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class HouseDetailLatestNewsLayout$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when an id is absent from the source, so a
   * layout file missing any of these ids stops injection; the quoted text only names the field in
   * that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final HouseDetailLatestNewsLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.house_latest_news_label, "field 'mHouseLatestNewsLabel'");
    target.mHouseLatestNewsLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.house_shape_sp, "field 'mHouseShapeSp'");
    // The field is declared as a plain View, so no cast is needed here.
    target.mHouseShapeSp = view;
    view = finder.findRequiredView(source, R.id.title_textView, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.date_textView, "field 'mDateTextView'");
    target.mDateTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_textView, "field 'mContentTextView'");
    target.mContentTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.news_layout, "field 'mNewsLayout'");
    target.mNewsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.look_relate_btn, "field 'mLookRelateBtn'");
    target.mLookRelateBtn = (TextView) view;
  }

  public static void reset(HouseDetailLatestNewsLayout target) {
    target.mHouseLatestNewsLabel = null;
    target.mHouseShapeSp = null;
    target.mTitleTextView = null;
    target.mDateTextView = null;
    target.mContentTextView = null;
    target.mNewsLayout = null;
    target.mLookRelateBtn = null;
  }
}
