/*
 * Behaves as TabLayout; the constructor only passes the XML attributes on.
 */
package com.raldenia.common.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * Row of category tabs (a TabLayout).
 */
public class TabBar extends TabLayout {

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
