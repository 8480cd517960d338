/*
 * Wraps a RecyclerView and an error TextView in a FrameLayout that is its only content. The error
 * view is stacked above the list and stays GONE until setError shows it. A scroll listener calls
 * OnLoadMoreListener when the last adapter row is visible, the mode is not DISABLED and the layout
 * manager is a LinearLayoutManager. So initWithLinearLayout, or setting such a manager on
 * getRecyclerView, must come first for load-more to work. Tapping the error view hides it and
 * calls OnTryLoadListener; starting a refresh also hides it.
 */
package com.raldenia.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh RecyclerView with load-more at the end of the list and an error view that
 * retries when tapped. Its content is built here; SwipeRefreshController drives it.
 */
public class SmartSwipeRefreshLayout extends SwipeRefreshLayout {

    public enum Mode {
        /** Pull-down refresh and load-more. */
        BOTH,
        /** Neither. */
        DISABLED
    }

    /** Called when the last row of the list comes into view. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private final TextView errorView;
    private Mode mode = Mode.BOTH;
    /**
     * Holds only the listener added through setOnScrollListener; the load-more listener is not
     * kept here, so it is never removed.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnTryLoadListener onTryLoadListener;

    public SmartSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout content = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        content.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        errorView.setTextColor(Color.GRAY);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is hidden before the callback, so the list shows again even when no
                // listener is set.
                errorView.setVisibility(View.GONE);
                if (onTryLoadListener != null) {
                    onTryLoadListener.onTryLoad();
                }
            }
        });
        content.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // This runs on every onScrolled call, so the listener can be called several times
                // while the last row stays visible. With 20 items, a last visible position of 19
                // fires and 18 does not; an empty adapter never fires.
                if (mode != Mode.DISABLED && onLoadMoreListener != null && manager instanceof LinearLayoutManager
                        && view.getAdapter() != null && view.getAdapter().getItemCount() > 0
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition()
                        >= view.getAdapter().getItemCount() - 1) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void initWithLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Replaces the scroll listener set before (the load-more one stays). */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = listener;
        if (listener != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // setEnabled(false) stops the pull-down gesture, while the load-more check reads mode
        // itself.
        setEnabled(mode != Mode.DISABLED);
    }

    /** Stops the refresh spinner and shows {@code message} over the list; a tap retries. */
    public void setError(String message) {
        // This goes through the override below, which leaves the error view as it is when passed
        // false.
        setRefreshing(false);
        errorView.setText(message + "\n\n点击重试");
        errorView.setVisibility(View.VISIBLE);
    }

    /** Starting a refresh also hides the error view. */
    @Override
    public void setRefreshing(boolean refreshing) {
        // errorView is still null while the superclass constructor runs, so the check covers any
        // call made from there.
        if (refreshing && errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        super.setRefreshing(refreshing);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    public void setOnTryLoadListener(OnTryLoadListener listener) {
        onTryLoadListener = listener;
    }

    /** Pull-down is allowed only when the list is at its top. */
    @Override
    public boolean canChildScrollUp() {
        // The layout's direct child is the FrameLayout, so the list itself is asked whether it can
        // still scroll up.
        return recyclerView.canScrollVertically(-1);
    }
}
