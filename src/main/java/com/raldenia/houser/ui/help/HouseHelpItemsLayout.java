/*
 * Shows three tag groups of choices (areas, apartment types and a budget) for either the help form
 * or the summary, and turns the user's picks back into comma-joined strings. Options arrive
 * through bindData, either from refresh, which fetches them for the user's city, or from
 * setSubmittedData, which shows a saved map read-only. Each pick a tag group reports is stored in
 * selectedIndexes under that group. The getters read those positions against the option lists that
 * bindData stored. If selectedData was set before a refresh, bindData preselects its entries by
 * matching values.
 */
package com.raldenia.houser.ui.help;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.utils.L;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.TagAdapter;
import com.raldenia.houser.api.FamilyBudgetApi;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.bean.FilterButtonBean;
import com.raldenia.houser.bean.FilterButtonMapBean;
import com.raldenia.houser.helper.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HouseHelpItemsLayout extends LinearLayout implements OnFlowTagSelectListener {

    @InjectView(R.id.wanted_area)
    FlowTagLayout mWantedArea;

    @InjectView(R.id.wanted_house)
    FlowTagLayout mWantedHouse;

    @InjectView(R.id.textView3)
    TextView mTextView3;

    @InjectView(R.id.wanted_budget)
    FlowTagLayout mWantedBudget;

    @InjectView(R.id.edit_tv)
    TextView mEditTv;

    /**
     * Positions per group as last reported through onItemSelect. A rebind keeps these entries
     * unless bindData's preselection or a new pick replaces them.
     */
    private HashMap<FlowTagLayout, List<Integer>> selectedIndexes = new HashMap<>();

    /**
     * Option lists from the last bindData, indexed by the same positions as the tags; each is null
     * until data is bound, or when its key is missing from the map.
     */
    private List<FilterButtonBean> cityAreaList, houseTypeList, budgetList;

    /**
     * Choices to preselect on the next bindData; set through setSelectedData and never cleared in
     * this class.
     */
    private HashMap<String, List<FilterButtonBean>> selectedData;

    private TagAdapter cityAreaAdapter, houseTypeAdapter, budgetAdapter;

    private OnClickListener editClickListener;

    public HouseHelpItemsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.house_help_items, this);
        ButterKnife.inject(this, this);
    }

    /**
     * Joins the value of each selected option with commas, in the order the positions are stored;
     * for example, positions [2,0] over values a,b,c give "c,a". Returns null when nothing is
     * selected. The positions index values directly, so values must be the list the group was
     * bound with.
     */
    private String getSelectedValues(FlowTagLayout flowTagLayout, List<FilterButtonBean> values) {
        StringBuilder builder = new StringBuilder();
        List<Integer> selectedPositions = selectedIndexes.get(flowTagLayout);
        if (selectedPositions != null && !selectedPositions.isEmpty()) {
            for (Integer i : selectedPositions) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                String value = values.get(i).value;
                builder.append(value);
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * Joins in the same way as getSelectedValues, but uses option names instead of values, so it
     * pairs with getCityAreaId, which joins the values of the same picks.
     */
    public String getCityAreaName() {
        StringBuilder builder = new StringBuilder();
        List<Integer> selectedCityAreas = selectedIndexes.get(mWantedArea);
        if (selectedCityAreas != null && !selectedCityAreas.isEmpty()) {
            for (Integer i : selectedCityAreas) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                String name = cityAreaList.get(i).name;
                builder.append(name);
            }
            return builder.toString();
        }
        return null;
    }

    public String getHouseType() {
        return getSelectedValues(mWantedHouse, houseTypeList);
    }

    public String getBudgetAmount() {
        return getSelectedValues(mWantedBudget, budgetList);
    }

    public String getCityAreaId() {
        return getSelectedValues(mWantedArea, cityAreaList);
    }

    @OnClick(R.id.edit_tv)
    public void onEditTvClick(View view) {
        if (editClickListener != null) {
            editClickListener.onClick(view);
        }
    }

    /**
     * 设置"编辑"按钮的点击事件
     */
    public void setOnEditButtonClickListener(OnClickListener listener) {
        this.editClickListener = listener;
    }

    /**
     * Only the tag groups are cleared here; selectedIndexes changes only through onItemSelect.
     */
    public void clear() {
        mWantedArea.clearAllOption();
        mWantedHouse.clearAllOption();
        mWantedBudget.clearAllOption();
    }

    @Override
    public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
        selectedIndexes.put(parent, selectedList);
    }

    /**
     * Requires a stored user city; without one nothing is fetched and the groups keep what they
     * already show. The city id is sent as a string.
     */
    public void refresh() {
        CityListBean.CityBean bean = AppConfig.getAppConfig(getContext()).getUserCity();
        if (bean != null) {
            L.d("lxn", "initData");
            FamilyBudgetApi api = new FamilyBudgetApi();
            api.setCityId(bean.getId() + "");
            HttpClient.newInstance(getContext()).loadingRequest(api, new BeanRequest.SuccessListener<FilterButtonMapBean>() {
                @Override
                public void onResponse(FilterButtonMapBean bean) {
                    // A response without data leaves the groups as they were.
                    if (bean.data != null) {
                        bindData(bean.data);
                    }

                }
            });
        }
    }

    /**
     * Maps the saved choices onto positions in source by matching value; saved items absent from
     * source are dropped and empty input, or no source, gives an empty list.
     */
    private List<Integer> getSelectedIndexes(List<FilterButtonBean> source, List<FilterButtonBean> selectedValues) {
        List<Integer> list;
        if (source != null && selectedValues != null && !selectedValues.isEmpty()) {
            // Saved values go into a map for constant-time lookup, and positions come out in
            // source order rather than saved order; for example, source a,b,c with saved c,a gives
            // [0,2].
            HashMap<String, Object> map = new HashMap<>(selectedValues.size());
            for (FilterButtonBean e : selectedValues) {
                map.put(e.value, 1);
            }
            list = new ArrayList<>(selectedValues.size());
            int size = source.size();
            for (int i = 0; i < size; i++) {
                String value = source.get(i).value;
                if (map.containsKey(value)) {
                    list.add(i);
                }
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * The choices are stored first so that bindData, run when the refreshed options arrive, can
     * preselect them.
     */
    public void setSelectedData(HashMap<String, List<FilterButtonBean>> selectedData) {
        this.selectedData = selectedData;
        refresh();
    }

    /**
     * The map is kept as the edit view's tag so the fragment's edit handler can read it back. Each
     * group is set to FLOW_TAG_CHECKED_NULL only after bindData, because bindData sets checkable
     * modes.
     */
    public void setSubmittedData(HashMap<String, List<FilterButtonBean>> data) {
        mEditTv.setTag(data);
        bindData(data);
        mWantedArea.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NULL);
        mWantedHouse.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NULL);
        mWantedBudget.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NULL);
    }

    /**
     * Replaces the adapters and option lists of all three groups using the map keys cityArea,
     * willApartments and budgetAmount; a missing key binds an empty group.
     */
    private void bindData(HashMap<String, List<FilterButtonBean>> data) {
        cityAreaList = data.get("cityArea");
        houseTypeList = data.get("willApartments");
        budgetList = data.get("budgetAmount");
        cityAreaAdapter = new TagAdapter(getContext());
        // The area and apartment groups allow several picks; the budget group below allows only
        // one.
        mWantedArea.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        mWantedArea.setAdapter(cityAreaAdapter);
        mWantedArea.setMulLimited(true);
        mWantedArea.setOnTagSelectListener(this);
        cityAreaAdapter.setData(getItemNames(cityAreaList));

        houseTypeAdapter = new TagAdapter(getContext());
        mWantedHouse.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        mWantedHouse.setAdapter(houseTypeAdapter);
        mWantedHouse.setMulLimited(true);
        mWantedHouse.setOnTagSelectListener(this);
        houseTypeAdapter.setData(getItemNames(houseTypeList));

        budgetAdapter = new TagAdapter(getContext());
        mWantedBudget.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mWantedBudget.setAdapter(budgetAdapter);
        mWantedBudget.setOnTagSelectListener(this);
        budgetAdapter.setData(getItemNames(budgetList));
        // Preselection converts the saved entries into positions in the new lists and also records
        // them through onItemSelect, so selectedIndexes matches what is shown before any tap.
        if (selectedData != null && !selectedData.isEmpty()) {

            List<Integer> selectedList = getSelectedIndexes(cityAreaList, selectedData.get("cityArea"));
            mWantedArea.setSelectList(selectedList);
            onItemSelect(mWantedArea, selectedList);
            List<Integer> selectedListHouse = getSelectedIndexes(houseTypeList, selectedData.get("willApartments"));
            mWantedHouse.setSelectList(selectedListHouse);
            onItemSelect(mWantedHouse, selectedListHouse);

            List<Integer> selectedBudgets = getSelectedIndexes(budgetList, selectedData.get("budgetAmount"));
            mWantedBudget.setSelectList(selectedBudgets);
            onItemSelect(mWantedBudget, selectedBudgets);
        }
    }

    /**
     * Names are kept in list order, so tag position i is option i; a null or empty list gives an
     * empty list.
     */
    private List<String> getItemNames(List<FilterButtonBean> list) {
        List<String> names = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return names;
        }
        int length = list.size();
        for (int i = 0; i < length; i++) {
            FilterButtonBean bean = list.get(i);
            names.add(bean.name);
        }
        return names;
    }
}
