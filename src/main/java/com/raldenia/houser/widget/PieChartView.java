/*
 * Draws a pie chart of data supplied by initSrc. initSrc copies the values, resolves one colour
 * per value, keeps the texts and invalidates. onDraw recomputes the sum on every pass, fits the
 * circle to the smaller padded side and sweeps the slices in value order, writing each text at the
 * middle angle of its slice.
 */
package com.raldenia.houser.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Pie chart of the given values, clockwise from 12 o'clock, each slice its share of the sum.
 * Colours are "#rrggbb" strings; a missing one falls back to the default palette (orange, red,
 * blue, ...). Optional texts are written on their slices. Negative values count as 0; with nothing
 * to share out a grey disc is drawn.
 */
public class PieChartView extends View {

    /**
     * Picked by value index modulo 5, so a sixth value reuses the first colour.
     */
    private static final int[] DEFAULT_COLORS = {
            Color.parseColor("#ffa936"), Color.parseColor("#f2654b"), Color.parseColor("#4fa3e8"),
            Color.parseColor("#2bb673"), Color.parseColor("#a37bd9")
    };

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    /**
     * Starts empty, so a draw before initSrc shows the grey disc.
     */
    private float[] values = new float[0];
    /**
     * After initSrc it has exactly one entry per value, so onDraw can index it with the value
     * index.
     */
    private int[] colors = new int[0];
    /**
     * Held as given; it may be null or shorter than the values, and onDraw checks both cases.
     */
    private String[] texts;

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slicePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void initSrc(float[] values, String[] colors, String[] texts) {
        // Cloned, so later changes to the caller's array do not reach the chart before the next
        // initSrc.
        this.values = values != null ? values.clone() : new float[0];
        this.colors = new int[this.values.length];
        for (int i = 0; i < this.values.length; i++) {
            // The default is chosen first and replaced only by a non-null entry that parses:
            // colours {null, "bad"} give the first two defaults.
            int color = DEFAULT_COLORS[i % DEFAULT_COLORS.length];
            if (colors != null && i < colors.length && colors[i] != null) {
                try {
                    color = Color.parseColor(colors[i]);
                } catch (IllegalArgumentException e) {
                    // keeps the default colour
                }
            }
            this.colors[i] = color;
        }
        this.texts = texts;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 120 dp each way; resolveSize lets the parent's spec override it.
        int size = Math.round(120 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle fits the smaller padded side; if padding takes all the space the radius is
        // not positive and nothing is drawn.
        float radius = Math.min(width, height) / 2;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Negative values are clamped here and again for each sweep, so the drawn shares still add
        // up to 360 degrees.
        float sum = 0;
        for (float value : values) {
            sum += Math.max(0, value);
        }
        if (sum <= 0) {
            slicePaint.setColor(Color.parseColor("#cccccc"));
            canvas.drawCircle(cx, cy, radius, slicePaint);
            return;
        }

        // Canvas angles start at 3 o'clock and grow clockwise, so -90 is 12 o'clock. For values
        // {1, 3} the sum is 4: slice 0 sweeps 90 from -90 to 0, and slice 1 sweeps 270 from 0.
        float start = -90;
        for (int i = 0; i < values.length; i++) {
            float sweep = Math.max(0, values[i]) / sum * 360;
            if (sweep <= 0) {
                continue;
            }
            slicePaint.setColor(colors[i]);
            // A value holding the whole sum sweeps 360 and is drawn as a full circle instead of an
            // arc.
            if (sweep >= 360) {
                canvas.drawCircle(cx, cy, radius, slicePaint);
            } else {
                canvas.drawArc(bounds, start, sweep, true, slicePaint);
            }
            if (texts != null && i < texts.length && texts[i] != null) {
                // Text goes at the slice's middle angle, 60% of the way out: for slice 1 above
                // that is 135 degrees, down-left of centre.
                double middle = Math.toRadians(start + sweep / 2);
                float tx = (float) (cx + Math.cos(middle) * radius * 0.6);
                // Ascent is negative, so subtracting half of ascent plus descent moves the
                // baseline down until the text is vertically centred on the point.
                float ty = (float) (cy + Math.sin(middle) * radius * 0.6) - (textPaint.ascent() + textPaint.descent()) / 2;
                canvas.drawText(texts[i], tx, ty, textPaint);
            }
            start += sweep;
        }
    }
}
