/*
 * Manages a thumbnail overlay for the gallery. The first showFor inflates it beside the gallery
 * container and fills a RecyclerView with a title row and a thumbnail row for each picture type.
 * Every showFor then reveals the overlay, blurs the container behind it and scrolls to the
 * selected type. Tapping a thumbnail closes the overlay and forwards the URL to the registered
 * listener.
 */
package com.raldenia.houser.ui.house.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.widget.PinnedHeaderItemDecoration;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.HouseGalleryThumbListAdapter;
import com.raldenia.houser.widget.BlurringView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HouseDetailGalleryThumbList {
  private final Context context;
  private View rootView;

  @InjectView(R.id.recyclerView) RecyclerView mRecyclerView;
  @InjectView(R.id.closeBtn) ImageView mCloseBtn;
  @InjectView(R.id.blurring_view) BlurringView mBlurringView;
  private HouseGalleryThumbListAdapter adapter;
  private LinearLayoutManager layoutManager;
  private HouseGalleryThumbListAdapter.OnThumbClickListener thumbClickListener;

  public HouseDetailGalleryThumbList(Context context) {
    this.context = context;
  }

  /**
   * Example: types 1, 3, 5 with 5 selected give row 4. A type that is not found, or a
   * selectedPicType of 0 or less, scrolls to row 0.
   */
  public void showFor(ViewGroup parent,
      LinkedHashMap<Integer, HouseDetailGalleryLayout.GalleryGroup> groupsByType,
      int selectedPicType) {
    ensureInflated(parent, groupsByType);
    rootView.setVisibility(View.VISIBLE);
    mBlurringView.setBlurredView(parent);
    mBlurringView.invalidate();

    int position = 0;
    if (selectedPicType > 0) {
      int i = 0;
      for (int type : groupsByType.keySet()) {
        if (type == selectedPicType) {
          position = i;
          break;
        }
        // each group takes two adapter rows: its title and its thumbnails
        i += 2;
      }
    }
    layoutManager.scrollToPosition(position);
  }

  @OnClick(R.id.closeBtn)
  public void onCloseButtonClick() {
    rootView.setVisibility(View.GONE);
  }

  private void ensureInflated(ViewGroup parent,
      LinkedHashMap<Integer, HouseDetailGalleryLayout.GalleryGroup> groupsByType) {
    // Only the first call builds the overlay, so the groups passed then fix its rows; later calls
    // ignore groupsByType.
    if (rootView == null) {
      // Added to the parent's parent, making the overlay a sibling of the blurred container rather
      // than one of its children.
      ViewGroup root = (ViewGroup) parent.getParent();
      rootView = LayoutInflater.from(context)
          .inflate(R.layout.house_item_detail_gallery_thumblist, root, false);
      ButterKnife.inject(this, rootView);
      root.addView(rootView);

      // Consumes every touch so taps do not fall through to the gallery underneath.
      rootView.setOnTouchListener(new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
          return true;
        }
      });
      adapter = new HouseGalleryThumbListAdapter();
      // The listener reaches the adapter only here, so setOnThumbClickListener must be called
      // before the first showFor.
      if (thumbClickListener != null) {
        adapter.setOnThumbClickListener(thumbClickListener);
      }
      populateAdapter(groupsByType);
      layoutManager = new LinearLayoutManager(context);
      mRecyclerView.setLayoutManager(layoutManager);
      mRecyclerView.setAdapter(adapter);
      mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
    }
  }

  private void populateAdapter(
      LinkedHashMap<Integer, HouseDetailGalleryLayout.GalleryGroup> groupsByType) {
    // The flat list alternates each group's name String with its URL list. A null map leaves the
    // adapter without data.
    if (groupsByType != null) {
      List<Object> items = new ArrayList<>();
      for (HouseDetailGalleryLayout.GalleryGroup group : groupsByType.values()) {
        items.add(group.picTypeName);
        items.add(group.picUrls);
      }
      adapter.setData(items);
    }
  }

  /**
   * Wraps the listener so the overlay hides before the URL is passed on.
   */
  public void setOnThumbClickListener(final HouseGalleryThumbListAdapter.OnThumbClickListener listener) {
    thumbClickListener = new HouseGalleryThumbListAdapter.OnThumbClickListener() {
      @Override public void onClickThumb(String picUrl) {
        onCloseButtonClick();
        listener.onClickThumb(picUrl);
      }
    };
  }
}
