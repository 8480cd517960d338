/*
 * Backs ViewPager pages with plain views. The page object that instantiateItem returns is the view
 * itself, which is why destroyItem casts it back and isViewFromObject compares by identity.
 */
package com.raldenia.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * PagerAdapter whose pages are plain views made by getView.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    /**
     * The returned view must have no parent, because instantiateItem adds it straight to the
     * container.
     */
    public abstract View getView(int position, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
