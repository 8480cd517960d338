package com.raldenia.houser.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * TabLayout that reports its horizontal scrolling (so the owner can show or hide its arrows) and
 * selects a tab by index.
 */
public class ScrollableTabLayout extends TabLayout {

    private OnScrollListener tabScrollListener;

    public ScrollableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabScrollListener(OnScrollListener listener) {
        tabScrollListener = listener;
    }

    /**
     * Selects the tab at index (the tab-selected listener hears it as usual); an index out of range
     * does nothing.
     */
    public void setCurrentTab(int index) {
        Tab tab = getTabAt(index);
        // Out of range, getTabAt returns null; an already selected tab is not selected again, so
        // no reselect callback fires.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (tabScrollListener != null) {
            // Called after TabLayout has handled the scroll; l and oldl are the new and old
            // horizontal offsets.
            tabScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
