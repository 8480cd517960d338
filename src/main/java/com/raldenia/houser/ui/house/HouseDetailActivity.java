/*
 * Shows one house by the id from the intent. onCreate finds each part and starts the gallery, then
 * sends the detail request and the average-price request, which may answer in either order.
 * bindDetail hands the detail's pieces to the parts on the first answer only; each later answer,
 * after a sign-in, refreshes just the base info. baseInfo, kept from the latest answer, is shared
 * by binding and by the share click. The base-info part first gets an empty price map and is
 * updated when prices arrive.
 */
package com.raldenia.houser.ui.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.bean.DataBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.houser.R;
import com.raldenia.houser.api.AvgPriceApi;
import com.raldenia.houser.api.HouseDetailApi;
import com.raldenia.houser.bean.FilterButtonBean;
import com.raldenia.houser.bean.FilterButtonMapBean;
import com.raldenia.houser.bean.HouseBaseInfoBean;
import com.raldenia.houser.bean.HouseDetailBean;
import com.raldenia.houser.ui.house.detail.HouseDetailAgoundLayout;
import com.raldenia.houser.ui.house.detail.HouseDetailBaseInfoLayout;
import com.raldenia.houser.ui.house.detail.HouseDetailCalcLayout;
import com.raldenia.houser.ui.house.detail.HouseDetailFullInfoLayout;
import com.raldenia.houser.ui.house.detail.HouseDetailGalleryLayout;
import com.raldenia.houser.ui.house.detail.HouseDetailLatestNewsLayout;
import com.raldenia.houser.ui.house.detail.HouseDetailRelatedLayout;
import com.raldenia.houser.ui.house.detail.HouseDetailTypeLayout;
import com.raldenia.houser.ui.house.detail.HouseDetailVRLayout;

import java.util.HashMap;
import java.util.List;

/**
 * House detail page: the gallery loads itself by house id, the other parts are filled from one
 * detail answer, and the average prices come from their own request.
 */
public class HouseDetailActivity extends RaldeniaActivity implements View.OnClickListener {

    /**
     * This is 0 when the intent has no "houseId"; every request and part on this page uses this
     * value.
     */
    private int houseId;
    /**
     * Null until the first detail answer, and replaced on each reload.
     */
    private HouseBaseInfoBean baseInfo;
    /**
     * Set by the first bindDetail; after that, answers only update the base info.
     */
    private boolean partsBound;

    private HouseDetailBaseInfoLayout mBaseInfoLayout;
    private HouseDetailFullInfoLayout mFullInfoLayout;
    private HouseDetailTypeLayout mTypeLayout;
    private HouseDetailCalcLayout mCalcLayout;
    private HouseDetailAgoundLayout mAroundLayout;
    private HouseDetailLatestNewsLayout mNewsLayout;
    private HouseDetailRelatedLayout mRelatedLayout;
    private HouseDetailVRLayout mVrLayout;
    /**
     * bindDetail makes this visible after it has set baseInfo.
     */
    private View mShareView;

    /**
     * houseName only sets the title; the page's content follows houseId.
     */
    public static void startActivity(Context context, int houseId, String houseName) {
        Intent intent = new Intent(context, HouseDetailActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("houseName", houseName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_detail_activity);
        houseId = getIntent().getIntExtra("houseId", 0);
        setTitle(getIntent().getStringExtra("houseName"));

        mBaseInfoLayout = (HouseDetailBaseInfoLayout) findViewById(R.id.detail_base_info);
        mFullInfoLayout = (HouseDetailFullInfoLayout) findViewById(R.id.detail_full_info);
        mTypeLayout = (HouseDetailTypeLayout) findViewById(R.id.detail_type);
        mCalcLayout = (HouseDetailCalcLayout) findViewById(R.id.detail_calc);
        mAroundLayout = (HouseDetailAgoundLayout) findViewById(R.id.detail_around);
        mNewsLayout = (HouseDetailLatestNewsLayout) findViewById(R.id.detail_news);
        mRelatedLayout = (HouseDetailRelatedLayout) findViewById(R.id.detail_related);
        mVrLayout = (HouseDetailVRLayout) findViewById(R.id.detail_vr);
        mShareView = findViewById(R.id.detail_share_tv);
        mShareView.setOnClickListener(this);

        // The sign-up click needs the Activity that setAvgPriceData hands over, also when the
        // average prices never arrive.
        mBaseInfoLayout.setAvgPriceData(this, new HashMap<String, List<FilterButtonBean>>());
        ((HouseDetailGalleryLayout) findViewById(R.id.detail_gallery)).setData(houseId, 0, null);
        loadDetail();
        loadAvgPrice();
    }

    private void loadDetail() {
        HouseDetailApi api = new HouseDetailApi();
        api.setHouseId(houseId);
        HttpClient.newInstance(this).loadingRequest(api, new BeanRequest.SuccessListener<DataBean<HouseDetailBean>>() {
            @Override
            public void onResponse(DataBean<HouseDetailBean> response) {
                // An answer without data or without houseBaseInfo binds nothing, so the parts and
                // the share view stay as they were.
                if (response.data != null && response.data.houseBaseInfo != null) {
                    bindDetail(response.data);
                }
            }
        });
    }

    private void bindDetail(HouseDetailBean detail) {
        // Set before the partsBound check so the share dialog uses the newest base info.
        baseInfo = detail.houseBaseInfo;
        mBaseInfoLayout.setData(detail);
        // A reload after signing in only refreshes the base info (the favourite state); the other
        // parts would add their content a second time.
        if (partsBound) {
            return;
        }
        partsBound = true;
        // With no full info that part is hidden; the other parts get their pieces as they are,
        // even null.
        if (detail.houseDetailInfo != null) {
            mFullInfoLayout.setData(detail.houseDetailInfo, baseInfo);
        } else {
            mFullInfoLayout.setVisibility(View.GONE);
        }
        mTypeLayout.setData(houseId, detail.houseTypeInfo);
        mCalcLayout.setData(detail.houseTypeInfo);
        mAroundLayout.setData(baseInfo);
        mNewsLayout.setData(houseId, detail.houseDynamic);
        mRelatedLayout.setData(detail.houseDistanceList, detail.housePriceList);
        // The VR part is filled and shown only when hasVr == 1; for any other value this code
        // leaves it untouched.
        if (baseInfo.hasVr == 1) {
            mVrLayout.setData(baseInfo);
            mVrLayout.setVisibility(View.VISIBLE);
        }
        mShareView.setVisibility(View.VISIBLE);
    }

    private void loadAvgPrice() {
        AvgPriceApi api = new AvgPriceApi();
        api.setHouseId(houseId);
        HttpClient.newInstance(this).request(api, new BeanRequest.SuccessListener<FilterButtonMapBean>() {
            @Override
            public void onResponse(FilterButtonMapBean response) {
                // An answer with null data keeps the empty map set in onCreate.
                if (response.data != null) {
                    mBaseInfoLayout.setAvgPriceData(HouseDetailActivity.this, response.data);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The share title is the app name in 【】 brackets, and baseInfo is the one from the latest
        // detail answer.
        HouseShareDialog dialog = new HouseShareDialog(this, baseInfo, "【" + getString(R.string.app_name) + "】");
        // True only for a non-null, non-empty imgUrl.
        dialog.setImgIsExist(baseInfo.imgUrl != null && !baseInfo.imgUrl.isEmpty());
        dialog.showShareDialog();
    }

    /**
     * The favourite and sign-up clicks open the login screen for a result when signed out; after
     * signing in the house is loaded again, so its favourite state is the user's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts: each RESULT_OK sends the detail request again, and bindDetail
        // then touches only the base info.
        if (resultCode == RESULT_OK) {
            loadDetail();
        }
    }
}
