/*
 * Shows the message list for the logged-in user, or a logged-out panel with a login button.
 * refreshLoginState reads the user from LoginManager, writes its id into the list API and swaps
 * which panel is visible. The first page is requested only when that id is positive. Visibility
 * changes and each resume rerun the check, so returning from the login screen switches to the list
 * and loads it.
 */
package com.raldenia.houser.ui.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.app.RaldeniaFragment;
import com.raldenia.common.helper.SwipeRefreshController;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.MessageItemAdapter;
import com.raldenia.houser.api.MessageListApi;
import com.raldenia.houser.bean.MessageItemListBean;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.ui.LoginActivity;
import com.raldenia.houser.ui.around.AroundActivity;

/**
 * 消息首页
 */
public class MessageFragment extends RaldeniaFragment {

    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @InjectView(R.id.ssrl)
    SmartSwipeRefreshLayout mSsrl;
    @InjectView(R.id.store_list_btn)
    TextView mStoreListBtn;
    @InjectView(R.id.loginBtn)
    TextView mLoginBtn;
    @InjectView(R.id.nologinLayout)
    LinearLayout mNologinLayout;

    /**
     * Its userId is set by refreshLoginState and gates every loadFirstPage call in this class.
     */
    private MessageListApi listApi;
    private SwipeRefreshController<MessageItemListBean> refreshController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_fragment, container, false);
        ButterKnife.inject(this, view);
        mToolbar.setTitle(R.string.message);
        mSsrl.initWithLinearLayout();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        listApi = new MessageListApi();

        // Runs after listApi exists, so the user id reaches it before the check below. The adapter
        // and controller are built even when logged out, so a later login only needs
        // loadFirstPage.
        refreshLoginState();

        MessageItemAdapter adapter = new MessageItemAdapter(getContext());
        mSsrl.setAdapter(adapter);
        refreshController = new SwipeRefreshController<MessageItemListBean>(
                getContext(), mSsrl, listApi, adapter) {

        };
        if (listApi.userId > 0)
            refreshController.loadFirstPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        refreshLoginState();
        if (isVisibleToUser && listApi != null && listApi.userId > 0 && refreshController != null)
            refreshController.loadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Treats every resume as becoming visible: the login state is reread and, when logged in,
        // the first page is reloaded.
        setUserVisibleHint(true);
    }

    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        View view = getView();
        // Nothing to update when there is no view yet, or when ButterKnife.reset has cleared the
        // views after onDestroyView.
        if (view == null || mStoreListBtn == null) return;

        UserBean userBean = LoginManager.getInstance(getContext()).getUserBean();
        // A missing user counts as id 0, which means logged out.
        int userId = userBean == null ? 0 : userBean.getUserId();

        if (listApi != null)
            listApi.userId = userId;

        //更新状态
        if (userId > 0) {
            view.setBackgroundDrawable(null);
            mStoreListBtn.setBackgroundResource(R.drawable.white_selectable_item_background);
            mNologinLayout.setVisibility(View.GONE);
            mSsrl.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundColor(Color.WHITE);
            mStoreListBtn.setBackgroundResource(R.drawable.gray_topbottom_border_white_bg);
            mNologinLayout.setVisibility(View.VISIBLE);
            mSsrl.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.store_list_btn)
    protected void onStoreListBtnClick() {
        AroundActivity.startActivity(getContext());
    }

    @OnClick(R.id.loginBtn)
    public void onLoginBtnClick() {
        LoginActivity.startActivity(getContext());
    }
}
