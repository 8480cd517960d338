/*
 * Binds AroundActivity's views and clicks: inject casts the map and list layouts found by id into
 * the target's fields. It also attaches debouncing listeners that forward the back, search and map
 * buttons to the matching target methods. reset nulls the two view fields.
 */
package com.raldenia.houser.ui.around;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.houser.R;

public class AroundActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.around.AroundActivity target, Object source) {
    target.mMapLayout = (AroundMapLayout) finder.findRequiredView(source, R.id.mapLayout, "field 'mMapLayout'");
    target.mListLayout = (AroundListLayout) finder.findRequiredView(source, R.id.listLayout, "field 'mListLayout'");
    // findRequiredView throws when the id is absent from the inflated layout; the quoted text
    // names the field or method the view was meant for in that error.
    finder.findRequiredView(source, R.id.backBtn, "method 'onBackBtnClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackBtnClick();
        }
      });
    finder.findRequiredView(source, R.id.search_ll, "method 'searchClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.searchClick();
        }
      });
    finder.findRequiredView(source, R.id.mapBtn, "method 'onMapButtonClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMapButtonClick();
        }
      });
  }

  public static void reset(com.raldenia.houser.ui.around.AroundActivity target) {
    target.mMapLayout = null;
    target.mListLayout = null;
  }
}
