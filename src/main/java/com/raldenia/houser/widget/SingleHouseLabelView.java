package com.raldenia.houser.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One line of small label chips (district, sale points). Labels that do not fit in the width are
 * left out; with an unbounded width (e.g. inside a HorizontalScrollView) all are shown. Empty
 * labels are skipped. Colour mode gives each chip its own colour, the plain mode grey chips.
 */
public class SingleHouseLabelView extends ViewGroup {

    private static final int[] COLORS = {
            Color.parseColor("#4fa3e8"), Color.parseColor("#ffa936"),
            Color.parseColor("#2bb673"), Color.parseColor("#f25f5c")
    };

    private boolean colorMode;
    /**
     * How many leading children fit on the line, as found by the last measure.
     */
    private int fittingCount;

    public SingleHouseLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorMode(boolean colorMode) {
        this.colorMode = colorMode;
        // Only TextViews are ever added, so the cast holds; each chip is restyled by its position.
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i), i);
        }
    }

    public void setLabels(String[] labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (String label : labels) {
            // Null, empty and blank labels are skipped; the trimmed text is shown.
            if (TextUtils.isEmpty(label) || TextUtils.isEmpty(label.trim())) {
                continue;
            }
            TextView view = new TextView(getContext());
            view.setText(label.trim());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            view.setSingleLine(true);
            view.setGravity(Gravity.CENTER);
            view.setPadding(dp(4), dp(1), dp(4), dp(1));
            // The index is the child count before adding, so colours follow position among the
            // shown chips, not among the input labels.
            style(view, getChildCount());
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void style(TextView view, int index) {
        int color = colorMode ? COLORS[index % COLORS.length] : Color.parseColor("#888888");
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.TRANSPARENT);
        // Hairline border: half a dp, at least 1 px.
        background.setStroke(Math.max(1, dp(1) / 2), colorMode ? color : Color.parseColor("#d5d5d5"));
        background.setCornerRadius(dp(2));
        view.setBackground(background);
        view.setTextColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width counts as unlimited, so every label fits.
        int available = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int gap = dp(5);
        int used = 0;
        int height = 0;
        fittingCount = 0;
        // Children are measured at their natural width, so no chip is squeezed or cut.
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childSpec, childSpec);
            // A gap is needed only before the second and later chips, e.g. chips of 40 and 30 px
            // with a 10 px gap need 80 px.
            int needed = child.getMeasuredWidth() + (i > 0 ? gap : 0);
            // Only an unbroken leading run counts: once one chip does not fit, later ones stay out
            // even if they are narrower.
            if (fittingCount == i && used + needed <= available) {
                used += needed;
                fittingCount++;
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // Left-out labels are hidden, not just unplaced, so they don't count as shown text. This
        // changes only when what fits changes, so it settles after one more pass.
        for (int i = 0; i < getChildCount(); i++) {
            int visibility = i < fittingCount ? VISIBLE : GONE;
            if (getChildAt(i).getVisibility() != visibility) {
                getChildAt(i).setVisibility(visibility);
            }
        }
        // An exact width is kept; otherwise the view shrinks to the chips shown.
        int width = widthMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : used + getPaddingLeft() + getPaddingRight();
        // Height is that of the tallest chip that fits; with no chips, only the padding.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int gap = dp(5);
        int innerHeight = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i < fittingCount) {
                // Chips are centred vertically in the height actually given.
                int top = getPaddingTop() + (innerHeight - child.getMeasuredHeight()) / 2;
                child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + gap;
            } else {
                // Left-out chips get a zero-size frame.
                child.layout(0, 0, 0, 0);
            }
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
