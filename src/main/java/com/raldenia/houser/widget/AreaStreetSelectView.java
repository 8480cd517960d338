/*
 * A two-tab filter panel: the first tab shows an area list beside a street list, the second shows
 * a subway line list beside a station list. loadArea is the entry point; it stores the city id,
 * clears both selections, hides the subway tab, requests subway lines and loads the areas, and
 * later clicks drive the street and station loads. Each list gets an extra "all" row prepended at
 * index 0. Picking an area or street clears the subway selection, and picking a line or station
 * clears the area one. Either choice reaches the caller through one six-argument listener. The
 * fields must be injected in onFinishInflate before anything is loaded.
 */
package com.raldenia.houser.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps2d.model.LatLng;
import com.raldenia.common.adapter.BaseRecyclerAdapter;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.helper.SwipeRefreshController;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.api.AddressListApi;
import com.raldenia.houser.api.SubwayApi;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.bean.SubwayBean;

import java.util.ArrayList;
import java.util.List;

public class AreaStreetSelectView
        extends LinearLayout
        implements TabLayout.OnTabSelectedListener {
    /**
     * Passed as the line and station id when a selection does not name one, and used as the lineId
     * of the "all subway" row.
     */
    private static final int NO_ID = -1;

    @InjectView(R.id.list_view1)
    SmartSwipeRefreshLayout mAreaLlistView;

    @InjectView(R.id.list_view2)
    public SmartSwipeRefreshLayout mStreetLlistView;

    @InjectView(R.id.list_view3)
    SmartSwipeRefreshLayout mSubwayLineSSRL;

    @InjectView(R.id.list_view4)
    public SmartSwipeRefreshLayout mSubwayStationSSRL;

    @InjectView(R.id.area_layout)
    public ViewGroup mAreaLayout;

    @InjectView(R.id.subway_layout)
    public ViewGroup mSubwayLayout;

    @InjectView(R.id.tabLayout)
    public TabLayout mTabLayout;

    /**
     * Both controllers are created lazily on the first load and then reused, so later loads only
     * refresh their first page.
     */
    private SwipeRefreshController<CityListBean> areaController;
    private SwipeRefreshController<CityListBean> streetController;

    /**
     * Area and street requests use separate API objects, because each keeps its own requestType
     * and name between loads.
     */
    private AddressListApi areaApi = new AddressListApi();
    private AddressListApi streetApi = new AddressListApi();
    private AreaAdapter areaAdapter;
    private StreetAdapter streetAdapter;

    private OnSelectAreaStreetListener listener;

    /**
     * The selection currently being browsed; selectedStreet is set only once a street row is
     * clicked.
     */
    private String selectedArea;
    private String selectedStreet;
    // area that was current when a street was last picked
    private String lastSelectedArea;
    /**
     * Row index in the area list that gets the white background; 0 is the "all area" row.
     */
    private int selectedAreaPosition = 0;
    /**
     * Stored by loadArea before loadSubway runs, because the subway request reads it.
     */
    private int cityId;

    public AreaStreetSelectView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection must come first, since every following line uses an injected field.
        ButterKnife.inject(this);
        mAreaLlistView.initWithLinearLayout();
        mStreetLlistView.initWithLinearLayout();
        mSubwayLineSSRL.initWithLinearLayout();
        mSubwayStationSSRL.initWithLinearLayout();
        // The station list stays hidden until a line other than "all subway" is clicked.
        mSubwayStationSSRL.setVisibility(INVISIBLE);
        mTabLayout.setOnTabSelectedListener(this);
    }

    public interface OnSelectAreaStreetListener {
        /**
         * Area choices pass NO_ID for both ids and null names for the subway. Subway choices pass
         * null for area and street.
         */
        void onSelectAreaStreet(String area, String street, int lineNo, String lineName, int stationId, String stationName);
    }

    public void clearSelection() {
        // Clears the area side first, then the subway side.
        resetAreaSelection();
        resetSubwaySelection();
    }

    private void resetAreaSelection() {
        selectedArea = null;
        selectedStreet = null;
        selectedAreaPosition = 0;
        // Before the first area load there is no adapter, so nothing is refreshed. Otherwise
        // loadStreets with code 0 hides the street list.
        if (areaAdapter != null) {
            areaAdapter.notifyDataSetChanged();
            loadStreets(0, null);
        }
    }

    private void resetSubwaySelection() {
        selectedLine = null;
        selectedStation = null;
        if (lineAdapter != null) {
            // -1 leaves no line row with the white background.
            lineAdapter.selectedLineIndex = -1;
            lineAdapter.notifyDataSetChanged();
            mSubwayStationSSRL.setVisibility(INVISIBLE);
            // The station adapter exists only after a line has been opened once; its indices go
            // back to row 0 of the first line.
            if (stationAdapter != null) {
                stationAdapter.selectedStationIndex = 0;
                stationAdapter.selectedLineIndex = 0;
                stationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tab 0 is always the area tab, and the subway tab can only be the second one. Showing adds it
     * if there is one tab; hiding removes index 1 if there are two. With a single tab, the whole
     * bar is hidden.
     */
    private void setSubwayTabVisible(boolean visible) {
        int count = mTabLayout.getTabCount();
        if (visible) {
            if (count == 1) {
                mTabLayout.addTab(mTabLayout.newTab().setText(R.string.subway));
            }
            mTabLayout.setVisibility(VISIBLE);
        } else {
            if (count == 2) {
                mTabLayout.removeTabAt(1);
            }
            mTabLayout.setVisibility(GONE);
        }
    }

    public void loadArea(int cityId, String city) {
        this.cityId = cityId;
        clearSelection();
        // Hides the subway tab so that it comes back only if this city's line request returns at
        // least one line.
        setSubwayTabVisible(false);
        // The line request is asynchronous and separate from the area load below.
        loadSubway();
        // Request type 1 asks for the areas of the named city; loadStreets uses type 2 for the
        // streets of an area.
        areaApi.requestType = 1;
        areaApi.name = city;
        if (areaController == null) {
            areaAdapter = new AreaAdapter(getContext());
            mAreaLlistView.setAdapter(areaAdapter);
            areaController = new SwipeRefreshController<CityListBean>(getContext(), mAreaLlistView, areaApi, areaAdapter) {
                @Override
                public boolean onSuccessResponse(CityListBean response) {
                    if (response != null && response.getDataList() != null) {
                        ArrayList<CityListBean.CityBean> list = response.getDataList();
                        CityListBean.CityBean bean = new CityListBean.CityBean();
                        bean.setName(AreaStreetSelectView.this.getContext().getString(R.string.all_area));
                        // Prepends the "all area" row, so areas [P, Q] become [all, P, Q] and a
                        // click on row 0 means the whole city.
                        list.add(0, bean);
                        // Each successful area load returns the panel to the area tab and hides
                        // the street list until an area is clicked.
                        mTabLayout.getTabAt(0).select();
                        mStreetLlistView.setVisibility(INVISIBLE);
                        selectedArea = response.getDataList().get(0).getName();
                        areaAdapter.setData(list);
                    }
                    return true;
                }
            };
        }
        areaController.loadFirstPage();
    }

    private class AreaAdapter extends BaseRecyclerAdapter<CityListBean.CityBean> {

        AreaAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View itemView = layoutInflater.inflate(R.layout.house_filter_area_item_view, viewGroup, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, int i) {
            bindAreaItem(viewHolder, i);
        }

        private void bindAreaItem(RecyclerView.ViewHolder viewHolder, final int position) {
            ItemViewHolder vh = (ItemViewHolder) viewHolder;
            final CityListBean.CityBean city = getItem(position);
            vh.mFilterName.setText(city.getName());
            vh.mFilterIcon.setVisibility(GONE);
            vh.itemView.setSelected(false);
            // Only the row at selectedAreaPosition gets the white background.
            vh.mFilterItemLayout.setBackgroundColor(selectedAreaPosition == position ? Color.WHITE : 0xf2f2f2);
            // The area name is marked only for the area where the committed street was picked.
            vh.mFilterName.setSelected(selectedStreet != null && city.getName().equals(lastSelectedArea));
            vh.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAreaPosition = position;
                    selectedArea = city.getName();
                    // Row 0 is the "all area" row. Its choice is reported at once with no street,
                    // and the subway selection is cleared only when a listener is set.
                    if (position == 0) {
                        if (listener != null) {
                            resetSubwaySelection();
                            selectedStreet = null;
                            listener.onSelectAreaStreet(selectedArea, null, NO_ID, null, NO_ID, null);
                        }
                    }

                    areaAdapter.notifyDataSetChanged();
                    // loadStreets hides the street list when the code is 0 and otherwise loads
                    // that area's streets.
                    loadStreets(city.getCode(), selectedArea);
                }
            });
        }
    }

    /**
     * areaName is stored in streetApi.name, and the street rows compare that value with
     * lastSelectedArea. The visibility check avoids setting VISIBLE again.
     */
    private void loadStreets(int areaCode, String areaName) {
        if (areaCode == 0) {
            mStreetLlistView.setVisibility(INVISIBLE);
        } else {
            if (mStreetLlistView.getVisibility() != VISIBLE) {
                mStreetLlistView.setVisibility(VISIBLE);
            }
            streetApi.requestType = 2;
            streetApi.name = areaName;
            if (streetController == null) {
                streetAdapter = new StreetAdapter(getContext());
                mStreetLlistView.setAdapter(streetAdapter);
                streetController = new SwipeRefreshController<CityListBean>(getContext(), mStreetLlistView, streetApi, streetAdapter) {
                    @Override
                    public boolean onSuccessResponse(CityListBean response) {
                        ArrayList<CityListBean.CityBean> list;
                        if (response != null && response.getDataList() != null) {
                            list = response.getDataList();
                        } else {
                            // A missing list still produces one row. Streets [A, B] become [all,
                            // A, B], and no data becomes just [all].
                            list = new ArrayList<>();
                        }
                        CityListBean.CityBean bean = new CityListBean.CityBean();
                        bean.setName(AreaStreetSelectView.this.getContext().getString(R.string.all));
                        list.add(0, bean);
                        streetAdapter.setData(list);
                        return true;
                    }
                };
            }
            streetController.loadFirstPage();
        }
    }

    private class StreetAdapter extends BaseRecyclerAdapter<CityListBean.CityBean> {

        public StreetAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View itemView = layoutInflater.inflate(R.layout.house_filter_item_view, viewGroup, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, int i) {
            bindStreetItem(viewHolder, i);
        }

        private void bindStreetItem(RecyclerView.ViewHolder viewHolder, final int position) {
            ItemViewHolder vh = (ItemViewHolder) viewHolder;
            final CityListBean.CityBean city = getItem(position);
            vh.mFilterName.setText(city.getName());

            // A street is checked only when the loaded street list belongs to the area where the
            // street was picked and the names match. For example, street X picked under P stays
            // unchecked while area Q's list is shown, even if Q also has an X.
            if (lastSelectedArea != null && lastSelectedArea.equals(streetApi.name) &&
                    selectedStreet != null && selectedStreet.equals(city.getName())) {
                vh.mFilterIcon.setVisibility(VISIBLE);
                vh.itemView.setSelected(true);
            } else {
                vh.mFilterIcon.setVisibility(GONE);
                vh.itemView.setSelected(false);
            }

            vh.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Committing a street clears the subway selection and records the area in
                    // lastSelectedArea. The area list is then redrawn so that the area name mark
                    // moves.
                    resetSubwaySelection();
                    lastSelectedArea = selectedArea;
                    selectedStreet = city.getName();
                    areaAdapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelectAreaStreet(selectedArea, selectedStreet, NO_ID, null, NO_ID, null);
                        // The street list is redrawn only when a listener is set, so without one
                        // the checkmark does not move at once.
                        StreetAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * One holder type serves all four adapters. The item layout and area item layout both supply
     * the three ids.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.filter_item_layout)
        View mFilterItemLayout;
        @InjectView(R.id.filter_name_view)
        TextView mFilterName;
        @InjectView(R.id.filter_icon)
        View mFilterIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Each call builds a new SubwayApi and, on response, a new LineAdapter that replaces the old
     * one, with pull-to-refresh disabled. A non-empty result gets an "all subway" row with lineId
     * NO_ID in front, so 3 lines become 4 rows, and the subway tab is shown. An empty or missing
     * list leaves the new adapter without data and the tab hidden.
     */
    public void loadSubway() {
        subwayApi = new SubwayApi();
        subwayApi.cityId = cityId;
        HttpClient.newInstance(getContext()).loadingRequest(subwayApi, new BeanRequest.SuccessListener<PagedListBean<SubwayBean>>() {
            @Override
            public void onResponse(PagedListBean<SubwayBean> response) {
                lineAdapter = new LineAdapter(getContext());
                mSubwayLineSSRL.setAdapter(lineAdapter);
                mSubwayLineSSRL.setMode(SmartSwipeRefreshLayout.Mode.DISABLED);

                List<SubwayBean> list = response.getDataList();
                if (list != null && !list.isEmpty()) {
                    List<SubwayBean> result = new ArrayList<>(list.size() + 1);
                    SubwayBean bean = new SubwayBean();
                    bean.lineId = NO_ID;
                    bean.lineName = getContext().getString(R.string.all_subway);
                    result.add(bean);
                    result.addAll(list);
                    lineAdapter.setData(result);
                    setSubwayTabVisible(true);
                }
                lineAdapter.notifyDataSetChanged();
            }
        });
    }

    public class LineAdapter extends BaseRecyclerAdapter<SubwayBean> {
        /**
         * Row with the white background; -1 means none. It tracks the line being browsed, while
         * the checked state uses the committed selectedLine.
         */
        private int selectedLineIndex = -1;

        public LineAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View itemView = layoutInflater.inflate(R.layout.house_filter_area_item_view, viewGroup, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, int i) {
            bindLineItem(viewHolder, i);
        }

        private void bindLineItem(RecyclerView.ViewHolder viewHolder, final int position) {
            ItemViewHolder vh = (ItemViewHolder) viewHolder;
            final SubwayBean line = getItem(position);
            vh.mFilterName.setText(line.lineName);
            vh.mFilterItemLayout.setBackgroundColor(selectedLineIndex == position ? Color.WHITE : 0xf2f2f2);
            vh.mFilterIcon.setVisibility(GONE);
            // Checked state compares lineId with the committed selectedLine, so a line that is
            // only opened for browsing is not marked.
            vh.itemView.setSelected(
                    selectedLine != null && selectedLine.lineId == line.lineId
            );
            vh.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedLineIndex = position;

                    // Row 0 commits "all subway" right away, reporting line number 0 with its name
                    // and clearing the area selection. Other rows only open the station list, and
                    // the line is committed when a station is clicked.
                    if (position == 0 && listener != null) {
                        selectedLine = line;
                        listener.onSelectAreaStreet(null, null, 0, line.lineName, NO_ID, null);
                        mSubwayStationSSRL.setVisibility(INVISIBLE);
                        resetAreaSelection();
                        LineAdapter.this.notifyDataSetChanged();
                    } else {
                        mSubwayStationSSRL.setVisibility(VISIBLE);
                        LineAdapter.this.notifyDataSetChanged();
                        loadSubwayStation(position);
                    }
                }
            });
        }
    }

    private LineAdapter lineAdapter;
    private SubwayApi subwayApi;
    private StationAdapter stationAdapter;
    /**
     * The committed subway choice; selectedLine is read by row binding in both subway adapters.
     */
    private SubwayBean selectedLine;
    private SubwayBean.StationBean selectedStation;

    public class StationAdapter extends BaseRecyclerAdapter<SubwayBean.StationBean> {
        /**
         * selectedStationIndex is the checked row. selectedLineIndex is the lineAdapter index of
         * the line whose stations are shown.
         */
        private int selectedStationIndex;
        private int selectedLineIndex;

        public StationAdapter(Context context) {
            super(context);
        }

        /**
         * Non-null data gets an "all" row at index 0, so 5 stations become 6 rows. Null is passed
         * to the base adapter unchanged.
         */
        public void setData(int lineIndex, List<SubwayBean.StationBean> data) {
            if (data != null) {
                List<SubwayBean.StationBean> result = new ArrayList<>(data.size() + 1);
                SubwayBean.StationBean all = new SubwayBean.StationBean();
                all.stationName = AreaStreetSelectView.this.getContext().getString(R.string.all);
                result.add(all);
                result.addAll(data);
                data = result;
            }
            super.setData(data);
            selectedLineIndex = lineIndex;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View itemView = layoutInflater.inflate(R.layout.house_filter_item_view, viewGroup, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, int i) {
            bindStationItem(viewHolder, i);
        }

        private void bindStationItem(RecyclerView.ViewHolder viewHolder, final int position) {
            ItemViewHolder vh = (ItemViewHolder) viewHolder;
            final SubwayBean.StationBean station = getItem(position);
            vh.mFilterName.setText(station.stationName);

            // With no committed line the id is 0. A row is checked only when it is the selected
            // index and the shown line's id equals the committed line's id, so opening another
            // line shows no checkmark.
            int lineId = selectedLine == null ? 0 : selectedLine.lineId;
            if (position == selectedStationIndex && lineAdapter.getItem(selectedLineIndex).lineId == lineId) {
                vh.mFilterIcon.setVisibility(VISIBLE);
                vh.itemView.setSelected(true);
            } else {
                vh.mFilterIcon.setVisibility(GONE);
                vh.itemView.setSelected(false);
            }

            vh.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedStationIndex = position;
                    // Clicking a station commits the line currently shown, not the row highlighted
                    // in the line list.
                    selectedLine = lineAdapter.getItem(selectedLineIndex);
                    selectedStation = station;
                    lineAdapter.notifyDataSetChanged();

                    if (listener != null) {
                        // Row 0 reports the whole line with station id 0; other rows report the
                        // station's id and name.
                        if (position == 0) {
                            listener.onSelectAreaStreet(null, null,
                                    selectedLine.lineId, selectedLine.lineName,
                                    0, null);
                        } else {
                            listener.onSelectAreaStreet(null, null,
                                    selectedLine.lineId, selectedLine.lineName,
                                    selectedStation.stationId, selectedStation.stationName);
                        }
                        // A subway choice clears the area selection and reloads nothing on that
                        // side.
                        resetAreaSelection();
                        StationAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 shows the area pair of lists; any other tab shows the subway pair.
        if (tab.getPosition() == 0) {
            mAreaLayout.setVisibility(View.VISIBLE);
            mSubwayLayout.setVisibility(View.GONE);
        } else {
            mAreaLayout.setVisibility(View.GONE);
            mSubwayLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Picks the middle row of the station list, counting the "all" row. 7 rows give index 3 and 6
     * rows give index 3. Returns null if no line was opened or the list is empty.
     */
    public LatLng getSubwayCenterStationPosition() {
        LatLng result = null;
        if (stationAdapter != null) {
            int size = stationAdapter.getCount();
            if (size != 0) {
                int index = size / 2;
                if (index >= size) {
                    index = 0;
                }
                SubwayBean.StationBean station = stationAdapter.getItem(index);
                result = new LatLng(station.latitude, station.longitude);
            }
        }
        return result;
    }

    /**
     * Uses the row at selectedStationIndex, which may be the "all" row at index 0.
     */
    public LatLng getSubwayCurrentStationPosition() {
        LatLng result = null;
        if (stationAdapter != null) {
            SubwayBean.StationBean station = stationAdapter.getItem(stationAdapter.selectedStationIndex);
            result = new LatLng(station.latitude, station.longitude);
        }
        return result;
    }

    /**
     * index is a row in lineAdapter and is also stored in the station adapter. The station adapter
     * is created on the first call and then only gets new data.
     */
    public void loadSubwayStation(int index) {
        SubwayBean line = lineAdapter.getItem(index);
        if (stationAdapter == null) {
            stationAdapter = new StationAdapter(getContext());
            mSubwayStationSSRL.setAdapter(stationAdapter);
        }
        stationAdapter.setData(index, line.stations);
        stationAdapter.notifyDataSetChanged();
    }

    public void setOnSelectAreaStreetListner(OnSelectAreaStreetListener listener) {
        this.listener = listener;
    }
}
