/*
 * Shows the logged-in user's purchase records as a paged pull-to-refresh list. onCreate first
 * checks the login state and sends a logged-out user to the login screen. Only after that check
 * passes are the layout inflated, the views bound, the toolbar set up and the first page
 * requested. The request goes through a refresh controller that ties the list API to the adapter.
 * onStart and onStop bracket each visible period with a statistics log.
 */
package com.raldenia.houser.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.helper.SwipeRefreshController;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.common.widget.DividerItemDecoration;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.PurchaseListAdapter;
import com.raldenia.houser.api.PurchaseListApi;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.bean.PurchaseBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.ui.LoginActivity;

/**
 * 购买记录界面
 */
public class PurchaseRecordsActivity extends RaldeniaActivity {
    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @InjectView(R.id.pull_refresh_rv)
    SmartSwipeRefreshLayout smartSwipeRefreshLayout;
    PurchaseListAdapter adapter;
    private SwipeRefreshController<PagedListBean<PurchaseBean>> refreshController;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PurchaseRecordsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens a statistics log for this visit, and onStop commits it, so each start is paired
        // with one commit.
        StatisticsLog.beginLog(this, "团购记录");
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this, "AAL");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before setContentView so a logged-out user never gets the layout or the list
        // request. CLEAR_TOP with SINGLE_TOP reuses a login screen already in the task instead of
        // stacking a new one. The return skips the rest of onCreate after finish().
        if (!LoginManager.getInstance(this).hasLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.purchase_records_activity);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout; setSupportActionBar below needs mToolbar to be set.
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.purchase_records);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        smartSwipeRefreshLayout.initWithLinearLayout();
        smartSwipeRefreshLayout.getRecyclerView().addItemDecoration(new DividerItemDecoration(this));
        loadPurchaseRecords();
    }

    /**
     * Builds a new adapter and controller on each call. The adapter is attached to the list before
     * the controller takes it, and loadFirstPage starts paging from the first page.
     */
    private void loadPurchaseRecords() {
        PurchaseListApi purchaseListApi = new PurchaseListApi();
        adapter = new PurchaseListAdapter(this);
        smartSwipeRefreshLayout.setAdapter(adapter);

        refreshController = new SwipeRefreshController<PagedListBean<PurchaseBean>>(this, smartSwipeRefreshLayout, purchaseListApi, adapter) {
        };
        refreshController.loadFirstPage();
    }
}
