/*
 * Draws the left/start and right/end compound drawables inline with the text, so they sit beside
 * the horizontally centered text rather than at the view edges. The drawable setters keep these
 * two drawables here and pass only top and bottom to the superclass. setText copies the text into
 * a SpannableStringBuilder, and updateSpans adds an object replacement character at each end
 * carrying a DrawableSpan that paints the drawable. getText strips those characters and spans, so
 * callers get back the text they set.
 */
package com.raldenia.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class DrawableCenterTextView extends FormatTextView {
    /**
     * The first and last characters are compared with this one to tell whether a drawable slot is
     * already present.
     */
    private final String placeholder = "\ufffc";//\uFFFC is an "object replacement character"

    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private int drawablePadding;

    private SpannableStringBuilder spannableText;

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // OR-ing keeps any vertical gravity from the attributes while adding horizontal centering.
        setGravity(getGravity() | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] drawableState = getDrawableState();

        // The superclass no longer holds these drawables, so pressed, focused and similar states
        // must be forwarded here; null and stateless drawables are skipped.
        Drawable[] drawables = {leftDrawable, rightDrawable};
        for (Drawable drawable : drawables) {
            if (drawable != null && drawable.isStateful()) {
                drawable.setState(drawableState);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        Drawable[] drawables = {leftDrawable, rightDrawable};
        for (Drawable drawable : drawables) {
            if (drawable != null && drawable.isStateful()) {
                drawable.setHotspot(x, y);
            }
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Passing null for left and right keeps the superclass from also drawing these drawables
        // at the view edges.
        setDrawables(left, right);
        super.setCompoundDrawables(null, top, null, bottom);
    }

    private void setDrawables(Drawable left, Drawable right) {
        leftDrawable = left;
        rightDrawable = right;
        // The state is applied at once so a drawable set while the view is pressed matches it. The
        // callback lets the drawable's invalidation reach this view, which verifyDrawable accepts.
        int[] drawableState = getDrawableState();

        if (left != null) {
            left.setState(drawableState);
            left.setCallback(this);
        }
        if (right != null) {
            right.setState(drawableState);
            right.setCallback(this);
        }

        updateSpans();

        if (spannableText != null) {
            // Re-setting the text without the old placeholders, whose spans hold the old drawables,
            // refreshes the display with placeholders for the new ones.
            setText(getText());
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidation from the inline drawables would not trigger a redraw.
        return who == leftDrawable || who == rightDrawable || super.verifyDrawable(who);
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        setDrawables(start, end);
        super.setCompoundDrawablesRelative(null, top, null, bottom);
    }

    @Override
    public void setCompoundDrawablePadding(int pad) {
        super.setCompoundDrawablePadding(pad);
        // Only spans created later read this value; spans already in the text keep their old
        // padding until the text is set again.
        drawablePadding = pad;
    }

    @Override
    public CharSequence getText() {
        CharSequence text = super.getText();

        if (text != null && text.length() > 0 && text instanceof Spanned) {
            SpannableStringBuilder s = new SpannableStringBuilder(text);
            DrawableSpan[] spans = s.getSpans(0, s.length(), DrawableSpan.class);
            if (spans != null && spans.length > 0) {
                for (DrawableSpan span : spans) {
                    s.removeSpan(span);
                }
            }
            if (s.charAt(0) == placeholder.charAt(0)) {
                s.delete(0, 1);
            }
            // The length check covers text that was only one placeholder, which is empty after the
            // first delete.
            if (s.length() > 0 && s.charAt(s.length() - 1) == placeholder.charAt(0)) {
                s.delete(s.length() - 1, s.length());
            }
            text = s;
        }

        return text;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null becomes empty text, and empty text never gets placeholders because updateSpans
        // needs at least one character.
        spannableText = new SpannableStringBuilder(text == null ? "" : text);
        updateSpans();
        super.setText(spannableText, type);
    }

    private void updateSpans() {
        if (leftDrawable != null || rightDrawable != null) {
            if (spannableText != null && spannableText.length() != 0) {
                int textLength = spannableText.length();

                if (leftDrawable != null && spannableText.charAt(0) != placeholder.charAt(0)) {
                    spannableText.insert(0, placeholder);
                    DrawableSpan span = new DrawableSpan(leftDrawable, drawablePadding);
                    spannableText.setSpan(span, 0, placeholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // the left placeholder may have shifted the text by one
                textLength = spannableText.length();

                if (rightDrawable != null && spannableText.charAt(textLength - 1) != placeholder.charAt(0)) {
                    spannableText.append(placeholder);
                    DrawableSpan span = new DrawableSpan(rightDrawable, drawablePadding);
                    spannableText.setSpan(span, textLength, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    public static class DrawableSpan extends ReplacementSpan {
        private int width;
        private int height;
        private final Rect bounds = new Rect();
        private final Drawable drawable;
        private final int padding;

        public DrawableSpan(Drawable drawable, int padding) {
            this.drawable = drawable;
            this.padding = padding;

            // The size is fixed from the bounds at construction. A drawable with no bounds set
            // gives width 0, so the span takes up only the padding.
            drawable.copyBounds(bounds);

            width = bounds.width();
            height = bounds.height();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // fm is left untouched, so the drawable does not enlarge the line height. For example,
            // width 24 and padding 8 give 32 pixels.
            return width + padding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.save();
            // Centers the drawable on the line. For example, with top 40, bottom 80 and height 20,
            // transY is 50.
            int transY = top + (bottom - top) / 2 - height / 2;
            // The padding comes before the drawable for both spans, so a right drawable is
            // separated from the text but a left one is not.
            canvas.translate(x + padding, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
