/*
 * Shows a paged pull-to-refresh list of message details for the current user. onCreate inflates
 * and binds the layout and sets up the toolbar with an up arrow. It then builds a detail API
 * carrying the user id and hands it, with the adapter, to a refresh controller that loads the
 * first page.
 */
package com.raldenia.houser.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.helper.SwipeRefreshController;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.MessageDetailAdapter;
import com.raldenia.houser.api.MessageDetailApi;
import com.raldenia.houser.bean.MessageDetailBean;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.helper.LoginManager;

/**
 * 房型消息
 */
public class MessageHouseTypeActivity extends RaldeniaActivity {
    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @InjectView(R.id.ssrl)
    SmartSwipeRefreshLayout mSsrl;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MessageHouseTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_housetype_activity);
        // Must follow setContentView so the toolbar and list can be found; setSupportActionBar
        // then makes getSupportActionBar return a bar.
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.house_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);

        mSsrl.initWithLinearLayout();

        MessageDetailApi api = new MessageDetailApi();
        // There is no login check here, so callers must start this screen only while a user is
        // logged in, because the user bean is dereferenced directly.
        api.userId = LoginManager.getInstance(getContext()).getUserBean().getUserId();
        MessageDetailAdapter adapter = new MessageDetailAdapter(getContext());
        mSsrl.setAdapter(adapter);


        SwipeRefreshController<PagedListBean<MessageDetailBean>> controller = new SwipeRefreshController<PagedListBean<MessageDetailBean>>(
                getContext(), mSsrl, api, adapter) {
        };
        controller.loadFirstPage();
    }
}
