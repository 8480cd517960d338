package com.raldenia.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * EditText with the standard clear (x) icon while it holds text.
 */
public class ClearableEditText extends DrawClickableEditText {

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any icon set earlier at the right comes back whenever the text is empty.
        setClearDrawable(android.R.drawable.ic_menu_close_clear_cancel);
    }
}
