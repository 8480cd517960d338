/*
 * ViewPager whose pages change only through setCurrentItem, each page being a fragment held by
 * FragmentAdapter in the order added.
 */
package com.raldenia.common.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager of tab pages that only changes page in code (a tab bar), not by swiping.
 */
public class TabViewPager extends ViewPager {

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never intercepting keeps swipes from being taken from the page's own views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Not consuming touches means the pager never starts a drag, so swiping cannot change the
     * page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /** The pages, one fragment each, in the order added. */
    public static class FragmentAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public FragmentAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
            // This is what makes the pager see the larger getCount.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions map straight onto the list; a position outside it throws.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
