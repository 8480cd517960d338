/*
 * Draws one dot per page of the ViewPager it listens to, and can move that pager on a timer.
 * setViewPager swaps the page-change listener, asks for a new layout and restarts the timer.
 * getPageCount feeds both measuring and drawing, using AdPagerAdapter's list count instead of its
 * page count. The timer is a single Runnable on a main-looper Handler, and schedule() always
 * removes any pending post before posting again, so at most one is ever queued. It posts only
 * while auto scroll is on, the view is attached and a pager is set.
 */
package com.raldenia.houser.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.raldenia.houser.adapter.AdPagerAdapter;

/**
 * Row of dots under a ViewPager, the current page's dot filled. For the endless AdPagerAdapter
 * the dots stand for its real ads (page % ad count). With auto scroll on, the pager moves one page
 * forward every few seconds while this view is attached; a page change by hand restarts the wait.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Milliseconds between automatic advances, and also the fresh wait that a drag starts.
     */
    private static final long AUTO_SCROLL_INTERVAL = 4000;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint idlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    /**
     * Bound to the main looper, so advance runs on the UI thread where the ViewPager is changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ViewPager viewPager;
    private boolean autoScroll;
    /**
     * Kept by onAttachedToWindow and onDetachedFromWindow, so setting a pager or turning auto
     * scroll on while off-window posts nothing.
     */
    private boolean attached;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            // With one or no real pages it does not move, but it still reschedules, so scrolling
            // starts by itself once more pages appear.
            if (viewPager != null && viewPager.getAdapter() != null && getPageCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Wraps at the adapter's own count, not the dot count: a plain adapter with 3
                // pages goes 0, 1, 2, 0, while an endless ad adapter wraps only at the end of its
                // getCount.
                if (next >= viewPager.getAdapter().getCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
            }
            // Re-posting from inside run keeps the cycle going for as long as schedule's
            // conditions hold.
            schedule();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2 the radius is 7 px and the gap between dots is 16 px.
        radius = 3.5f * density;
        spacing = 8 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        idlePaint.setStyle(Paint.Style.FILL);
        idlePaint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
    }

    public void setViewPager(ViewPager pager) {
        // Unhooks the old pager so its page changes no longer redraw or reschedule this view.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
        // The new adapter may have a different dot count, and so a different width, hence a new
        // layout as well as a redraw.
        requestLayout();
        invalidate();
        schedule();
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(advance);
        if (autoScroll && attached && viewPager != null) {
            handler.postDelayed(advance, AUTO_SCROLL_INTERVAL);
        }
    }

    /**
     * Number of dots; it is 0 with no pager or no adapter, and onDraw then draws nothing.
     */
    private int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        if (adapter instanceof AdPagerAdapter) {
            return ((AdPagerAdapter) adapter).getListCount();
        }
        return adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // For 3 dots with a 7 px radius, 16 px spacing and no padding: 3·14 + 2·16 = 74, then ceil
        // plus 1 gives 75 px. The max keeps a count of 0 from subtracting a gap.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * spacing) + 1;
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
        // resolveSize lets an exact or smaller parent size override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The modulo maps an endless pager position onto the real ads: position 7 with 3 ads fills
        // dot 1.
        int current = viewPager.getCurrentItem() % count;
        float total = count * 2 * radius + (count - 1) * spacing;
        // Centres the row inside the padding; any width beyond the row is split evenly on both
        // sides.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Dot centres are one diameter plus one gap apart: with radius 7 and spacing 16, dot 1
            // sits at left + 7 + 30.
            float cx = left + radius + i * (2 * radius + spacing);
            canvas.drawCircle(cx, cy, radius, i == current ? fillPaint : idlePaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Drops the pending advance so a detached view does not keep moving the pager.
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selection only changes which dot is filled, so a redraw is enough.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only a drag reschedules; the settling and idle states that follow the timer's own
        // setCurrentItem leave the queued post alone.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            schedule();
        }
    }
}
