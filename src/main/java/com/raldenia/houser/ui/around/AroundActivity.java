/*
 * Shows the list of nearby stores for the user's city. onCreate inflates the layout and binds
 * views, then hands AroundListLayout a request carrying the stored city id; the layout adds the
 * location and loads the first page. The search and map buttons open their screens for a result,
 * with request codes 2 and 3. onStart and onStop open and commit a statistics log for this screen.
 */
package com.raldenia.houser.ui.around;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.houser.R;
import com.raldenia.houser.api.AroundSmallMapDataApi;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.helper.AppConfig;

/**
 * 周边门店列表
 */
public class AroundActivity extends RaldeniaActivity {

    @InjectView(R.id.mapLayout)
    public AroundMapLayout mMapLayout;
    @InjectView(R.id.listLayout)
    public AroundListLayout mListLayout;

    /**
     * Stays 0 when no user city is stored, and that 0 is still sent as the request's city id.
     */
    private int cityId;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AroundActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.around_activity);
        ButterKnife.inject(this);
        AroundSmallMapDataApi api = new AroundSmallMapDataApi();
        CityListBean.CityBean cityBean = AppConfig.getAppConfig(getContext()).getUserCity();
        if (null != cityBean) {
            cityId = cityBean.getId();
        }
        // The list is made visible before loading, so the first page and any empty view appear in
        // it.
        mListLayout.setVisibility(View.VISIBLE);
        api.setCityId(cityId);
        mListLayout.notifyChanged(api);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatisticsLog.beginLog(this, "周边门店列表");
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this, "AAT");
    }

    @OnClick(R.id.backBtn)
    public void onBackBtnClick() {
        finish();
    }

    @OnClick(R.id.search_ll)
    public void searchClick() {
        AroundSearchActivity.startActivityForResult(this, 2);
    }

    @OnClick(R.id.mapBtn)  //切换成周边地图模式
    public void onMapButtonClick() {
        AroundMapActivity.startActivityForResult(this, 3);
    }

}
