/*
 * Binds the history panel's views, looked up by id in the source, to the layout's six fields,
 * failing when any id is missing, and sends debounced clicks on clear_tv to onClear_tv. The two
 * divider views are stored as plain View, with no cast. reset sets all six fields back to null but
 * leaves the clear listener on its view.
 */
package com.raldenia.houser.ui.around;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.houser.R;

public class AroundSearchLabelLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.around.AroundSearchLabelLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.line_view, "field 'mLineView'");
    target.mLineView = view;
    view = finder.findRequiredView(source, R.id.history_lv, "field 'mHistoryLv'");
    target.mHistoryLv = (ListView) view;
    view = finder.findRequiredView(source, R.id.lineb_view, "field 'mLinebView'");
    target.mLinebView = view;
    // The clear text view is stored in a field and also given the listener that empties the city's
    // history.
    view = finder.findRequiredView(source, R.id.clear_tv, "field 'mClearTv' and method 'onClear_tv'");
    target.mClearTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClear_tv();
        }
      });
    view = finder.findRequiredView(source, R.id.history_ll, "field 'mHistoryLl'");
    target.mHistoryLl = (LinearLayout) view;
  }

  public static void reset(com.raldenia.houser.ui.around.AroundSearchLabelLayout target) {
    target.mTitleTv = null;
    target.mLineView = null;
    target.mHistoryLv = null;
    target.mLinebView = null;
    target.mClearTv = null;
    target.mHistoryLl = null;
  }
}
