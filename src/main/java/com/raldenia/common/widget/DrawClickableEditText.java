/*
 * The right compound drawable switches between the clear icon and the drawable that was there
 * before setClearDrawable, depending on whether the field is enabled and non-empty. onTextChanged
 * and setEnabled recompute it, so emptying the text through the icon puts the original drawable
 * back.
 */
package com.raldenia.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon at its right end while it holds text; tapping the icon empties it.
 */
public class DrawClickableEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    /**
     * Right drawable from before the clear icon, shown whenever the icon is hidden; may be null.
     */
    private Drawable rightDrawable;

    public DrawClickableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearDrawable(int drawableRes) {
        // Only the first call records it, so a later call does not save the clear icon itself as
        // the original.
        if (clearDrawable == null) {
            rightDrawable = getCompoundDrawables()[2];
        }
        clearDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        // At most as high as a line of text.
        int size = Math.min(clearDrawable.getIntrinsicHeight(), getLineHeight());
        // Keeps the icon's aspect ratio; for example, a 48x48 icon with a 40-pixel line height
        // becomes 40x40.
        int width = clearDrawable.getIntrinsicHeight() > 0
                ? clearDrawable.getIntrinsicWidth() * size / clearDrawable.getIntrinsicHeight() : size;
        clearDrawable.setBounds(0, 0, width, size);
        updateClearDrawable();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearDrawable();
    }

    private boolean showsClear() {
        return clearDrawable != null && length() > 0 && isEnabled();
    }

    private void updateClearDrawable() {
        if (clearDrawable != null) {
            Drawable[] drawables = getCompoundDrawables();
            Drawable right = showsClear() ? clearDrawable : rightDrawable;
            // Skips setCompoundDrawables when nothing changes, since that call requests a new
            // layout.
            if (drawables[2] != right) {
                setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearDrawable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the icon's left edge, less the drawable padding, to the right
        // edge. Touches there are consumed for every action, so the field itself does not react to
        // them, and only the lift clears the text.
        if (showsClear() && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()
                - getCompoundDrawablePadding()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
