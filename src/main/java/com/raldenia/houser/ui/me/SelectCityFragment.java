/*
 * Lets the user pick a city from a list fetched from the server, with a GPS-located city, a search
 * box and a letter sidebar. When the list arrives, each name gets a pinyin string, the list is
 * sorted by it, and the first position of each initial is recorded in letterIndex. The sidebar
 * scrolls through that index, offset by the number of hot cities shown ahead of the list. Search
 * text goes straight to the adapter's filter, and a chosen city is handed to the host
 * ChangeCityActivity.
 */
package com.raldenia.houser.ui.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.app.RaldeniaFragment;
import com.raldenia.common.helper.SwipeRefreshController;
import com.raldenia.common.utils.L;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.SelectCityAdapter;
import com.raldenia.houser.api.AddressListApi;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.helper.PinyinUtil;
import com.raldenia.houser.widget.SideBar;
import com.raldenia.map.AmapLocationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeMap;

public class SelectCityFragment extends RaldeniaFragment implements TextWatcher, SelectCityAdapter.CitySelectListener, SideBar.LetterChangeListener {
    @InjectView(R.id.smartSwipeRefreshLayout)
    SmartSwipeRefreshLayout mSmartSwipeRefreshLayout;
    @InjectView(R.id.sidebar)
    SideBar mSidebar;
    @InjectView(R.id.query_et)
    EditText mQueryEt;

    private SelectCityAdapter cityAdapter;
    private TreeMap<Character, Integer> letterIndex = new TreeMap<>();//城市名首字母索引的TreeMap。排好序的<首字母,该字母第一个出现的项的下标>

    private String gpsCity;//GPS定位的城市
    /**
     * Sorted city list from the last response; it is null until data arrives, which selectGPSCity
     * checks.
     */
    private ArrayList<CityListBean.CityBean> cityList;
    private ArrayList<CityListBean.CityBean> topCityList;
    private int topCityCount;//热门城市的数量

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.city_list_index_layout, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mSmartSwipeRefreshLayout.initWithLinearLayout();

        cityAdapter = new SelectCityAdapter(getContext(), this);
        mSmartSwipeRefreshLayout.setAdapter(cityAdapter);

        mSidebar.setOnTouchingLetterChangedListener(this);
        mQueryEt.addTextChangedListener(this);

        //显示 GPS定位城市
        AmapLocationHelper.getCurrentGeoInfo(getContext(), new AmapLocationHelper.LocationCallback() {
            @Override
            public void onReceiveLocation(double latitude, double longitude, String province, String city, String district, String address) {
                // The adapter shows this name, and selectGPSCity later matches it against the
                // list.
                gpsCity = city;
                cityAdapter.setGpsAddress(gpsCity);
            }
        });

        AddressListApi api = new AddressListApi();
        api.requestType = 0;
        SwipeRefreshController<CityListBean> refreshController = new SwipeRefreshController<CityListBean>(
                getContext(), mSmartSwipeRefreshLayout, api, cityAdapter) {
            @Override
            public boolean onSuccessResponse(CityListBean data) {
                // Order matters here. Sorting compares the pinyin strings set by computePinyin,
                // and indexLetters assumes that names sharing an initial sit in one run of the
                // sorted list.
                cityList = data.getDataList();
                ArrayList<CityListBean.CityBean> topList = data.getTopList();
                // Kept for onTouchingLetterChanged, which offsets positions by this count because
                // the hot cities come first in the RecyclerView; a missing top list counts as
                // zero.
                topCityCount = topList == null ? 0 : topList.size();
                computePinyin(cityList);
                sortCities(cityList);
                indexLetters(cityList);

                cityAdapter.setmCityBeanList(cityList);
                cityAdapter.setmTopCityBeanList(topList);
                cityAdapter.notifyDataSetChanged();
                return true;
            }
        };
        refreshController.loadFirstPage();
    }

    /**
     * The host activity must be a ChangeCityActivity, or the cast fails. Only the id and name are
     * passed on.
     */
    @Override
    public void selectCity(CityListBean.CityBean cityBean) {
        ((ChangeCityActivity) getActivity()).selectCity(cityBean.getId(), cityBean.getCityName());
    }

    /**
     * 选择GPS定位到的城市
     */
    @Override
    public void selectGPSCity(String gpsName) {
        if (cityList == null || gpsName == null)
            return;

        // Removes every "市" so a located name still matches a list entry spelled without it. The
        // first city in sorted order whose name contains the result wins, and no match means no
        // selection.
        gpsName = gpsName.replace("市", "");
        for (CityListBean.CityBean city : cityList) {
            if (city.getCityName().contains(gpsName)) {
                selectCity(city);
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit and passes the whole current text to the adapter's filter.
        cityAdapter.filterItems(s.toString());
    }

    /**
     * 计算城市名称的拼音串
     */
    private void computePinyin(ArrayList<CityListBean.CityBean> cityList) {
        for (CityListBean.CityBean city : cityList) {
            city.setCityNameString(PinyinUtil.getMulWordPinyin(city.getCityName()));
        }
    }

    /**
     * 城市名称按拼音排序
     */
    private void sortCities(ArrayList<CityListBean.CityBean> cityList) {
        Collections.sort(cityList, new Comparator<CityListBean.CityBean>() {
            @Override
            public int compare(CityListBean.CityBean lhs, CityListBean.CityBean rhs) {
                return lhs.getCityNameString().compareToIgnoreCase(rhs.getCityNameString());
            }
        });
    }

    /**
     * 计算每个首字母的索引
     */
    private void indexLetters(ArrayList<CityListBean.CityBean> cityList) {
        // Rebuilt from scratch so initials from an earlier response are dropped. Example: the
        // sorted strings anqing, baoding, beijing, chengdu give {a=0, b=1, c=3}, because only a
        // change of first character records an entry. The start value differs from any initial, so
        // the first item is always recorded.
        letterIndex = new TreeMap<>();
        int listSize = cityList.size();
        char letter = '1';//用于标识一个初始无效值
        for (int i = 0; i < listSize; i++) {
            char firstChar = cityList.get(i).getCityNameString().charAt(0);
            if (firstChar != letter) {
                letterIndex.put(firstChar, i);
                letter = firstChar;
            }
        }
        L.d("selectcity", letterIndex.toString());
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        L.d("selectCity", letter);
        letter = letter.toLowerCase();
        char lastChar = letter.charAt(0);
        Integer index = null;
        // Walks back from the touched letter to the nearest earlier initial that has cities.
        // Example: touching D with {a=0, b=1, c=3} misses d and hits c, and with 2 hot cities it
        // scrolls to 5. A touched symbol below 'a' skips the loop, so the list stays put.
        while (index == null && lastChar >= 'a') {
            index = letterIndex.get(lastChar);
            lastChar--;
        }
        L.d("selectCity", ":" + index);
        if (index != null) {
            //RecyclerView的开始项需要跳过热门城市
            mSmartSwipeRefreshLayout.getRecyclerView().smoothScrollToPosition(index + topCityCount);
        }
    }
}
