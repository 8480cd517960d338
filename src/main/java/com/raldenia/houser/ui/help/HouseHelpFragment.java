/*
 * Hosts the house-finding help page, which switches between an editable form and a summary of what
 * was submitted, both inside one scroll view. When the view is created, and again each time the
 * page becomes visible, initLayout asks the server for saved choices using the stored user's
 * phone; saved choices show the summary, and their absence shows the form. The summary's edit
 * button carries those choices back into the form. The form reports a finished submission through
 * onSigned, which switches back to the summary. Null checks on the fields guard async callbacks
 * that can arrive after onDestroyView has cleared the injected views.
 */
package com.raldenia.houser.ui.help;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.app.RaldeniaFragment;
import com.raldenia.common.bean.DataBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;
import com.raldenia.houser.api.ExpandApi;
import com.raldenia.houser.bean.FilterButtonBean;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.helper.LoginManager;

import java.util.HashMap;
import java.util.List;

/**
 * The fragment registers itself as the form's sign-up listener in onViewCreated, so onSigned
 * receives the phone that was submitted.
 */
public class HouseHelpFragment extends RaldeniaFragment implements OnSignedListener {

    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;

    @InjectView(R.id.houseHelpFormLayout)
    HouseHelpFormLayout mHouseHelpFormLayout;

    @InjectView(R.id.houseHelpSubmittedLayout)
    HouseHelpSubmittedLayout mHouseHelpSubmittedLayout;

    @InjectView(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * This can be called before the view exists or after it is gone; the context check skips calls
     * while the fragment is detached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getContext() == null) {
            return;
        }
        if(isVisibleToUser && mScrollView != null){
            // Reloads on every time the page becomes visible, so data submitted elsewhere shows up
            // without recreating the view. A page whose view is gone reloads in onViewCreated.
            initLayout();
        }
        // A statistics log begins whenever the page is shown and is committed whenever it is
        // hidden, so the two calls stay paired on visibility changes.
        if (isVisibleToUser) {
            StatisticsLog.beginLog(this, "帮我找房");
        } else {
            StatisticsLog.commitLog(this, "AAW");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.house_help_fragment, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mToolbar.setTitle(R.string.house_help);
        // v is the items layout's edit view, and setSubmittedData stores the submitted map as its
        // tag, so editing reopens the form with the last submitted choices preselected.
        mHouseHelpSubmittedLayout.setOnEditButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHouseHelpSubmittedLayout.setVisibility(View.GONE);
                mHouseHelpFormLayout.setVisibility(View.VISIBLE);
                HashMap<String, List<FilterButtonBean>> data = (HashMap<String, List<FilterButtonBean>>) v.getTag();
                mHouseHelpFormLayout.setSelectedData(data);
                mHouseHelpFormLayout.refresh();
            }
        });
        mHouseHelpFormLayout.setSignupListener(this);
        // This runs only after the views are injected and the listeners set, because both the load
        // callback and showForm touch these views.
        initLayout();
    }

    /**
     * Scrolls to the top, then chooses between form and summary: with no stored user the form
     * shows at once, otherwise the server's saved choices for that user's phone decide.
     */
    public void initLayout() {
        scrollView();
        UserBean userBean = LoginManager.getInstance(getContext()).getUserBean();
        if (userBean != null) {
            ExpandApi expandApi = new ExpandApi();
            expandApi.setMobile(userBean.phone);
            HttpClient.newInstance(getContext()).loadingRequest(expandApi, new BeanRequest.SuccessListener<DataBean<HashMap<String, List<FilterButtonBean>>>>() {
                @Override
                public void onResponse(DataBean<HashMap<String, List<FilterButtonBean>>> bean) {
                    // The view may be gone by now; the page loads again when it is recreated.
                    if (mHouseHelpSubmittedLayout == null) {
                        return;
                    }
                    // A null response, an empty map, or a map whose three known lists are all
                    // empty counts as nothing submitted; for example {cityArea: [], budgetAmount:
                    // null} shows the form.
                    if (bean == null || bean.data == null || bean.data.isEmpty() || isDataEmpty(bean.data)) {
                        L.d("lxn", "已登录无数据显示表单");
                        showForm();
                    } else {
                        mHouseHelpSubmittedLayout.setVisibility(View.VISIBLE);
                        mHouseHelpSubmittedLayout.setSubmittedData(bean.data);
                        mHouseHelpFormLayout.setVisibility(View.GONE);
                    }

                }
            });
        } else {
            L.d("lxn", "未登录显示表单");
            showForm();
        }
    }

    /**
     * The form reloads its options every time it is shown.
     */
    private void showForm() {
        mHouseHelpSubmittedLayout.setVisibility(View.GONE);
        mHouseHelpFormLayout.setVisibility(View.VISIBLE);
        mHouseHelpFormLayout.refresh();
    }

    /**
     * Returns false as soon as cityArea, willApartments or budgetAmount has an entry. Other keys
     * are ignored, so a map holding only other keys counts as empty.
     */
    private boolean isDataEmpty(HashMap<String, List<FilterButtonBean>> data) {
        List<FilterButtonBean> cityAreaList = data.get("cityArea");
        List<FilterButtonBean> houseTypeList = data.get("willApartments");
        List<FilterButtonBean> budgetList = data.get("budgetAmount");
        if (cityAreaList != null && !cityAreaList.isEmpty()) {
            return false;
        }
        if (houseTypeList != null && !houseTypeList.isEmpty()) {
            return false;
        }
        return (budgetList == null || budgetList.isEmpty());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields, which the null checks in the async callbacks and in onSigned
        // depend on.
        ButterKnife.reset(this);
    }

    @Override
    public void onSigned(String phone) {
        // Called after the form is submitted; shows the submitted view for the given phone and
        // reloads its data. A view that is gone by now has nothing left to show it in.
        if (mScrollView == null) {
            return;
        }
        // Shows the summary for the phone the form supplied; the summary's refresh then fetches
        // the choices saved under that phone.
        scrollView();
        mHouseHelpSubmittedLayout.setVisibility(View.VISIBLE);
        mHouseHelpFormLayout.setVisibility(View.GONE);
        mHouseHelpSubmittedLayout.setRegisterPhone(phone);
        mHouseHelpSubmittedLayout.refresh();
    }

    /**
     * The scroll is posted to the UI thread rather than done during the call. The runnable can
     * therefore run after the view is destroyed, which is why it checks the field.
     */
    public void scrollView(){
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                // The view may be gone by the time this runs.
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, 0);
                }
            }
        });
    }
}
