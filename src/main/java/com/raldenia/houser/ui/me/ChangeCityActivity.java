/*
 * Saves a city and district for the signed-in user, as either the home location or the intended
 * one, chosen by the "intention" extra. selectCity keeps the tapped city and asks AddressListApi
 * for its districts, then either shows them in the list or saves at once. selectArea saves the
 * tapped district. save sends the pick, and on success writes it into the stored user and finishes
 * with RESULT_OK. cityId and cityName carry over between these steps, so a district is saved with
 * the last city tapped.
 */
package com.raldenia.houser.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.bean.BaseBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.SelectAreaAdapter;
import com.raldenia.houser.api.AddressListApi;
import com.raldenia.houser.api.MyInfoModifyApi;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.helper.ToastHelper;

/**
 * The user's city and district, or the intended city and district: SelectCityFragment lists the
 * cities, a picked city lists its districts, and the pick is saved through MyInfoModifyApi and in
 * the stored user before RESULT_OK (MyInfoActivity then shows the stored user again).
 */
public class ChangeCityActivity extends RaldeniaActivity implements SelectAreaAdapter.AreaSelectListener {
    /**
     * Present and true only when the screen is started through startActivityForResultIntentation;
     * save reads it to choose which fields to fill.
     */
    private static final String EXTRA_INTENTION = "intention";

    private CenterTitleToolbar mToolbar;
    private RecyclerView mAreaRecyclerView;
    private SelectAreaAdapter areaAdapter;
    /**
     * Set by selectCity and read by save and its listener.
     */
    private int cityId;
    private String cityName;

    public static void startActivityForResultRegion(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChangeCityActivity.class), requestCode);
    }

    public static void startActivityForResultIntentation(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChangeCityActivity.class);
        intent.putExtra(EXTRA_INTENTION, true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_city_activity);
        mToolbar = (CenterTitleToolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("选择城市");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);

        mAreaRecyclerView = (RecyclerView) findViewById(R.id.change_city_area_rv);
        mAreaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter calls selectArea on this screen for a tapped district.
        areaAdapter = new SelectAreaAdapter(this, this);
        mAreaRecyclerView.setAdapter(areaAdapter);
    }

    /**
     * Called by SelectCityFragment for the tapped city. A city without districts is saved as it
     * is.
     */
    public void selectCity(int cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
        AddressListApi api = new AddressListApi();
        api.requestType = 1;
        api.name = cityName;
        HttpClient.newInstance(this).loadingRequest(api, new BeanRequest.SuccessListener<CityListBean>() {
            @Override
            public void onResponse(CityListBean response) {
                // No districts means the city alone is saved, with areaId and areaName sent as
                // null.
                if (response.getDataList() == null || response.getDataList().isEmpty()) {
                    save(null);
                } else {
                    // The districts replace whatever the list showed for an earlier city; back
                    // hides the list again.
                    areaAdapter.setData(response);
                    mAreaRecyclerView.setVisibility(View.VISIBLE);
                    mToolbar.setTitle("选择区域");
                }
            }
        });
    }

    @Override
    public void selectArea(CityListBean.CityBean area) {
        save(area);
    }

    private void save(CityListBean.CityBean area) {
        final boolean intention = getIntent().getBooleanExtra(EXTRA_INTENTION, false);
        // Declared as Integer, not int, so a missing district can be sent and stored as null.
        final Integer areaId = area == null ? null : area.getCode();
        final String areaName = area == null ? null : area.getName();
        MyInfoModifyApi api = new MyInfoModifyApi();
        // Only one group of fields is set on the request; the other group stays unset.
        if (intention) {
            api.intentionalCityId = cityId;
            api.intentionalCityName = cityName;
            api.intentionalAreaId = areaId;
            api.intentionalAreaName = areaName;
        } else {
            api.cityId = cityId;
            api.cityName = cityName;
            api.areaId = areaId;
            api.areaName = areaName;
        }
        HttpClient.newInstance(this).loadingRequest(api, new BeanRequest.SuccessListener<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                ToastHelper.ToastMessage(getContext(), bean.getMessage());
                UserBean userBean = LoginManager.getInstance(getContext()).getUserBean();
                // With no stored user, nothing is written locally, yet the screen still returns
                // RESULT_OK after the server's answer.
                if (userBean != null) {
                    // The intended branch stores only the names, while the home branch also stores
                    // cityId and areaId.
                    if (intention) {
                        userBean.intentionalCity = cityName;
                        userBean.intentionalArea = areaName;
                    } else {
                        userBean.city = cityName;
                        userBean.cityId = cityId;
                        userBean.area = areaName;
                        userBean.areaId = areaId;
                    }
                    LoginManager.getInstance(getContext()).saveBean(userBean);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Back from the district list returns to the city list.
     */
    @Override
    public void onBackPressed() {
        if (mAreaRecyclerView.getVisibility() == View.VISIBLE) {
            mAreaRecyclerView.setVisibility(View.GONE);
            // Restores the city title; cityId and cityName keep the last tap until another city is
            // picked.
            mToolbar.setTitle("选择城市");
        } else {
            super.onBackPressed();
        }
    }
}
