/*
 * Looks up WelcomeActivity's ViewPager and three indicator ImageViews by id in the given source
 * and stores them in its fields. findRequiredView fails if any is absent. reset clears the same
 * four fields.
 */
package com.raldenia.houser.ui;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class WelcomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WelcomeActivity target, Object source) {
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mIndex1 = (ImageView) finder.findRequiredView(source, R.id.index1, "field 'mIndex1'");
    target.mIndex2 = (ImageView) finder.findRequiredView(source, R.id.index2, "field 'mIndex2'");
    target.mIndex3 = (ImageView) finder.findRequiredView(source, R.id.index3, "field 'mIndex3'");
  }

  public static void reset(WelcomeActivity target) {
    target.mViewPager = null;
    target.mIndex1 = null;
    target.mIndex2 = null;
    target.mIndex3 = null;
  }
}
