/*
 * Vertical text ticker: two stacked rows inside the ll_text container, each holding two TextViews,
 * are filled from items, each item split at '*' into left and right text. setData followed by
 * start begins the cycle. An animator pulls the first row up by one item height through a negative
 * top margin, then moves it to the bottom, refills both rows and restarts after a short pause;
 * stop cancels and discards the animator.
 */
package com.raldenia.houser.ui.home;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenia.common.utils.DensityUtil;
import com.raldenia.houser.R;

import java.util.List;

public class RunView extends FrameLayout {

    /**
     * Row height in dp; converted once to pixels in the constructor and used as the scroll
     * distance.
     */
    private int itemHeightDp =40;
    private int itemHeightPx;

    private List<String> items;
    /**
     * Index of the item the next updateTexts call writes into the first row.
     */
    int currentIndex = 0;
    private ViewGroup container;
    private long runDuration = 3000;
    private ValueAnimator animator;
    private long startDelay = 2000;


    public RunView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_run_text, this);
        container = (ViewGroup) findViewById(R.id.ll_text);
        itemHeightPx = DensityUtil.dip2px(context, itemHeightDp);
    }

    /**
     * Resets the index but neither redraws nor restarts; start must be called afterwards.
     */
    public void setData(List<String> items) {
        this.currentIndex = 0;
        this.items = items;

    }

    /**
     * Fills the first row with items[currentIndex] and the second with the next item, wrapping to
     * 0, and leaves currentIndex on that next item. With 3 items and currentIndex 2, the first row
     * shows item 2, the second item 0, and currentIndex ends at 0.
     */
    private void updateTexts() {
        LinearLayout first = (LinearLayout) container.getChildAt(0);
        LinearLayout second = (LinearLayout) container.getChildAt(1);

        TextView t11 = (TextView) first.getChildAt(0);
        TextView t12 = (TextView) first.getChildAt(1);

        TextView t21 = (TextView) second.getChildAt(0);
        TextView t22 = (TextView) second.getChildAt(1);

        String item = items.get(currentIndex);
        // Only the first two parts are used; an item without '*' leaves the right TextView holding
        // its previous text.
        String[] list = item.split("\\*");
        for (int i = 0; i < list.length; i++) {
            if (i == 0) {
                t11.setText(list[i]);
            }
            if (i == 1) {
                t12.setText(list[i]);
            }
        }

        /**Tag第几条内容*/
        first.setTag(currentIndex + "");
        currentIndex++;

        // Wrap so the second row shows item 0 after the last item.
        if (currentIndex == items.size()) {
            currentIndex = 0;
        }
        item = items.get(currentIndex);
        String[] list1 = item.split("\\*");

        for (int i = 0; i < list1.length; i++) {
            if (i == 0) {
                t21.setText(list1[i]);
            }
            if (i == 1) {
                t22.setText(list1[i]);
            }
        }
        second.setTag(currentIndex + "");
    }



    public void start() {
        if(items!=null){
            // A single item is shown without animation; an empty list only stops the ticker.
            if(items.isEmpty()){
                stop();
            }else if(items.size()==1){
                stop();
                updateTexts();
            }else{
                startAnimation();
            }
        }
    }

    public void setRunTime(long durationMillis){
        this.runDuration = durationMillis;
    }

    public void setDelayTime(long durationMillis){
        this.startDelay = durationMillis;
    }

    private void startAnimation() {
        // The null check keeps repeated start calls from building a second animator, so duration
        // and delay changes apply only after stop.
        if (animator == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            updateTexts();
            // Animates the offset from 0 to one full row height in pixels.
            animator = ValueAnimator.ofFloat(0, itemHeightPx);
            animator.setDuration(runDuration);
            animator.setStartDelay(startDelay);
            ScrollUpdateListener listener = new ScrollUpdateListener();
            listener.targetView = (LinearLayout) container.getChildAt(0);
            animator.addUpdateListener(listener);
            animator.start();
        }
    }


    public void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (animator != null) {
                animator.removeAllUpdateListeners();
                animator.cancel();
                animator = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        LinearLayout targetView;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Float current = (Float) animation.getAnimatedValue();
            // intValue truncates, so the final frame reaches exactly itemHeightPx.
            int margin = current.intValue();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) targetView.getLayoutParams();
            params.setMargins(0, -margin, 0, 0);
            targetView .setLayoutParams(params);

            // When the row has scrolled fully out, the row order is rotated instead of continuing.
            if(margin >= itemHeightPx){
                // Removing and re-adding moves the scrolled-out row to the bottom, making the
                // other row first.
                container .removeView(targetView );
                container .addView(targetView );
                params.setMargins(0, 0, 0, 0);
                targetView .setLayoutParams(params);
                targetView  = (LinearLayout) container .getChildAt(0);
                // The new first row already shows currentIndex, so it is rewritten with the same
                // text while the moved row gets the following item, keeping the change seamless.
                updateTexts();
                animation.cancel();
                // Rewinds the animator so the next start scrolls from 0 again, after the start
                // delay once more.
                animation.setCurrentPlayTime(0);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A stop during the 30 ms pause nulls animator, so the ticker stays
                        // stopped.
                        if(animator!=null){
                            animator.start();
                        }

                    }
                }, 30);
            }
        }
    }

}
