/*
 * Looks up three views of HouseDetailVRLayout and stores them in its fields. Taps on the title
 * text and on the image are routed to the target's onClick through DebouncingOnClickListener. The
 * reset method clears the three fields but leaves the click listeners on the views.
 */
package com.raldenia.houser.ui.house.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.houser.R;

public class HouseDetailVRLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HouseDetailVRLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vr_title_textView, "field 'mVrTitleTextView' and method 'onClick'");
    target.mVrTitleTextView = (TextView) view;
    // DebouncingOnClickListener ignores further taps until it re-enables itself on the main
    // thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.vrImageVIew, "field 'mVrImageVIew' and method 'onClick'");
    target.mVrImageVIew = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    // The house-type text gets no listener, so tapping it does nothing.
    view = finder.findRequiredView(source, R.id.vr_house_type_textView, "field 'mVrHouseTypeTextView'");
    target.mVrHouseTypeTextView = (TextView) view;
  }

  public static void reset(HouseDetailVRLayout target) {
    target.mVrTitleTextView = null;
    target.mVrImageVIew = null;
    target.mVrHouseTypeTextView = null;
  }
}
