/*
 * Binds the three views of a HomeBaikeLayout by id and routes clicks on the baikeBtn view to the
 * layout's onClick. reset drops the three field references.
 */
package com.raldenia.houser.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.TabBar;
import com.raldenia.houser.R;

public class HomeBaikeLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.home.HomeBaikeLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baikeBtn, "field 'mBaikeBtn' and method 'onClick'");
    target.mBaikeBtn = (ImageView) view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its re-enable
    // post, so a quick double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    target.mTabLayout = (TabBar) finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabBody = (LinearLayout) finder.findRequiredView(source, R.id.tab_body, "field 'mTabBody'");
  }

  public static void reset(com.raldenia.houser.ui.home.HomeBaikeLayout target) {
    target.mBaikeBtn = null;
    target.mTabLayout = null;
    target.mTabBody = null;
  }
}
