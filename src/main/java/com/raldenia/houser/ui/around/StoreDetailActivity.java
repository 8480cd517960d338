/*
 * Shows one store's details in a pull-to-refresh list under a toolbar that stays transparent until
 * the list is scrolled past the header. onCreate binds the views and sets up the toolbar and list,
 * then requests the store detail with the device location. A non-null result goes to bindDetail.
 * bindDetail fills the phone button, hands the detail to the adapter and starts a paged agent list
 * for the same storeId. The scroll listener adds up scroll distance in scrollOffset and calls
 * applyToolbarState, which sets the toolbar background alpha, back-indicator level, title and
 * status-bar tint together.
 */
package com.raldenia.houser.ui.around;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.bean.DataBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.helper.SwipeRefreshController;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.view.StatusBarUtil;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.StoreDetailAdapter;
import com.raldenia.houser.api.AgentListApi;
import com.raldenia.houser.api.StoreDetailApi;
import com.raldenia.houser.bean.AgentBean;
import com.raldenia.houser.bean.StoreDetailBean;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.helper.ToastHelper;
import com.raldenia.houser.service.LocationService;

public class StoreDetailActivity extends RaldeniaActivity {
    @InjectView(R.id.ssrl)
    SmartSwipeRefreshLayout mSsrl;

    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;

    @InjectView(R.id.consultPhoneTextView)
    TextView mConsultPhoneTextView;

    /**
     * Read from the "storeId" extra and defaults to 0 when absent. It is used as the id in both
     * requests and in the statistics key.
     */
    private int storeId;
    /**
     * Starts from the "title" extra, which startActivity does not put, and is replaced by the
     * store's agencyName once the detail arrives. Only shown while the toolbar is opaque.
     */
    private String title;
    /**
     * Running sum of vertical scroll deltas since creation, used as the list's scroll position.
     */
    private int scrollOffset;
    private StoreDetailAdapter adapter;
    private LevelListDrawable backIndicator;

    public static void startActivity(Context context, int storeId) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("storeId", storeId);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatisticsLog.beginLog(this, "门店详情");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the log opened in onStart under a key built from the store id, e.g. storeId 12
        // gives "AAV-12".
        StatisticsLog.commitLog(this, "AAV-" + storeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_detail_actiivity);
        // Must run before anything below touches mToolbar, mSsrl or mConsultPhoneTextView.
        ButterKnife.inject(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, mToolbar);

        storeId = getIntent().getIntExtra("storeId", 0);
        title = getIntent().getStringExtra("title");

        // The cast requires the drawable to be a LevelListDrawable. Level 0 is the
        // transparent-toolbar look.
        backIndicator = (LevelListDrawable) getResources().getDrawable(R.drawable.black_red_back_indicator);
        backIndicator.setLevel(0);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(backIndicator);
        // A single space keeps the title blank until applyToolbarState swaps in the real title.
        getSupportActionBar().setTitle(" ");

        adapter = new StoreDetailAdapter(this, getSupportFragmentManager());
        mSsrl.initWithLinearLayout();
        mSsrl.setAdapter(adapter);
        // Depends on the support action bar and backIndicator already being set above, since
        // applyToolbarState uses both.
        applyToolbarState(0);
        mSsrl.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // scroll distance after which the toolbar becomes opaque
                int height;
                // Threshold is the header height minus the toolbar height, e.g. 600px − 168px =
                // 432px. Before the toolbar is measured, the measured height may still be 0.
                if (mToolbar != null) {
                    height = recyclerView.getResources().getDimensionPixelSize(R.dimen.header_height)
                            - mToolbar.getMeasuredHeight();
                } else {
                    height = 0;
                }
                // Falls back to 400px when the header is not taller than the toolbar.
                if (height <= 0) {
                    height = 400;
                }
                // Scrolling down adds a positive dy and scrolling up a negative one. With a
                // threshold of 432, offsets 0 to 432 keep alpha 0 and 433 and up give 255, with no
                // values in between.
                scrollOffset += dy;
                if (scrollOffset > height) {
                    applyToolbarState(255);
                } else {
                    applyToolbarState(0);
                }
                L.d("storeDetail", "dy:" + dy + ",offset:" + scrollOffset + "height:" + height + ",dx:" + dx);
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        StoreDetailApi api = new StoreDetailApi();
        api.agencyId = storeId;
        api.latitude = LocationService.getLatitude();
        api.longitude = LocationService.getLongitude();
        HttpClient.newInstance(this).request(api
                , new BeanRequest.SuccessListener<DataBean<StoreDetailBean>>() {
                    @Override
                    public void onResponse(DataBean<StoreDetailBean> response) {
                        final StoreDetailBean bean = response.data;
                        // A response with no data is shown as an error in the refresh layout
                        // instead of binding.
                        if (bean == null) {
                            mSsrl.setError("data == null");
                        } else {
                            bindDetail(bean);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        L.e(volleyError);
                        // Turns the raw network error into one whose message is suitable to show
                        // in the layout.
                        VolleyError error = HttpClient.humanError(getContext(), volleyError);
                        mSsrl.setError(error.getMessage());
                    }
                });
    }

    private void bindDetail(final StoreDetailBean bean) {
        title = bean.agencyName;
        final String phone = bean.contactNumber;
        // With an empty or null number the consult view keeps whatever visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(phone)) {
            mConsultPhoneTextView.setVisibility(View.VISIBLE);
            mConsultPhoneTextView.setText(getString(R.string.consult_store_person_x, bean.contactPerson));
            mConsultPhoneTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastHelper.callPhone(getContext(), phone);
                }
            });
        }
        final AgentListApi api = new AgentListApi();
        api.setPageSize(10);
        api.agencyId = storeId;
        // The adapter gets the store detail before the first agent page is requested.
        adapter.setDetailBean(bean);
        new SwipeRefreshController<PagedListBean<AgentBean>>(this, mSsrl, api, adapter) {
            @Override
            public boolean onSuccessResponse(PagedListBean<AgentBean> bean) {
                // When the page carries no info, the agent count is left as it was. The superclass
                // still decides the return value either way.
                PagedListBean.PageInfo<AgentBean> pageInfo = bean.getData();
                if (pageInfo != null) {
                    adapter.setAgentCount(pageInfo.getDataCount());
                }
                return super.onSuccessResponse(bean);
            }
        }.loadFirstPage();
    }

    /**
     * alpha is a value from 0 to 255; from 220 up the indicator switches level and the
     * title shows.
     */
    private void applyToolbarState(int alpha) {
        mToolbar.getBackground().setAlpha(alpha);
        backIndicator.setLevel(alpha >= 220 ? 1 : 0);
        getSupportActionBar().setTitle(alpha >= 220 ? title : " ");
        // The status-bar tint never drops below 50, so alpha 0 tints at 50 and alpha 255 tints at
        // 255.
        StatusBarUtil.setTranslucentForImageView(this, alpha < 50 ? 50 : alpha, null);
    }
}
