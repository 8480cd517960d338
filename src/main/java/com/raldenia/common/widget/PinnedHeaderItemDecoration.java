/*
 * Draws a copy of the current section's header row over the top of a RecyclerView. On each frame
 * it walks back from the first visible row to the nearest row the adapter marks as a header type.
 * It binds that row into a cached ViewHolder and draws it at the list's top padding, shifted up
 * when the next header row rises into it. Nothing is drawn unless the adapter implements
 * PinnedHeaderAdapter.
 */
package com.raldenia.common.widget;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the header row of the section at the top of a list drawn over the list; the next header
 * pushes it up. The adapter tells which view types are headers.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The holder is reused across frames; headerPosition is the row it was last bound to, and
     * NO_POSITION forces a rebind.
     */
    private RecyclerView.ViewHolder header;
    private int headerPosition = RecyclerView.NO_POSITION;

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof PinnedHeaderAdapter) || parent.getChildCount() == 0) {
            return;
        }
        PinnedHeaderAdapter pinned = (PinnedHeaderAdapter) adapter;
        // This may be NO_POSITION (-1); the walk then ends at once and nothing is drawn.
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int position = first;
        while (position >= 0 && !pinned.isPinnedHeaderType(adapter.getItemViewType(position))) {
            position--;
        }
        if (position < 0) {
            return;
        }
        int type = adapter.getItemViewType(position);
        if (header == null || header.getItemViewType() != type) {
            header = adapter.createViewHolder(parent, type);
            headerPosition = RecyclerView.NO_POSITION;
        }
        View view = header.itemView;
        // Binding and measuring happen only when the section changes, at the list's inner width
        // with unbounded height.
        if (headerPosition != position) {
            adapter.bindViewHolder(header, position);
            headerPosition = position;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition > first && childPosition != RecyclerView.NO_POSITION
                    && pinned.isPinnedHeaderType(adapter.getItemViewType(childPosition))) {
                // With a header height of 80 and the next header's top at 50, the offset is -30
                // and the pinned copy slides up; a top of 80 or more gives 0.
                offset = Math.min(0, child.getTop() - view.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        view.draw(canvas);
        canvas.restore();
    }

    public interface PinnedHeaderAdapter {
        boolean isPinnedHeaderType(int viewType);

        Object getPinnedHeaderInfo(int position);
    }
}
