/*
 * Binds the thumbnail overlay's list, close button and blurring view to
 * HouseDetailGalleryThumbList's fields by id. Close-button clicks pass through a debouncing
 * listener to onCloseButtonClick, and reset nulls the three fields.
 */
package com.raldenia.houser.ui.house.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.houser.R;
import com.raldenia.houser.widget.BlurringView;

public class HouseDetailGalleryThumbList$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HouseDetailGalleryThumbList target, Object source) {
    View view;
    // A missing id throws during inject, with the quoted field named in the message.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.closeBtn, "field 'mCloseBtn' and method 'onCloseButtonClick'");
    target.mCloseBtn = (ImageView) view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onCloseButtonClick();
          }
        });
    view = finder.findRequiredView(source, R.id.blurring_view, "field 'mBlurringView'");
    target.mBlurringView = (BlurringView) view;
  }

  public static void reset(HouseDetailGalleryThumbList target) {
    target.mRecyclerView = null;
    target.mCloseBtn = null;
    target.mBlurringView = null;
  }
}
