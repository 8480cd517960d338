/*
 * A filter bar of four tabs (area, price, house type, more) opens a drop-down popup for each tab,
 * writes every choice into one HouseSmallMapDataApi query object and mirrors it as tags on a
 * TagBar. Each choice path ends in applyFilter, which sets the tab highlights from the tags
 * present and then asks the FilterListener to reload, first fetching the device location for some
 * sort types. Deleting a tag comes back through onRemove, which undoes the matching query field
 * and popup selection. loadArea resets everything for a new city, and only the query object is
 * kept across instance-state saves.
 */
package com.raldenia.houser.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps2d.model.LatLng;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.widget.FormatTextView;
import com.raldenia.common.widget.ProgressHud;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.FilterItemAdapter;
import com.raldenia.houser.api.HouseListFilterParamApi;
import com.raldenia.houser.api.HouseSmallMapDataApi;
import com.raldenia.houser.bean.FilterButtonBean;
import com.raldenia.houser.bean.FilterButtonMapBean;
import com.raldenia.map.AmapLocationHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class HouseFilterView extends LinearLayout implements TagBar.OnDeleteListener {
   
    /**
     * Stays null until the options request in the constructor answers. A price or house-type
     * popup built before then offers only "unlimited".
     */
    private HashMap<String, List<FilterButtonBean>> filterOptions;
    /**
     * Asked to reload whenever the filter changes; while it is null, applyFilter only updates the
     * tab highlights.
     */
    private FilterListener filterListener;

    /**
     * Group ids, one per tab with the values 1 to 4, used as TagBar group keys; applyFilter and
     * onRemove dispatch on them.
     */
    private static final int GROUP_AREA = 1;
    private static final int GROUP_PRICE = GROUP_AREA + 1;
    private static final int GROUP_HOUSE_TYPE = GROUP_PRICE + 1;
    private static final int GROUP_MORE = GROUP_HOUSE_TYPE + 1;
    /**
     * Item ids inside a group. They share values with the group ids but live in a different id
     * space, so ITEM_AREA equal to GROUP_AREA is not a clash.
     */
    private static final int ITEM_AREA = 1;
    private static final int ITEM_PRICE = 2;

    @InjectView(R.id.tab_area)
    ViewGroup mTabAreaView;
    @InjectView(R.id.tab_price)
    ViewGroup mTabPriceView;
    @InjectView(R.id.tab_house_type)
    ViewGroup mTabHouseTypeView;
    @InjectView(R.id.tab_area_tv)
    FormatTextView mTabAreaTv;
    @InjectView(R.id.tab_price_tv)
    FormatTextView mTabPriceTv;
    @InjectView(R.id.tab_type_tv)
    FormatTextView mTabTypeTv;
    @InjectView(R.id.tab_more_tv)
    FormatTextView mTabMoreTv;

    @InjectView(R.id.tab_more)
    LinearLayout mTabMore;
    @InjectView(R.id.tagBar)
    TagBar mTagBar;

    /**
     * Adapters, popup content views and the area selector are built on first use and then reused,
     * so selections survive closing and reopening a popup.
     */
    private FilterItemAdapter priceAdapter;
    private FilterItemAdapter houseTypeAdapter;
    private AreaStreetSelectView areaStreetView;
    private HouseListMoreFilterLayout moreFilterLayout;

    private View areaView;
    private View priceView;
    private View houseTypeView;

    /**
     * The single query object that every selection writes into; getApi hands out this instance,
     * while loadArea and state restore replace it.
     */
    private HouseSmallMapDataApi filterApi = new HouseSmallMapDataApi();
    /**
     * Highlight state of the four tab labels, captured when a popup opens and put back when it
     * closes.
     */
    private boolean areaWasSelected;
    private boolean houseTypeWasSelected;
    private boolean priceWasSelected;
    private boolean moreWasSelected;

    /**
     * Starts the options request before inflating. Popups are built from filterOptions as it
     * stands when they first open, so a popup built before the response arrives keeps its shorter
     * list.
     */
    public HouseFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HouseListFilterParamApi filterOptionsApi = new HouseListFilterParamApi();
        HttpClient.newInstance(context).loadingRequest(filterOptionsApi, new BeanRequest.SuccessListener<FilterButtonMapBean>() {
            @Override
            public void onResponse(FilterButtonMapBean response) {
                filterOptions = (HashMap<String, List<FilterButtonBean>>) response.data;
            }
        });

        // The layout is merged into this LinearLayout, so its children become this view's own
        // children; getChildAt(0) later serves as the popup anchor.
        inflate(context, R.layout.house_filter_view_merge, this);
    }

    /**
     * Only the query object is saved; tags, tab texts and popup selections are not part of this
     * state.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.filterApi = this.filterApi;
        return ss;
    }

    /**
     * Expects the SavedState built by onSaveInstanceState and swaps in its query object.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.filterApi = ss.filterApi;
    }

    /**
     * Injection waits until inflation is finished so that all nine ids can be found. The delete
     * listener is set afterwards because mTagBar is null until injection.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this, this);
        mTagBar.setOnDeleteButtonClickListener(this);
    }

    /**
     * Each of the four tab ids opens its own popup; any other id does nothing.
     */
    @OnClick({R.id.tab_area, R.id.tab_price, R.id.tab_house_type, R.id.tab_more})
    public void clickTab(ViewGroup view) {
        switch (view.getId()) {
            case R.id.tab_area:
                showAreaFilter();
                break;

            case R.id.tab_price:
                showPriceFilter();
                break;

            case R.id.tab_house_type:
                showHouseTypeFilter();
                break;

            case R.id.tab_more:
                showMoreFilter();
                break;
        }
    }

    /**
     * The options layout is built once from filterOptions as they stand at first open. A fresh OK
     * listener is set on every open so that it dismisses the popup of this open.
     */
    private void showMoreFilter() {

        final PopupWindow popup = createPopup(2);

        if (moreFilterLayout == null) {
            moreFilterLayout = (HouseListMoreFilterLayout) View.inflate(getContext(), R.layout.house_list_filter_more_layout, null);
            moreFilterLayout.setData(filterOptions);
        }

        mTabMoreTv.setChecked(true);

        moreFilterLayout.setOkListener(new HouseListMoreFilterLayout.OnOkListener() {
            @Override
            public void onOk(Collection<String[]> selections) {
                // The dismiss listener restores the highlight saved when the popup opened, so
                // dismissing first lets the state that applyFilter sets below stand.
                if (popup.isShowing()) {
                    popup.dismiss();
                }

                // The more group is rebuilt from scratch: its old tags are removed, all five
                // fields fall back to "-1", then each selection adds its tag and value again.
                mTagBar.removeTag(GROUP_MORE);

                filterApi.setSpecial("-1");
                filterApi.setPropType("-1");
                filterApi.setSalesStatus("-1");
                filterApi.setSortType("-1");
                filterApi.setDecoration("-1");

                // Item ids run from 1 for each confirmed selection, which leaves 0 to the
                // preferential and VR shortcuts.
                int itemId = 0;
                for (String[] selection : selections) {
                    itemId++;
                    mTagBar.addTag(GROUP_MORE, itemId, selection[1], selection);
                    // Each selection is {key, label, value}, and onRemove later reads the same
                    // array back from the tag extra. Only special collects several values: for
                    // special "1" then special "2", the first replaces "-1" to give "1" and the
                    // second is appended to give "1,2". For the other keys a later selection
                    // overwrites an earlier one.
                    switch (selection[0]) {
                        case "special":
                            if (filterApi.getSpecial().contains("-1")) {
                                filterApi.setSpecial(selection[2]);
                            } else {
                                filterApi.setSpecial(filterApi.getSpecial() + "," + selection[2]);
                            }
                            break;

                        case "propType":
                            filterApi.setPropType(selection[2]);
                            break;

                        case "saleStatus":
                            filterApi.setSalesStatus(selection[2]);
                            break;

                        case "sortType":
                            filterApi.setSortType(selection[2]);
                            break;

                        case "decoration":
                            filterApi.setDecoration(selection[2]);
                            break;
                    }
                }

                mTagBar.rebuild();
                applyFilter();
            }
        });
        
        popup.setContentView(moreFilterLayout);
        popup.showAsDropDown(getChildAt(0));
    }

    /**
     * Sets the special filter to "1" and resets the other more-group fields to "-1" without
     * opening a popup. The tag extra has the same {key, label, value} shape, so deleting the tag
     * takes "1" out of special in onRemove.
     */
    public void selectPreferential() {
        filterApi.setSpecial("1");
        filterApi.setPropType("-1");
        filterApi.setSalesStatus("-1");
        filterApi.setSortType("-1");
        filterApi.setDecoration("-1");

        String name = getContext().getString(R.string.preferential);
        mTagBar.addTag(GROUP_MORE, 0, name, new String[]{"special", name, "1"});
        mTagBar.rebuild();

        applyFilter();
    }

    /**
     * Works like selectPreferential, but with the special value "2" and the VR label.
     */
    public void selectVR() {
        filterApi.setSpecial("2");
        filterApi.setPropType("-1");
        filterApi.setSalesStatus("-1");
        filterApi.setSortType("-1");
        filterApi.setDecoration("-1");

        String name = getContext().getString(R.string.vr_look_house);
        mTagBar.addTag(GROUP_MORE, 0, name, new String[]{"special", name, "2"});
        mTagBar.rebuild();

        applyFilter();
    }

    private void showPriceFilter() {
        mTabPriceTv.setChecked(true);
        final PopupWindow popup = createPopup(0);
        ListView listView;

        if (priceView == null) {
            // An "unlimited" row with value "0" is put first, so adapter position 0 means no price
            // limit and position n maps to entry n-1 of the intentPrice list. Without options the
            // list holds only that row.
            List<FilterButtonBean> data = filterOptions != null ? filterOptions.get("intentPrice") : null;
            List<FilterButtonBean> listData = new ArrayList<FilterButtonBean>(data != null ? data.size() + 1 : 1);
            listData.add(new FilterButtonBean(getContext().getString(R.string.unlimited), "0"));
            if (data != null) {
                listData.addAll(data);
            }

            priceAdapter = new FilterItemAdapter(getContext(), listData);
            priceView = View.inflate(getContext(), R.layout.listview_layout, null);
            listView = (ListView) priceView.findViewById(R.id.list_view);
            listView.setAdapter(priceAdapter);
            // The list is stored as the view's tag so that later opens can reach it without
            // another lookup.
            priceView.setTag(listView);
        } else {
            listView = (ListView) priceView.getTag();
        }

        // A click on the content view itself, rather than on a list row, closes the popup.
        priceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // Set again on every open because the callback has to dismiss the popup instance of this
        // open.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }

                // The adapter selection is updated even for position 0, so a later open shows the
                // unlimited row as marked.
                priceAdapter.setSelection(position);
                if (position == 0) {
                    // 取消选择
                    mTagBar.removeTag(GROUP_PRICE);
                    filterApi.setAvePrice("0");
                } else {
                    View groupView = mTabPriceView.getChildAt(0);
                    FilterButtonBean item = priceAdapter.getItem(position);
                    filterApi.setAvePrice(item.value);
                    if (groupView instanceof TextView) {
                        mTagBar.addTag(GROUP_PRICE, ITEM_PRICE, item.name, item.value);
                        mTagBar.rebuild();
                    }
                }

                applyFilter();
            }
        });

        popup.setContentView(priceView);
        if (!popup.isShowing()) {
            popup.showAsDropDown(getChildAt(0));
        }
    }

    /**
     * Rows in this multi-choice list can be toggled freely; the query changes only when OK is
     * pressed.
     */
    private void showHouseTypeFilter() {
        mTabTypeTv.setChecked(true);

        final PopupWindow popup = createPopup(0);

        if (houseTypeView == null) {
            List<FilterButtonBean> data = filterOptions == null ? null : filterOptions.get("houseType");
            List<FilterButtonBean> listData = new ArrayList<FilterButtonBean>(data == null ? 1 : data.size() + 1);
            listData.add(new FilterButtonBean(getContext().getString(R.string.unlimited), "0"));
            if (data != null) {
                listData.addAll(data);
            }
            houseTypeAdapter = new FilterItemAdapter(getContext(), listData);
            houseTypeAdapter.setAsMutilChoiceMode(true);
            houseTypeView = View.inflate(getContext(), R.layout.listview_multi_chioce_layout, null);
            ListView listView = (ListView) houseTypeView.findViewById(R.id.list_view);
            listView.setAdapter(houseTypeAdapter);

            // Picking unlimited, or picking any row while unlimited is the first selection, clears
            // all choices first, so unlimited and specific types are not kept together.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int[] selections = houseTypeAdapter.getSelections();
                    if (position == 0 || (selections.length > 0 && selections[0] == 0)) {
                        // 不限
                        houseTypeAdapter.clearSelection();
                    }
                    houseTypeAdapter.setSelection(position);
                }
            });
        }


        houseTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // Tags use the adapter position as item id, so onRemove can deselect exactly that row.
        // Values are joined with commas: rows with the values "2" and "3" give houseType "2,3". No
        // choice, or unlimited, sends "0".
        houseTypeView.findViewById(R.id.okBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] selections = houseTypeAdapter.getSelections();
                StringBuilder stringBuilder = new StringBuilder();

                int count = selections.length;

                if (count == 0 || selections[0] == 0) {
                    mTagBar.removeTag(GROUP_HOUSE_TYPE);
                } else {
                    // The earlier choice's tags are removed first, so only the confirmed types
                    // show.
                    mTagBar.removeTag(GROUP_HOUSE_TYPE);

                    for (int i = 0; i < count; i++) {
                        FilterButtonBean item = houseTypeAdapter.getItem(selections[i]);
                        mTagBar.addTag(GROUP_HOUSE_TYPE, selections[i], item.name, item.value);

                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(item.value);
                    }

                    mTagBar.rebuild();

                }

                if (stringBuilder.length() > 0) {
                    filterApi.setHouseType(stringBuilder.toString());
                } else {
                    filterApi.setHouseType("0");
                }

                if (popup.isShowing()) {
                    popup.dismiss();
                }

                applyFilter();
            }
        });

        // A view can have only one parent, so the cached content is detached from its earlier
        // popup before it is set on the new one.
        if (houseTypeView.getParent() != null && houseTypeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) houseTypeView.getParent()).removeView(houseTypeView);
        }
        popup.setContentView(houseTypeView);
        if (!popup.isShowing()) {
            popup.showAsDropDown(getChildAt(0));
        }
    }

    /**
     * Creates the area content and its selector once. loadArea and the subway-position getters use
     * areaStreetView, which stays null until this runs.
     */
    private void ensureAreaView() {
        if (areaView == null) {
            areaView = View.inflate(getContext(), R.layout.double_list_view, null);
            areaStreetView = (AreaStreetSelectView) areaView.findViewById(R.id.assv);
        }
    }

    private void showAreaFilter() {

        ensureAreaView();

        final PopupWindow popup = createPopup(1);

        areaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        mTabAreaTv.setChecked(true);

        // The all-area label and the fixed all-street label are stored as null, which means no
        // area or street restriction.
        areaStreetView.setOnSelectAreaStreetListner(new AreaStreetSelectView.OnSelectAreaStreetListener() {
            @Override
            public void onSelectAreaStreet(String area, String street, int subwayLine,
                                           String lineName, int stationId, String stationName) {

                popup.dismiss();

                filterApi.setAreaName(area != null && area.equals(getContext().getString(R.string.all_area)) ? null : area);
                filterApi.setStreetName(!TextUtils.isEmpty(street) && "全部".equals(street) ? null : street);
                filterApi.setMetroLine(subwayLine);
                // The station id is what gets sent as the metro station.
                filterApi.setMetroStation(stationId);

                mTagBar.removeTag(GROUP_AREA);
                // Subway mode applies when a line other than -1 and a line name are given. The
                // tag shows the line name for line 0 or a station id of 0 or less, and
                // stationName otherwise.
                if (subwayLine != -1 && !TextUtils.isEmpty(lineName)) {
                    mTabAreaTv.setText(R.string.subway);
                    mTagBar.addTag(GROUP_AREA, ITEM_AREA, subwayLine == 0 || stationId <= 0
                            ? lineName : stationName, null);
                    mTagBar.rebuild();
                } else {
                    // In the non-subway branch the tab shows the raw area text. A tag is added
                    // only when a specific area was chosen, labelled with the street if one is set
                    // and with the area otherwise.
                    mTabAreaTv.setText(area);
                    if (filterApi.getAreaName() != null) {
                        mTagBar.addTag(GROUP_AREA, ITEM_AREA, filterApi.getStreetName() != null ? filterApi.getStreetName() : area, null);
                        mTagBar.rebuild();
                    }
                }

                applyFilter();
            }
        });

        popup.setContentView(areaView);
        if (!popup.isShowing()) {
            popup.showAsDropDown(getChildAt(0));
        }
    }

    /**
     * Switches to subway mode with no station chosen: area and street are cleared, the metro line
     * is 0, the station is -1, and one all-subway tag is put in the area group.
     */
    public void selectSubway() {
        filterApi.setAreaName(null);
        filterApi.setStreetName(null);
        filterApi.setMetroLine(0);
        filterApi.setMetroStation(-1);

        mTagBar.removeTag(GROUP_AREA);
        mTabAreaTv.setText(R.string.subway);
        mTagBar.addTag(GROUP_AREA, ITEM_AREA, getContext().getString(R.string.all_subway), null);
        mTagBar.rebuild();

        applyFilter();
    }

    /**
     * Both getters delegate to the area selector, so showAreaFilter or loadArea must have run
     * first.
     */
    public LatLng getSubwayCenterStationPosition() {
        return areaStreetView.getSubwayCenterStationPosition();
    }

    public LatLng getSubwayCurrentStationPosition() {
        return areaStreetView.getSubwayCurrentStationPosition();
    }

    /**
     * Each tab is highlighted exactly when its group still has a tag, so tags must be added or
     * removed before this is called.
     */
    private void applyFilter() {

        mTabAreaTv.setSelected(mTagBar.hasTag(GROUP_AREA));
        mTabPriceTv.setSelected(mTagBar.hasTag(GROUP_PRICE));
        mTabTypeTv.setSelected(mTagBar.hasTag(GROUP_HOUSE_TYPE));
        mTabMoreTv.setSelected(mTagBar.hasTag(GROUP_MORE));

        if (filterListener != null) {
            String sortType = filterApi.getSortType();
            // For sort values containing "3" or "4", the listener is called only after a location
            // fix arrives, with a progress indicator shown meanwhile. For any other sort the
            // coordinates are cleared and the listener runs at once.
            if (!TextUtils.isEmpty(sortType) && (sortType.contains("3") || sortType.contains("4"))) {

                final ProgressHud progress = ProgressHud.show(getContext(), "", true, false, null);
                AmapLocationHelper.getCurrentGeoInfo(getContext(), new AmapLocationHelper.LocationCallback() {
                    @Override
                    public void onReceiveLocation(double latitude, double longtitude,
                                                  String province, String city, String district,
                                                  String street) {
                        progress.dismiss();
                        filterApi.setLatitude(latitude);
                        filterApi.setLongitude(longtitude);
                        filterListener.filter();
                    }
                });

            } else {
                filterApi.setLatitude(null);
                filterApi.setLongitude(null);
                filterListener.filter();
            }
        }
    }

    /**
     * While a popup is open, all four labels lose their highlight and only the checked state marks
     * the open tab.
     */
    private void saveTabState() {
        areaWasSelected = mTabAreaTv.isSelected();
        houseTypeWasSelected = mTabTypeTv.isSelected();
        priceWasSelected = mTabPriceTv.isSelected();
        moreWasSelected = mTabMoreTv.isSelected();
        mTabAreaTv.setSelected(false);
        mTabTypeTv.setSelected(false);
        mTabPriceTv.setSelected(false);
        mTabMoreTv.setSelected(false);
    }

    private void restoreTabState() {
        mTabAreaTv.setSelected(areaWasSelected);
        mTabTypeTv.setSelected(houseTypeWasSelected);
        mTabPriceTv.setSelected(priceWasSelected);
        mTabMoreTv.setSelected(moreWasSelected);
    }

    /**
     * Each open gets a new focusable, full-size popup with a translucent dark backdrop. Its
     * dismiss listener unchecks all tabs and brings back the highlight saved here, which is why
     * callers dismiss before they call applyFilter.
     */
    private PopupWindow createPopup(int index) {
        saveTabState();
        PopupWindow popup;
        popup = new PopupWindow(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.argb(65, 0, 0, 0)));
        popup.setOutsideTouchable(true);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTabAreaTv.setChecked(false);
                mTabTypeTv.setChecked(false);
                mTabPriceTv.setChecked(false);
                mTabMoreTv.setChecked(false);
                restoreTabState();
            }
        });
        return popup;
    }

    /**
     * Starts over for a new city. A fresh query object holding only the city name replaces the old
     * one, so a reference taken earlier from getApi no longer changes. Tags, highlights and the
     * selections of every built popup are cleared, and the area selector loads the city's areas;
     * no reload is triggered here.
     */
    public void loadArea(int cityId, String cityName) {
        filterApi = new HouseSmallMapDataApi();
        filterApi.setCityName(cityName);
        mTagBar.clear();

        mTabAreaTv.setSelected(false);
        mTabTypeTv.setSelected(false);
        mTabPriceTv.setSelected(false);
        mTabMoreTv.setSelected(false);
        mTabAreaTv.setText(R.string.area);

        ensureAreaView();
        areaStreetView.loadArea(cityId, cityName);
        if (priceAdapter != null) {
            priceAdapter.clearSelection();
        }

        if (houseTypeAdapter != null) {
            houseTypeAdapter.clearSelection();
        }

        if (moreFilterLayout != null) {
            moreFilterLayout.clearSelection();
        }
    }

    /**
     * Undoes the query field behind a deleted tag, clears the matching popup selection, then
     * reloads.
     */
    @Override
    public void onRemove(TagBar.Tag tag) {
        switch (tag.getGroupId()) {
            case GROUP_AREA:
                filterApi.setAreaName(null);
                filterApi.setStreetName(null);
                filterApi.setMetroLine(-1);
                filterApi.setMetroStation(-1);
                areaStreetView.clearSelection();
                break;

            case GROUP_PRICE:
                filterApi.setAvePrice("-1");
                priceAdapter.clearSelection();
                break;

            case GROUP_HOUSE_TYPE:
                // The tag extra holds the type's value, which is taken out of the comma list
                // ("2,3" minus "3" gives "2"); the item id is the adapter row to deselect.
                String value = (String) tag.getExtra();
                filterApi.setHouseType(removeValue(filterApi.getHouseType(), value));
                houseTypeAdapter.clearSelection(tag.getItemId());
                break;

            case GROUP_MORE:
                String[] items = (String[]) tag.getExtra();
                // The key is first mapped to a number and then acted on; an unknown key leaves
                // type at -1 and changes no field.
                int type = -1;
                switch (items[0]) {
                    case "special":
                        type = 0;
                        break;
                    case "propType":
                        type = 1;
                        break;
                    case "saleStatus":
                        type = 2;
                        break;
                    case "sortType":
                        type = 3;
                        break;
                    case "decoration":
                        type = 4;
                        break;
                }

                switch (type) {
                    case 0:
                        // Only special holds several values, so only this one value is taken out;
                        // the other keys go back to "-1".
                        filterApi.setSpecial(removeValue(filterApi.getSpecial(), items[2]));
                        break;

                    case 1:
                        filterApi.setPropType("-1");
                        break;

                    case 2:
                        filterApi.setSalesStatus("-1");
                        break;

                    case 3:
                        filterApi.setSortType("-1");
                        break;

                    case 4:
                        filterApi.setDecoration("-1");
                        break;
                }

                if (moreFilterLayout != null) {
                    moreFilterLayout.clearSelection(items);
                }
                break;
        }

        applyFilter();
    }

    /**
     * Splits on commas, drops every part equal to removing and joins the rest again: "1,2,3" minus
     * "2" gives "1,3", and removing the only value gives an empty string. Null input returns null.
     */
    private String removeValue(String raw, String removing) {
        if (raw == null) return null;

        String[] parts = raw.split(",");
        StringBuilder builder = new StringBuilder();
        for (String p : parts) {
            if (!p.equals(removing)) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(p);
            }
        }

        return builder.toString();
    }

    public HouseSmallMapDataApi getApi() {
        return filterApi;
    }

    public void setOnFilterListener(FilterListener listener) {
        filterListener = listener;
    }

    /**
     * Parcels the query object together with the parent view state; the private constructor reads
     * it back with HouseSmallMapDataApi's class loader.
     */
    static class SavedState extends BaseSavedState {

        HouseSmallMapDataApi filterApi;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            filterApi = in.readParcelable(HouseSmallMapDataApi.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(filterApi, flags);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Called whenever the filter changes; the receiver reads the current query through getApi.
     */
    public interface FilterListener {
        public void filter();
    }

}
