/*
 * Binds NewHouseListActivity's views by id and wires its handlers: keyword text changes call
 * onKeywordChanged, and clicks on the toggle and back button call clickTogle and onBackBtnClick
 * through debouncing listeners. findRequiredView is used for every id, so a layout missing any of
 * them fails to bind. reset clears the five view fields.
 */
package com.raldenia.houser.ui.house;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.DrawClickableEditText;
import com.raldenia.houser.R;
import com.raldenia.houser.widget.HouseFilterView;

// Generated code from Butter Knife. Do not modify!
public class NewHouseListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.house.NewHouseListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keywordEditText, "field 'mKeywordEditText' and method 'onKeywordChanged'");
    target.mKeywordEditText = (DrawClickableEditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards; it passes the whole current text, so each edit refilters.
        target.onKeywordChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.house_toggle, "field 'mHouseToggle' and method 'clickTogle'");
    target.mHouseToggle = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickTogle();
        }
      });
    view = finder.findRequiredView(source, R.id.house_filter_view, "field 'mHouseFilterView'");
    target.mHouseFilterView = (HouseFilterView) view;
    view = finder.findRequiredView(source, R.id.mapLayout, "field 'mMapLayout'");
    target.mMapLayout = (HouseMapLayout) view;
    view = finder.findRequiredView(source, R.id.listLayout, "field 'mListLayout'");
    target.mListLayout = (HouseListLayout) view;
    // The back button is bound only for its click handler, so no field is stored and reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.backBtn, "method 'onBackBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackBtnClick();
        }
      });
  }

  public static void reset(com.raldenia.houser.ui.house.NewHouseListActivity target) {
    target.mKeywordEditText = null;
    target.mHouseToggle = null;
    target.mHouseFilterView = null;
    target.mMapLayout = null;
    target.mListLayout = null;
  }
}
