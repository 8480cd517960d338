/*
 * Shows one row per filter group, each with a title and a wrap of toggle buttons, and tracks which
 * buttons are picked. setData fixes which groups appear and in what order. onBindViewHolder
 * rebuilds each row's buttons from filterMap and marks the ones already in selectedFilters. Button
 * clicks edit that same map. Callers read the picks through getSelected and drop them with either
 * clearSelection, which also rebinds the rows.
 */
package com.raldenia.houser.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.widget.FlowLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.FilterButtonBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseListMoreFilterAdapter extends RecyclerView.Adapter<HouseListMoreFilterAdapter.ViewHolder> {

    /**
     * Buttons per group key; read on every bind, so it has to hold each key listed in filterKeys.
     */
    private HashMap<String, List<FilterButtonBean>> filterMap;
    private List<String> filterKeys;

    /**
     * Picked filters, keyed by group key, or by a per-button key for "special". Each value is
     * {group key, button name, button value}, and bind compares against index 2.
     */
    private HashMap<String, String[]> selectedFilters = new HashMap<>();

    /**
     * Only the five known keys are kept, always in the fixed order below whatever the map's
     * iteration order. Any other key in the map gets no row.
     */
    public void setData(HashMap<String, List<FilterButtonBean>> map) {
        filterMap = map;
        if (filterMap != null) {
            filterKeys = new ArrayList<>(filterMap.size());
            if (filterMap.containsKey("special")) {
                filterKeys.add("special");
            }
            if (filterMap.containsKey("propType")) {
                filterKeys.add("propType");
            }
            if (filterMap.containsKey("saleStatus")) {
                filterKeys.add("saleStatus");
            }
            if (filterMap.containsKey("sortType")) {
                filterKeys.add("sortType");
            }
            if (filterMap.containsKey("decoration")) {
                filterKeys.add("decoration");
            }
        }
    }

    /**
     * Returns the map's live values view, so later clicks or clears change what the caller holds.
     * Its order follows the HashMap, not the row order.
     */
    public Collection<String[]> getSelected() {
        return selectedFilters.values();
    }

    /**
     * Matches by reference, not by content, so only an array taken from getSelected removes its
     * entry. Keys are gathered first and removed after the loop, because removing during the entry
     * iteration would throw ConcurrentModificationException.
     */
    public void clearSelection(String[] filter) {
        ArrayList<String> keyToRemove = new ArrayList<>();
        for (Map.Entry<String, String[]> entry : selectedFilters.entrySet()) {
            if (filter == entry.getValue()) {
                keyToRemove.add(entry.getKey());
            }
        }
        for (String key : keyToRemove) {
            selectedFilters.remove(key);
        }
        // Rebinding recreates every button, so none keeps its selected look.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedFilters.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.house_list_filter_more_layout_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Unknown keys fall through the switch, and titleResId stays 0, so the raw key is shown as the
        // title.
        String filterKey = filterKeys.get(i);
        int titleResId = 0;
        switch (filterKey) {
            case "special":
                titleResId = R.string.preferential_and_vr;
                break;
            case "propType":
                titleResId = R.string.type;
                break;
            case "saleStatus":
                titleResId = R.string.sale_status;
                break;
            case "sortType":
                titleResId = R.string.sort;
                break;
            case "decoration":
                titleResId = R.string.decorate;
                break;
        }

        if (titleResId != 0) {
            viewHolder.mTitleTextView.setText(titleResId);
        } else {
            viewHolder.mTitleTextView.setText(filterKey);
        }

        List<FilterButtonBean> filters = filterMap.get(filterKey);
        // Buttons are recreated on each bind, so a recycled row never keeps buttons or selection
        // from another group.
        viewHolder.mFlowLayout.removeAllViews();
        if (filters != null && !filters.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(viewHolder.mFlowLayout.getContext());
            for (FilterButtonBean filter : filters) {
                TextView button = (TextView) inflater.inflate(R.layout.house_list_filter_more_layout_item_button, viewHolder.mFlowLayout, false);
                button.setText(filter.name);

                // "special" filters are multi-select, so each button gets its own key
                String key;
                // For value "7" the key becomes "multi-special-7". Every other group shares its
                // single group key, so it holds at most one entry.
                if ("special".equals(filterKey)) {
                    key = "multi-" + filterKey + "-" + filter.value;
                } else {
                    key = filterKey;
                }
                button.setTag(key);
                // A single-key group stores one value, so this lights only the button whose value
                // equals index 2 of the stored entry.
                if (selectedFilters.containsKey(key) && filter.value.equals(selectedFilters.get(key)[2])) {
                    button.setSelected(true);
                }

                // The listener captures this bind's filterKey and filter. The tag carries the key,
                // so the handler can tell single-choice from multi-choice buttons.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewGroup parent = (ViewGroup) v.getParent();
                        String key = (String) v.getTag();
                        // Read before the siblings are cleared; after that every tapped button
                        // would look unpicked.
                        boolean select = v.isSelected();
                        // For single-choice groups, every button and the group's entry are cleared
                        // first, so at most one stays picked.
                        if (!key.startsWith("multi-")) {
                            for (int j = 0, count = parent.getChildCount(); j < count; j++) {
                                parent.getChildAt(j).setSelected(false);
                            }
                            selectedFilters.remove(key);
                        }
                        // Tapping an unpicked single button empties the group and then picks it.
                        // Tapping the picked one finds select true, so it ends cleared. A multi
                        // button just toggles its own entry.
                        if (!select && !selectedFilters.containsKey(key)) {
                            selectedFilters.put(key, new String[]{filterKey, filter.name, filter.value});
                            v.setSelected(true);
                        } else {
                            selectedFilters.remove(key);
                            v.setSelected(false);
                        }
                    }
                });
                viewHolder.mFlowLayout.addView(button);
            }
        }
    }

    @Override
    public int getItemCount() {
        // There are no rows until setData has been given a non-null map.
        return filterKeys == null ? 0 : filterKeys.size();
    }


    /**
     * Holds the title and button container of one row, filled by ButterKnife from the annotated
     * ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.title_textView)
        TextView mTitleTextView;
        @InjectView(R.id.flowLayout)
        FlowLayout mFlowLayout;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
