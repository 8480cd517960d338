/*
 * Shows the home screen: a refreshable house list whose header holds an ad carousel, a block of
 * three middle ads, a bottom ad, a scrolling news ticker, icon labels and a baike section. The
 * toolbar fades in as the list scrolls. onViewCreated first requests the supported-city list, may
 * offer to switch to the located city, and then calls loadHouseList. loadHouseList builds the
 * adapter, the header and the refresh controller, and bindHeaderViews fetches news and ads for
 * cityId again on every pull-to-refresh. A city change can come from the picker result, the
 * location dialog or CityChangeNotifier. Network callbacks read a null mCitySelectTv, left by the
 * view injector's reset, as a sign that the view is torn down.
 */
package com.raldenia.houser.ui.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.raldenia.common.app.RaldeniaFragment;
import com.raldenia.common.bean.DataBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.helper.SwipeRefreshController;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.AdPagerAdapter;
import com.raldenia.houser.adapter.HeaderWrapperAdapter;
import com.raldenia.houser.adapter.HouseListAdapter;
import com.raldenia.houser.api.AdNewsApi;
import com.raldenia.houser.api.AddressListApi;
import com.raldenia.houser.api.GroupAdApi;
import com.raldenia.houser.api.HouseListApi;
import com.raldenia.houser.bean.AdvertBean;
import com.raldenia.houser.bean.ChAdbean;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.bean.HouseBean;
import com.raldenia.houser.bean.LinkBean;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.helper.AppConfig;
import com.raldenia.houser.helper.CityChangeNotifier;
import com.raldenia.houser.ui.SplashAdLoader;
import com.raldenia.houser.ui.WebViewActivity;
import com.raldenia.houser.ui.me.ChangeIntentationCityActivity;
import com.raldenia.houser.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the header ad images and the news icon. It stays registered with
 * CityChangeNotifier from onViewCreated until onDestroyView.
 */
public class HomeFragment extends RaldeniaFragment implements View.OnClickListener, CityChangeNotifier.CityChangeListener {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.pull_refresh_rv)
    SmartSwipeRefreshLayout smartSwipeRefreshLayout;
    @InjectView(R.id.city_search_layout)
    View mCitySearchLayout;
    @InjectView(R.id.city_select_tv)
    TextView mCitySelectTv;
    @InjectView(R.id.search_tv)
    TextView mSearchTv;
    @InjectView(R.id.statusBarLayout)
    View mStatusBarLayout;

    /**
     * Request codes tell the picker results apart in onActivityResult, which acts only on
     * REQUEST_CITY.
     */
    private static final int REQUEST_CITY = 10;
    private static final int REQUEST_SEARCH = 11;
    /**
     * Running sum of the vertical scroll deltas seen by the list's scroll listener. The toolbar
     * alpha is picked from this value.
     */
    private int scrollOffset = 0;
    /**
     * Set by showAdPager to record whether the carousel is showing.
     */
    private boolean hasAds;

    private HouseListApi houseListApi;
    private SwipeRefreshController<PagedListBean<HouseBean>> listController;
    private HeaderWrapperAdapter houseAdapter;
    private View headerView;
    private AdPagerAdapter adPagerAdapter;
    private HttpClient httpClient;
    private ViewPager adPager;
    private CirclePageIndicator adIndicator;
    private HomeIconLabelLayout iconLayout;
    private View adPagerLayout;
    private View insteadView;
    /**
     * City id sent with the header requests for news, ads, icons and baike. A value of 0 makes
     * loadCityData look the id up by name instead of loading ads.
     */
    private int cityId;
    private String cityName;
    private ArrayList<CityListBean.CityBean> cityList;

    private GroupAdApi groupAdApi;
    /**
     * Ad slots taken from the group ad response. onClick reads them later, so a tap before the
     * response arrives does nothing.
     */
    private List<AdvertBean> headAds;
    private List<AdvertBean> leftAds;
    private List<AdvertBean> rightAds;
    private List<AdvertBean> finalAds;
    //热点新闻
    private View adMidLayout;
    private RelativeLayout newsLayout;
    private RunView newsRunView;
    private ImageView newsIcon;
    private HomeBaikeLayout baikeLayout;
    private ImageView adFinal, adLeft, adRightTop, adRightBot;
    private AdNewsApi adNewsApi;
    private ArrayList<String> newsTitles;
    /**
     * The located city, passed in through newFragment's arguments. showLocationCityDialog compares
     * it with the selected city.
     */
    private int location_cityId;
    private String location_cityName;

    public static final String MLATITUDE = "mLatitude";
    public static final String MLONGITUDE = "mLongitude";
    public static final String MSHAREPREFERENCE = "mSharePreference";
    private AMapLocationClient locationClient;
    private AlertDialog dialog;
    /**
     * onCreateView reads both arguments from getArguments(), so the fragment needs to be built
     * through this factory.
     */
    public static Fragment newFragment(int cityId, String cityName) {
        Fragment fragment = new HomeFragment();
        Bundle argument = new Bundle();
        argument.putInt("cityId", cityId);
        argument.putString("cityName", cityName);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (adIndicator != null) {
            if (isVisibleToUser) {
                adIndicator.setAutoScroll(true);
                if (newsRunView != null) {
                    newsRunView.start();
                }
            } else {
                adIndicator.setAutoScroll(false);
                if (newsRunView != null) {
                    newsRunView.stop();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        location_cityId = bundle.getInt("cityId");
        location_cityName = bundle.getString("cityName");

        View view = inflater.inflate(R.layout.home_fragment, container, false);
        ButterKnife.inject(this, view);

        // Below API level 19 the status-bar spacer is hidden.
        if (Build.VERSION.SDK_INT < 19) {
            mStatusBarLayout.setVisibility(View.GONE);
        }

        smartSwipeRefreshLayout.initWithLinearLayout();

        // The toolbar starts fully transparent, so the carousel shows through it at the top of the
        // list.
        setToolbarAlpha(0);
        smartSwipeRefreshLayout.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The fade distance is the carousel height minus the toolbar height. A value of
                // 400 is used instead when the views are not yet measured or the carousel is no
                // taller than the toolbar.
                int adHeight = 0;
                if (adPager != null && mToolbar != null) {
                    adHeight = adPager.getMeasuredHeight() - mToolbar.getMeasuredHeight();
                }

                if (adHeight <= 0) {
                    adHeight = 400;
                }

                scrollOffset += dy;
                // With adHeight 400, offsets below 133 keep the toolbar clear and offsets above
                // 400 make it opaque. Offset 300 gives (300-133)*3*255/2/400 = 159, and offset 400
                // reaches 255, so the ramp joins the opaque range without a jump.
                if (scrollOffset > adHeight) {
                    setToolbarAlpha(255);
                } else if (scrollOffset < adHeight / 3) {
                    setToolbarAlpha(0);
                } else {
                    int alpha = (scrollOffset - adHeight / 3) * 3 * 255 / 2 / adHeight;
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    setToolbarAlpha(alpha);
                }
                L.d("homeFragment", "dy:"+dy+",offset:"+scrollOffset+"height:"+adHeight+",dx:"+dx);

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        return view;
    }

    /**
     * The toolbar and the status-bar spacer share one alpha so they fade together. invalidateSelf
     * makes the spacer's background redraw with its new alpha.
     */
    private void setToolbarAlpha(int alpha) {
        mToolbar.getBackground().setAlpha(alpha);
        mStatusBarLayout.getBackground().setAlpha(alpha);
        mStatusBarLayout.getBackground().invalidateSelf();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (newsRunView != null) {
            newsRunView.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (newsRunView != null) {
            newsRunView.start();
        }
    }

    /**
     * The city list is fetched first so the location dialog can check whether the located city is
     * supported. The house list loads after the response whether it succeeds or fails, unless the
     * view is gone by then.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Paired with removeCityChangeListener in onDestroyView.
        CityChangeNotifier.addCityChangeListener(this);

        // The saved user city sets both the label and cityId. An empty name falls back to the
        // shown default label, which loadHouseList then uses as the city filter.
        String uCity = AppConfig.getAppConfig(getContext()).getUserCity().getCityName();
        cityId = AppConfig.getAppConfig(getContext()).getUserCity().getId();
        mCitySelectTv.setText(TextUtils.isEmpty(uCity) ? "广州市" : uCity);
        AddressListApi staticAddressApi = new AddressListApi();
        staticAddressApi.requestType = 0;
        HttpClient.newInstance(getContext()).request(staticAddressApi, new BeanRequest.SuccessListener<CityListBean>() {
            @Override
            public void onResponse(CityListBean cityListBean) {
                // The screen may be gone by the time the answer arrives.
                if (mCitySelectTv == null) {
                    return;
                }
                // Only a non-null answer updates cityList and can show the location dialog. The
                // house list loads on success, null and error alike.
                if (cityListBean != null) {
                    cityList = cityListBean.getTopList();
                    showLocationCityDialog();
                }
                loadHouseList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mCitySelectTv == null) {
                    return;
                }
                loadHouseList();
            }
        });
    }


    private void loadHouseList() {
        // Every call builds a new API object, adapter, header view and controller, so a city
        // change replaces all list state. The city filter is read from the label text, so the
        // label needs to be set before this runs.
        houseListApi = new HouseListApi();
        houseListApi.setPageSize(10);
        houseListApi.setCity(mCitySelectTv.getText().toString());
        houseListApi.setCatalog(1);
        houseListApi.setKeyWord("");
        houseAdapter = new HeaderWrapperAdapter(getActivity(), new HouseListAdapter(getActivity()));
        headerView = View.inflate(getActivity(), R.layout.home_header_view, null);
        bindHeaderViews(headerView);
        houseAdapter.setHeaderView(headerView);
        smartSwipeRefreshLayout.setAdapter(houseAdapter);
        // After the default refresh, the header is bound again on the UI thread. That step runs
        // news and ad loading once more, so a pull-to-refresh also refreshes the header.
        listController = new SwipeRefreshController<PagedListBean<HouseBean>>(getActivity(),
                smartSwipeRefreshLayout, houseListApi, houseAdapter) {
            @Override
            public void onRefresh() {
                super.onRefresh();
                mToolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        bindHeaderViews(headerView);
                    }
                });
            }
        };

        listController.loadFirstPage();
    }

    /**
     * Looks up every header view, makes this fragment their click listener, then starts the news
     * request and the city or ad loading. The fields are reassigned on each call, so later
     * callbacks update whichever header is current.
     */
    private void bindHeaderViews(View headerView) {
        iconLayout = (HomeIconLabelLayout) headerView.findViewById(R.id.label_gv);
        iconLayout.setCityId(cityId);
        insteadView = headerView.findViewById(R.id.instead_view);
        adPagerLayout = headerView.findViewById(R.id.ad_vp_layout);
        adMidLayout = headerView.findViewById(R.id.adMid_Rl);
        adFinal = (ImageView) headerView.findViewById(R.id.ad_final_iv);
        adLeft = (ImageView) headerView.findViewById(R.id.ad_Left_iv);
        adRightTop = (ImageView) headerView.findViewById(R.id.ad_RightTop_iv);
        adRightBot = (ImageView) headerView.findViewById(R.id.ad_RightBot_iv);
        adLeft.setOnClickListener(this);
        adFinal.setOnClickListener(this);
        adRightTop.setOnClickListener(this);
        adRightBot.setOnClickListener(this);
        newsLayout = (RelativeLayout) headerView.findViewById(R.id.news_rl);
        newsIcon = (ImageView) headerView.findViewById(R.id.news_iv);
        newsIcon.setOnClickListener(this);
        newsRunView = (RunView) headerView.findViewById(R.id.runView);

        loadNews();

        if (httpClient == null) {
            httpClient = HttpClient.newInstance(getActivity());
        }
        // The pager and indicator are found before loadCityData, because showAdPager uses them
        // once ads arrive.
        adPager = (ViewPager) headerView.findViewById(R.id.viewPager);
        adIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        loadCityData();
        baikeLayout = (HomeBaikeLayout) headerView.findViewById(R.id.baikeLayout);
        baikeLayout.setCity(cityId);
    }

    /**
     * With no city id, the id is looked up by name in cityList and written to the default
     * preferences, and no ads are requested on that path. Otherwise the ads for cityId load.
     */
    private void loadCityData() {
        if (cityId == 0) {
            cityId = findCityIdByName(cityList, cityName);
            savePreferenceCity(cityId, cityName);
        } else {
            loadAdvertisements();
        }
    }

    /**
     * 加载轮播图广告
     */
    private void loadAdvertisements() {
        groupAdApi = new GroupAdApi();
        groupAdApi.city_id = cityId;
        HttpClient.newInstance(getActivity()).request(groupAdApi, new BeanRequest.SuccessListener<DataBean<ChAdbean>>() {

            @Override
            public void onResponse(DataBean<ChAdbean> chAdbeanDataBean) {
                // The screen may be gone by the time the answer arrives.
                if (mCitySelectTv == null) {
                    return;
                }

                // When data is null, the header keeps whatever it showed before.
                if (chAdbeanDataBean.data != null){
                    // key_43 feeds the carousel. key_55 holds the left ad, key_56 the two right
                    // ads and key_57 the bottom ad.
                    headAds = chAdbeanDataBean.data.key_43;
                    showAdPager(headAds);

                    leftAds = chAdbeanDataBean.data.key_55;
                    rightAds = chAdbeanDataBean.data.key_56;
                    finalAds = chAdbeanDataBean.data.key_57;

                    // The middle block needs three images: left[0], right[0] and right[1]. It is
                    // shown only when the left list has at least one ad and the right list has at
                    // least two.
                    if (leftAds != null && leftAds.size() > 0
                            && rightAds != null && rightAds.size() >= 2){

                        adMidLayout.setVisibility(View.VISIBLE);

                        ImageHelper.load(getContext(), leftAds.get(0).getPicUrl(), adLeft);
                        ImageHelper.load(getContext(), rightAds.get(0).getPicUrl(), adRightTop);
                        ImageHelper.load(getContext(), rightAds.get(1).getPicUrl(), adRightBot);
                    }else {
                        adMidLayout.setVisibility(View.GONE);
                    }

                    if (finalAds != null && finalAds.size() > 0){
                        setFinalAdVisible(true);
                        ImageHelper.load(getContext(), finalAds.get(0).getPicUrl(), adFinal);
                    }else {
                        setFinalAdVisible(false);
                    }
                }

            }
        }, new Response.ErrorListener() {
            // A failed request hides the middle and bottom ads but leaves the carousel as it was.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                setFinalAdVisible(false);
                adMidLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * When the bottom ad is hidden, baike's bottom margin copies its top margin, so the header
     * still ends with a gap. For example, a top margin of 12 gives a bottom margin of 12 when
     * hidden and 0 when shown.
     */
    private void setFinalAdVisible(boolean visible) {
        adFinal.setVisibility(visible? View.VISIBLE:View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) baikeLayout.getLayoutParams();
        layoutParams.bottomMargin = visible? 0:layoutParams.topMargin;
        baikeLayout.setLayoutParams(layoutParams);
    }

    private void loadNews(){
        adNewsApi = new AdNewsApi();
        adNewsApi.city_id = cityId;
        HttpClient.newInstance(getActivity()).request(adNewsApi, new BeanRequest.SuccessListener<PagedListBean<LinkBean>>() {

            // Kept on the listener so that both click handlers below can open the first news link.
            private List<LinkBean> links;
            @Override
            public void onResponse(PagedListBean<LinkBean> pagedListBean) {

                // A null or empty list hides the whole news row. The same happens on a request
                // error.
                if (pagedListBean.getDataList() != null && pagedListBean.getDataList().size() > 0){
                    newsLayout.setVisibility(View.VISIBLE);
                    newsTitles = new ArrayList<String>();
                    links = pagedListBean.getDataList();

                    for (int i = 0; i < pagedListBean.getDataList().size(); i++) {
                        newsTitles.add(pagedListBean.getDataList().get(i).getTitle());
                    }
                    // Every title scrolls in the ticker, but the icon layout and both click
                    // handlers use only the first item's URL.
                    iconLayout.setBuyHouseNewsUrl(links.get(0).getUrl());
                    // The ticker gets titles in pairs, joined by '*', built from the collected
                    // titles.
                    ArrayList<String> titles = pairNewsTitles(newsTitles);
                    newsRunView.setData(titles);
                    newsRunView.start();

                    newsRunView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewActivity.startActivity(getActivity(), getString(R.string.purchase_information), "", links.get(0).getUrl(), true);
                        }
                    });

                    newsIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewActivity.startActivity(getActivity(), getString(R.string.purchase_information), "", links.get(0).getUrl(), true);

                        }
                    });
                }else {
                    newsLayout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                newsLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 新闻标题做两两配对处理
     * @param newsTitles
     */
    private ArrayList<String> pairNewsTitles(ArrayList<String> newsTitles) {
        // The padding entry is added to the caller's list itself, so the list always ends with an
        // even count.
        if(newsTitles.size() % 2 != 0){
            newsTitles.add(" ");
        }
        ArrayList<String> result = new ArrayList<String>();
        StringBuilder builder = null;
        for (int i = 0; i < newsTitles.size(); i++) {
            if(i % 2 ==0){
                builder = new StringBuilder();
                builder.append(newsTitles.get(i) +"*");
            }else{
                builder.append(newsTitles.get(i));
                result.add(builder.toString());
            }
        }
        return result;
    }

    /**
     * Returns the id of the first city whose name equals cityName. It returns 0 for a null or
     * empty list, an empty name or no match, which is the same value loadCityData treats as
     * unknown.
     */
    private int findCityIdByName(List<CityListBean.CityBean> cityList, String cityName) {
        if (cityList == null || cityList.size() < 1 || TextUtils.isEmpty(cityName)) {
            return 0;
        }
        for (CityListBean.CityBean city : cityList) {
            if (city.getCityName().equals(cityName)
                    || cityName.equals(city.getCityName())) {
                return city.getId();
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        // Clears the injected view fields, so any callback that arrives later sees mCitySelectTv
        // as null.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @OnClick(R.id.city_select_tv)
    public void cityClick() {
        // The result comes back to onActivityResult under REQUEST_CITY.
        ChangeIntentationCityActivity.startActivityForResult(this, REQUEST_CITY);
    }

    @OnClick(R.id.search_tv)
    public void searchClick() {
        HouseSearchActivity.startActivityForResult(this, REQUEST_SEARCH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the city picker that carries data is handled. The search result
        // is not read here.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CITY
                && data != null) {
            cityName = data.getStringExtra("cityName");
            cityId = data.getIntExtra("cityId", 0);
            // The fields are updated from the extras first. Only a non-empty name is then saved
            // and shown, and a missing id arrives as 0.
            if (!TextUtils.isEmpty(cityName)) {
                saveUserCity(cityId, cityName);
                cityChange(cityName);
            }
        }
    }

    /**
     * Updates the label, requests a new splash image through SplashAdLoader and passes cityId to
     * the icon layout if the header exists. The house list is rebuilt only through onCityChange.
     */
    public void cityChange(String cityName){
        mCitySelectTv.setText(cityName);
        new SplashAdLoader(getActivity()).reqestImg();
        if (iconLayout != null) {

            iconLayout.setCityId(cityId);
        }
    }

    /**
     * With ads, the carousel replaces the placeholder, the toolbar goes clear and the list loses
     * its top padding so the pager sits under the status bar. A single ad hides the indicator and
     * stops auto scroll. Without ads, the placeholder shows, the toolbar and search bar go opaque,
     * and the list is padded by the status-bar height.
     */
    private void showAdPager(List<AdvertBean> ads) {
        adPagerAdapter = new AdPagerAdapter(getActivity());
        if (ads!=null && ads.size()>0) {
            insteadView.setVisibility(View.GONE);
            adPagerLayout.setVisibility(View.VISIBLE);
            setToolbarAlpha(0);
            hasAds = true;
            adPagerAdapter.setAdBeanList(ads);
            if(ads.size() == 1){
                adIndicator.setAutoScroll(false);
                adIndicator.setVisibility(View.INVISIBLE);
            }else{
                adIndicator.setAutoScroll(true);
                adIndicator.setVisibility(View.VISIBLE);
            }

            smartSwipeRefreshLayout.setPadding(0,0,0,0);

        } else {

            insteadView.setVisibility(View.VISIBLE);
            adPagerLayout.setVisibility(View.GONE);

            setToolbarAlpha(255);
            mCitySearchLayout.getBackground().setAlpha(255);
            int statusHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
            smartSwipeRefreshLayout.setPadding(0,statusHeight,0,0);
            hasAds = false;

        }

        // An adapter is always set, even an empty one when there are no ads, so the pager and
        // indicator are rebound on every ad load.
        adPager.setAdapter(adPagerAdapter);
        adIndicator.setViewPager(adPager);

    }


    //判断当前城市是否支持
    private boolean isCityInList(String city) {
        if (cityList == null || city == null) {
            return false;
        }
        for (CityListBean.CityBean bean : cityList) {
            if (city.contains(bean.getCityName())) {
                return true;
            }
            if (bean.getCityName() != null && bean.getCityName().contains(city)) {
                return true;
            }
        }
        return false;
    }

    private void showLocationCityDialog() {

        // The label text stands for the selected city, so whatever it shows at that moment is what
        // gets compared.
        final String selectCityName = mCitySelectTv.getText().toString();

        // A missing located city only shows a notice. Switching is offered only when the located
        // city differs from the label and is in the supported list. In every other case no dialog
        // appears.
        if (TextUtils.isEmpty(location_cityName)) {//定位城市为空时
            new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setTitle("")
                    .setMessage(getString(R.string.location_city_null_tip))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (!selectCityName.contains(location_cityName) && !location_cityName.equals(selectCityName)
                && isCityInList(location_cityName)) {//不等于定位城市 并定位城市在列表中
            new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setTitle("")
                    .setMessage(getString(R.string.location_city_change_tip, location_cityName))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting saves the located city and calls onCityChange, which
                            // updates the label and rebuilds the house list for it.
                            cityId = location_cityId;
                            cityName = location_cityName;
                            dialog.dismiss();
                            saveUserCity(cityId, cityName);
                            onCityChange(cityId, cityName);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    //保存用户城市
    private void saveUserCity(int cityId, String cityName) {
        CityListBean.CityBean userCity = AppConfig.getAppConfig(getContext()).getUserCity();
        userCity.setId(cityId);
        userCity.setCityName(cityName);
        AppConfig.getAppConfig(getContext()).saveUserCity(userCity);
    }


    /**
     * Writes the id and name through NumberParser.format under AppConfig's keys in the default
     * SharedPreferences. commit writes synchronously.
     */
    private void savePreferenceCity(int cityId, String cityName) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        defaultSharedPreferences.edit().putString(AppConfig.CONF_CITYID, NumberParser.format("" + cityId)).putString(AppConfig.CONF_CITYNAME, NumberParser
                .format(cityName)).commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases any location client, stops the ticker and drops a showing dialog.
        stopLocation();
        if (newsRunView != null) {
            newsRunView.stop();
        }
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Stops and destroys the client before dropping the reference, so it can be created again
     * later.
     */
    private void stopLocation() {
        if(locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After the reset, the null view fields tell pending callbacks to skip their updates.
        // Removing the listener stops city changes from reaching a dead view.
        ButterKnife.reset(this);
        CityChangeNotifier.removeCityChangeListener(this);
    }

    @Override
    public void onCityChange(int newCityId, String newCityName) {
        // Changes are ignored without a view. The label is set before loadHouseList because that
        // method reads the city filter from the label.
        if(mCitySelectTv != null){
            cityId = newCityId;
            mCitySelectTv.setText(newCityName);
            loadHouseList();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {

        String title,icon,url;
        switch (v.getId()){
            case R.id.ad_Left_iv:
                if (leftAds != null && leftAds.size() > 0){
                    title = leftAds.get(0).getName();
                    icon = leftAds.get(0).getPicUrl();
                    url = leftAds.get(0).getAdUrl();
                    WebViewActivity.startActivity(getContext(), title, icon, url);
                }
                break;
            case R.id.ad_RightTop_iv:
                if (rightAds != null && rightAds.size() > 0){
                    title = rightAds.get(0).getName();
                    icon = rightAds.get(0).getPicUrl();
                    url = rightAds.get(0).getAdUrl();
                    WebViewActivity.startActivity(getContext(), title, icon, url);
                }
                break;
            case R.id.ad_RightBot_iv:
                if (rightAds != null && rightAds.size() > 0){
                    title = rightAds.get(1).getName();
                    icon = rightAds.get(1).getPicUrl();
                    url = rightAds.get(1).getAdUrl();
                    WebViewActivity.startActivity(getContext(), title, icon, url);
                }
                break;
            case R.id.ad_final_iv:
                if (finalAds != null && finalAds.size() > 0){
                    title = finalAds.get(0).getName();
                    icon = finalAds.get(0).getPicUrl();
                    url = finalAds.get(0).getAdUrl();
                    WebViewActivity.startActivity(getContext(), title, icon, url);
                }
                break;
        }

    }
}
