/*
 * Lists favourite houses through a SwipeRefreshController that pages FavHouseListApi into
 * FavHouseAdapter, and shows an empty note when the adapter has no rows. The edit label switches
 * the mode. The adapter keeps the checked ids and calls compareSelect on each change, which
 * updates the delete label. The delete label sends the checked ids, then leaves edit mode and
 * loads page one again.
 */
package com.raldenia.houser.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.bean.BaseBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.helper.SwipeRefreshController;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.FavHouseAdapter;
import com.raldenia.houser.api.FavHouseApi;
import com.raldenia.houser.api.FavHouseListApi;
import com.raldenia.houser.bean.FavHouseListBean;
import com.raldenia.houser.helper.ToastHelper;

/**
 * The user's favourite houses. A row opens the house; in edit mode rows are checked and the
 * checked houses are removed from the favourites (FavHouseApi type 2). The list loads on every
 * resume, so a change made on a detail page shows on return.
 */
public class FavHouseListActivity extends RaldeniaActivity implements FavHouseAdapter.SelectionListener, View.OnClickListener {

    private FavHouseAdapter adapter;
    private SwipeRefreshController<FavHouseListBean> refreshController;
    private TextView mEditTv;
    private TextView mDeleteTv;
    private View mEmptyView;
    /**
     * Mirrors the adapter's edit state and is changed only through setEditMode.
     */
    private boolean editMode;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FavHouseListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_house_list_activity);
        CenterTitleToolbar toolbar = (CenterTitleToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("我的收藏");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);

        mEditTv = (TextView) findViewById(R.id.fav_edit_tv);
        mDeleteTv = (TextView) findViewById(R.id.fav_delete_tv);
        mEmptyView = findViewById(R.id.fav_empty_tv);
        mEditTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);

        SmartSwipeRefreshLayout refreshLayout = (SmartSwipeRefreshLayout) findViewById(R.id.fav_list_ssrl);
        refreshLayout.initWithLinearLayout();
        adapter = new FavHouseAdapter(this, this);
        refreshLayout.setAdapter(adapter);
        refreshController = new SwipeRefreshController<FavHouseListBean>(this, refreshLayout, new FavHouseListApi(), adapter) {
            @Override
            public boolean onSuccessResponse(FavHouseListBean data) {
                // The super call fills the adapter first, so the count below includes this page.
                boolean handled = super.onSuccessResponse(data);
                mEmptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                return handled;
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshController.loadFirstPage();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fav_edit_tv) {
            setEditMode(!editMode);
        } else {
            // Only the edit and delete labels have this listener.
            removeChecked();
        }
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Checks are cleared on every switch, so each edit round starts with none and leaving edit
        // mode drops checks that were never sent.
        adapter.clearChecked();
        adapter.setEdit(editMode);
        mEditTv.setText(editMode ? "完成" : "编辑");
        mDeleteTv.setVisibility(editMode ? View.VISIBLE : View.GONE);
        compareSelect();
    }

    /**
     * Called by the adapter whenever a row is checked or unchecked.
     */
    @Override
    public void compareSelect() {
        // With 3 checked rows the label reads 取消收藏(3) and is enabled; with none it is disabled and
        // shows no count.
        int count = adapter.getCheckedIds().size();
        mDeleteTv.setEnabled(count > 0);
        mDeleteTv.setText(count > 0 ? "取消收藏(" + count + ")" : "取消收藏");
    }

    private void removeChecked() {
        FavHouseApi api = new FavHouseApi();
        // The ids are joined with commas, so ids 12 and 40 become "12,40".
        api.setHouseIds(TextUtils.join(",", adapter.getCheckedIds()));
        api.setType(2);
        HttpClient.newInstance(this).loadingRequest(api, new BeanRequest.SuccessListener<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                ToastHelper.ToastMessage(getContext(), bean.getMessage());
                // Leaving edit mode also clears the checks, and page one is reloaded so the
                // removed rows drop out.
                setEditMode(false);
                refreshController.loadFirstPage();
            }
        });
    }
}
