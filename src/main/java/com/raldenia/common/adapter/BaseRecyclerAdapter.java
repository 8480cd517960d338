/*
 * Serves a list of items to RecyclerView. setData and addData replace or extend the list, mark
 * that data has arrived and notify. getItemCount, getItemViewType, onCreateViewHolder and
 * onBindViewHolder first ask showsEmptyView. When it is true they produce one row holding the
 * empty view; otherwise they pass through to the subclass hooks. Before any setData or addData
 * call, an empty list shows no rows at all rather than the empty view.
 */
package com.raldenia.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses write the *2 hooks; once data has been
 * set and getCount() is 0, the empty view (if any) is shown as the only row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A subclass's getItemViewType2 must not return this value, or its rows would be taken for the
     * empty row.
     */
    private static final int TYPE_EMPTY = Integer.MIN_VALUE + 7;

    protected Context context;
    protected List<T> items = new ArrayList<>();
    private View emptyView;
    /**
     * Stays false until setData or addData runs, so the empty view does not show before any data
     * has been given.
     */
    private boolean dataSet;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder2(RecyclerView.ViewHolder holder, int position);

    public int getItemViewType2(int position) {
        return 0;
    }

    /** Number of rows (without the empty view); subclasses add their own rows. */
    public int getCount() {
        return items.size();
    }

    public int getDataCount() {
        return items.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<T> getData() {
        return items;
    }

    public void setData(List<T> data) {
        // Copies the list, so later changes to the caller's list do not reach the adapter. A null
        // list becomes empty, which still lets the empty view show.
        items = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        dataSet = true;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            // Appends to the current items. A null list adds nothing but still counts as data
            // having been set.
            items.addAll(data);
        }
        dataSet = true;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        // Uses getCount rather than items.size(), so a subclass that adds its own rows to getCount
        // keeps the empty view hidden.
        return emptyView != null && dataSet && getCount() == 0;
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // While the empty view shows there is only position 0, and it always gets TYPE_EMPTY.
        return showsEmptyView() ? TYPE_EMPTY : getItemViewType2(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // A view can have only one parent, and the holder's view is added to the RecyclerView,
            // so the empty view is first detached from wherever it was attached before.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            return new RecyclerView.ViewHolder(emptyView) {
            };
        }
        return onCreateViewHolder2(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row has nothing to bind.
        if (holder.getItemViewType() != TYPE_EMPTY) {
            onBindViewHolder2(holder, position);
        }
    }
}
