/*
 * Binds the search screen's views, looked up by id in the source, to the activity's fields and
 * wires three click handlers: cancel_tv calls cancelClick, around_back_iv calls backClick and
 * Around_search_iv calls searchClick. Each required lookup fails when its id is missing from the
 * layout, and the clicks go through a debouncing listener so quick repeat taps collapse into one
 * call. reset nulls all eight bound fields but leaves the click listeners on the views.
 */
package com.raldenia.houser.ui.around;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.DrawClickableEditText;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;

public class AroundSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.around.AroundSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keywordEditText, "field 'mKeywordEditText'");
    target.mKeywordEditText = (DrawClickableEditText) view;
    // The cancel view is both stored in a field and given a listener, which is why the lookup's
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'cancelClick'");
    target.mCancelTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.cancelClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.labelLayout, "field 'mLabelLayout'");
    target.mLabelLayout = (AroundSearchLabelLayout) view;
    // Like cancel, the back arrow is stored and its listener passes the clicked view on to
    // backClick.
    view = finder.findRequiredView(source, R.id.around_back_iv, "field 'mAround_back_iv' and method 'backClick'");
    target.mAround_back_iv = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.backClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.listLayout, "field 'mListLayout'");
    target.mListLayout = (AroundListLayout) view;
    view = finder.findRequiredView(source, R.id.keywordFilterLayout, "field 'mKeywordFilterLayout'");
    target.mKeywordFilterLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.searchResultSSRL, "field 'mSearchResultSSRL'");
    target.mSearchResultSSRL = (SmartSwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.editLayout, "field 'mEditLayout'");
    target.mEditLayout = (LinearLayout) view;
    // The search icon only gets a listener and is kept in no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.Around_search_iv, "method 'searchClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.searchClick();
        }
      });
  }

  public static void reset(com.raldenia.houser.ui.around.AroundSearchActivity target) {
    target.mKeywordEditText = null;
    target.mCancelTv = null;
    target.mLabelLayout = null;
    target.mAround_back_iv = null;
    target.mListLayout = null;
    target.mKeywordFilterLayout = null;
    target.mSearchResultSSRL = null;
    target.mEditLayout = null;
  }
}
