/*
 * Shows a paged, pull-to-refresh list of houses under a header that reports the result count.
 * onCreateView binds the views and loads the price and type label arrays. onViewCreated builds a
 * query object from the fragment arguments, wires it to a refresh controller and loads the first
 * page. The public notify methods rewrite the query's city, filters or keyword and reload from
 * page one. The keyword field decides how the next successful response labels its count.
 */
package com.raldenia.houser.ui.house;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.app.RaldeniaFragment;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.helper.SwipeRefreshController;
import com.raldenia.common.utils.L;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.HouseListAdapter;
import com.raldenia.houser.adapter.HeaderWrapperAdapter;
import com.raldenia.houser.api.HouseSmallMapDataApi;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.bean.HouseBean;
import com.raldenia.houser.widget.FormatTextView;

public class HouseListFragment extends RaldeniaFragment {

    private static final int REQUEST_CODE_CITY = 1;

    @InjectView(R.id.pull_refresh_rv)
    SmartSwipeRefreshLayout smartSwipeRefreshLayout;

    /**
     * Drives paging: it sends requests through houseListApi, feeds results to mAdapter, and its
     * override of onSuccessResponse updates the header count.
     */
    private SwipeRefreshController<PagedListBean<HouseBean>> controller;
    private HouseSmallMapDataApi houseListApi;

    private HttpClient httpClient;

    private String cityName;
    private String[] housePrices;
    private String[] houseTypes;
    /**
     * Pending search term for the header label; a non-empty value makes the next successful
     * response show a keyword-labelled count, after which it is cleared.
     */
    private String keyword;

    private HeaderWrapperAdapter mAdapter;
    private FormatTextView mHouselistNumTv;

    public HouseListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.house_list_fragment, container, false);
        // Must run straight after inflation so smartSwipeRefreshLayout is non-null before
        // initWithLinearLayout.
        ButterKnife.inject(this, root);

        smartSwipeRefreshLayout.initWithLinearLayout();

        // These arrays must be loaded before onViewCreated, because getPriceId and getTypeId index
        // into them to turn argument labels into ids.
        housePrices = getActivity().getResources().getStringArray(R.array.house_pirces);
        houseTypes = getActivity().getResources().getStringArray(R.array.house_types);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        houseListApi = new HouseSmallMapDataApi();
        // Each request asks for 50 items per page.
        houseListApi.setPageSize(50);

        // Without arguments the query keeps its defaults, and only the local cityName falls back
        // to a fixed default.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            cityName = bundle.getString("cityName");
            keyword = bundle.getString("keyword");

            houseListApi.setCityName(cityName);
            houseListApi.setKeyWord(keyword);
            houseListApi.setAreaName(bundle.getString("area"));
            houseListApi.setStreetName(bundle.getString("street"));
            // Labels become positional ids: a price equal to housePrices[3] is sent as 3, and a
            // missing or unknown one as 0.
            houseListApi.setAvePrice(getPriceId(bundle.getString("price")));
            houseListApi.setHouseType(getTypeId(bundle.getString("houseType")));
        } else {
            cityName = "广州市";
        }

        mAdapter = new HeaderWrapperAdapter(getActivity(), new HouseListAdapter(getActivity()));
        // The header is attached through the wrapper adapter so it sits above the list rows; its
        // count view is kept for onSuccessResponse.
        View headView = View.inflate(getActivity(), R.layout.house_list_head, null);
        mHouselistNumTv = (FormatTextView) headView.findViewById(R.id.houselist_num_tv);
        mAdapter.setHeaderView(headView);
        smartSwipeRefreshLayout.setAdapter(mAdapter);
        controller = new SwipeRefreshController<PagedListBean<HouseBean>>(getActivity(),
                smartSwipeRefreshLayout, houseListApi, mAdapter) {
            @Override
            public boolean onSuccessResponse(PagedListBean<HouseBean> houseBean) {
                // Only a response with data and a list updates the header; any other response
                // still goes to the parent handler, whose result is returned.
                if (houseBean != null && houseBean.getData() != null
                        && houseBean.getDataList() != null) {
                    if (mHouselistNumTv != null) {
                        int count = houseBean.getData().getDataCount();
                        // A non-empty keyword produces a label with the quoted keyword followed by
                        // the count; otherwise the formatted count alone is shown.
                        if (keyword != null && !"".equals(keyword)) {
                            mHouselistNumTv.setText("\"" + keyword + "\"" + "相关楼盘共有" + count + "个");
                        } else {
                            mHouselistNumTv.setTextValue(count);
                        }
                        // Clearing keyword makes later pages and refreshes fall back to the plain
                        // count until a notify method sets a new term.
                        keyword = null;
                        return super.onSuccessResponse(houseBean);
                    }
                }
                return super.onSuccessResponse(houseBean);
            }
        };

        // Starts the first request as soon as the list and controller are wired.
        controller.loadFirstPage();
    }

    /**
     * Does nothing until onViewCreated has created the controller and query. Area and street
     * become null, and price and type become 0, the id that means no choice. An empty keyword
     * makes the next header show the plain count.
     */
    public void notifyChangeCity(String cityName) {
        if (controller != null && houseListApi != null) {
            houseListApi.setCityName(cityName);
            houseListApi.setAreaName(null);
            houseListApi.setStreetName(null);
            houseListApi.setAvePrice(0);
            houseListApi.setHouseType(0);
            keyword = "";
            houseListApi.setKeyWord(keyword);

            controller.loadFirstPage();
        }
    }

    public void notifyChangeFilter(String area, String street, String price, String houseType,
                                   String key) {
        // Resolved before the null check, so this relies on the label arrays already loaded by
        // onCreateView.
        int avePrice = getPriceId(price);
        int houseTypeId = getTypeId(houseType);
        L.i("xcl", "price:" + avePrice + ",type:" + houseTypeId);
        if (houseListApi != null) {
            // A null area or street is sent as an empty string here, whereas notifyChangeCity
            // sends null.
            houseListApi.setAreaName(area == null ? "" : area);
            houseListApi.setStreetName(street == null ? "" : street);
            houseListApi.setAvePrice(avePrice);
            houseListApi.setHouseType(houseTypeId);
            // Only the query's keyword changes here, not the keyword field, so the header label
            // follows whatever that field already holds.
            houseListApi.setKeyWord(key);

            controller.loadFirstPage();
        }
    }

    public void notifyChangeSearch(String keyword) {
        if (houseListApi != null) {
            // Stored so the next successful response labels its count with this term.
            this.keyword = keyword;
            houseListApi.setKeyWord(keyword);

            controller.loadFirstPage();
        }
    }

    /**
     * Linear search from index 1, so entry 0 is never matched and 0 covers null, unknown and that
     * first entry. For example, with price equal to housePrices[2] the result is 2.
     */
    private int getPriceId(String price) {
        if (price != null) {
            for (int i = 1; i < housePrices.length; i++) {
                if (housePrices[i].equals(price)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Same lookup as getPriceId, run over houseTypes.
     */
    private int getTypeId(String houseType) {
        if (houseType != null) {
            for (int i = 1; i < houseTypes.length; i++) {
                if (houseTypes[i].equals(houseType)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        // Clears smartSwipeRefreshLayout through the generated reset before the parent teardown
        // runs.
        ButterKnife.reset(this);
        super.onDestroy();
    }


}
