/*
 * Shows filter options in a list and marks selected rows by setting the label selected and showing
 * an icon. Selected positions are kept in a SparseIntArray keyed by position; setSelection either
 * replaces them (single choice) or toggles one (multi choice), and each change calls
 * notifyDataSetChanged so getView redraws. getSelections reads the keys back for the caller.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.raldenia.houser.R;
import com.raldenia.houser.bean.FilterButtonBean;

import java.util.List;

public class FilterItemAdapter extends ArrayAdapter<FilterButtonBean> {
    /**
     * Values equal their keys, and -99 is the "absent" default when reading, so position 0 storing
     * 0 still counts as selected.
     */
    private SparseIntArray selectedPositions = new SparseIntArray();
    private boolean multiChoiceMode = false;

    public FilterItemAdapter(Context context, List<FilterButtonBean> items) {
        super(context, R.layout.house_filter_item_view, R.id.filter_name_view, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter puts the bean's text into filter_name_view; the selection state is then set
        // on both branches because recycled rows keep their previous state.
        View view = super.getView(position, convertView, parent);
        View textView = view.findViewById(R.id.filter_name_view);
        View icon = view.findViewById(R.id.filter_icon);

        boolean selected = selectedPositions.get(position, -99) != -99;
        if (selected) {
            textView.setSelected(true);
            icon.setVisibility(View.VISIBLE);
        } else {
            textView.setSelected(false);
            icon.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Changing the mode keeps existing selections; the next single-choice setSelection clears
     * them.
     */
    public void setAsMutilChoiceMode(boolean yes) {
        multiChoiceMode = yes;
    }

    public void setSelection(int position) {
        if (!multiChoiceMode) {
            selectedPositions.clear();
            selectedPositions.put(position, position);
        } else {
            // Toggle: choosing a selected position again removes it, e.g. selecting 2 twice leaves
            // no selection.
            if (selectedPositions.get(position, -99) != -99) {
                selectedPositions.delete(position);
            } else {
                selectedPositions.put(position, position);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void clearSelection(int position) {
        selectedPositions.delete(position);
        notifyDataSetChanged();
    }

    /**
     * Keys come back in ascending order because SparseIntArray keeps them sorted; no selection
     * gives a zero-length array.
     */
    public int[] getSelections() {
        int[] positions = new int[selectedPositions.size()];
        for (int i = 0, l = selectedPositions.size(); i < l; i++) {
            positions[i] = selectedPositions.keyAt(i);
        }
        return positions;
    }
}
