package com.raldenia.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Toolbar whose title is drawn in the middle.
 */
public class CenterTitleToolbar extends Toolbar {

    private TextView titleView;
    // Set by Toolbar's constructor before this class's fields exist, so without initialisers.
    private CharSequence title;
    private Integer titleColor;

    public CenterTitleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // A colour given during Toolbar's construction wins; otherwise the theme's
        // textColorPrimary is used, and nothing is set if the theme has none.
        if (titleColor != null) {
            titleView.setTextColor(titleColor);
        } else {
            TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
            ColorStateList color = a.getColorStateList(0);
            a.recycle();
            if (color != null) {
                titleView.setTextColor(color);
            }
        }
        titleView.setText(title);
        addView(titleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle is never called, so Toolbar's own title text stays unset and only the
        // centred view shows a title.
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void setTitleTextColor(int color) {
        titleColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }
}
