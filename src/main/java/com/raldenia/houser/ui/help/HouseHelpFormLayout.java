/*
 * Runs the house-help request form: it inflates house_help_form into itself, binds its views, and
 * shows the phone and code section only to users who are not logged in. getCodeClick validates the
 * phone, starts a countdown on the code button and requests a code. okClick reads the area, house
 * type and budget from HouseHelpItemsLayout, requires phone and code only from guests, and posts
 * an AddExpandApi request for the user's current city. On success a guest's returned user is
 * saved, the signup listener gets the phone, and the phone section is hidden.
 */
package com.raldenia.houser.ui.help;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.raldenia.common.bean.BaseBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.houser.R;
import com.raldenia.houser.api.AddExpandApi;
import com.raldenia.houser.api.GetCodeApi;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.bean.FilterButtonBean;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.helper.AppConfig;
import com.raldenia.houser.helper.CountTimerUtil;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.helper.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class HouseHelpFormLayout extends LinearLayout {

    @InjectView(R.id.help_phone_et)
    EditText mHelpPhoneEt;
    @InjectView(R.id.vcode_editText)
    EditText mVcodeEditText;
    @InjectView(R.id.get_code)
    TextView mGetCode;
    @InjectView(R.id.login_help_llt)
    LinearLayout mLoginHelpLlt;
    @InjectView(R.id.ok_sure_tx)
    TextView mOkSureTx;
    @InjectView(R.id.unLog_tip)
    TextView mUnLogTip;

    @InjectView(R.id.houseHelpItemsLayout)
    HouseHelpItemsLayout mHouseHelpItemsLayout;
    //修改text的状态
    private int state;
    @InjectView(R.id.edit_tv)
    TextView mEditTv;

    //标题
    @InjectView(R.id.sub_wanted_area)
    TextView mSubWantedArea;
    @InjectView(R.id.sub_wanted_house)
    TextView mSubWantedHouse;

    /**
     * Created on the first valid code request and then reused, so one countdown drives the code
     * button.
     */
    private CountTimerUtil countTimer;

    /**
     * Receives the phone that was sent after each successful submit.
     */
    private OnSignedListener signupListener;

    /**
     * inflate must run before ButterKnife.inject, since the bound ids exist only once the layout
     * is attached to this view.
     */
    public HouseHelpFormLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.house_help_form, this);
        ButterKnife.inject(this, this);

    }

    /**
     * Resets the code field and the titles, then shows or hides the phone section by login state,
     * and finally refreshes the item choices.
     */
    public void refresh() {
        //根据用户的登录情况,改变界面状态
        clearData();
        mEditTv.setVisibility(GONE);
        mSubWantedArea.setText(R.string.help_wanted_area);
        mSubWantedHouse.setText(R.string.help_wanted_house);
        if (LoginManager.getInstance(getContext()).hasLogin()) {
            //已经登录,显示为已登录的界面
            mLoginHelpLlt.setVisibility(GONE);
            mUnLogTip.setVisibility(GONE);
        } else {
            //未登录显示全部
            mLoginHelpLlt.setVisibility(VISIBLE);
            mUnLogTip.setVisibility(VISIBLE);
        }
        mHouseHelpItemsLayout.refresh();
    }

    @OnClick(R.id.get_code)
    public void getCodeClick() {
        // An empty phone moves focus back to the field, and a malformed one only shows a toast;
        // neither starts the countdown.
        String phone = mHelpPhoneEt.getText().toString();
        if (NumberParser.isEmpty(phone)) {
            ToastHelper.ToastMessage(getContext(), R.string.phone_message);
            mHelpPhoneEt.requestFocus();
        } else if (!Pattern.compile("1[0-9]{10}").matcher(phone).matches()) {
            ToastHelper.ToastMessage(getContext(), R.string.phone_wrong_tip);
        } else {
            if (countTimer == null) {
                countTimer = new CountTimerUtil(mGetCode, getResources().getColor(R.color
                        .white), getResources().getColor(R.color.white), mHelpPhoneEt);
            }
            // While the countdown runs, further taps send nothing; the phone field stays disabled
            // so the number can't change mid-count.
            if (!countTimer.isRunning()) {
                countTimer.start();
                mHelpPhoneEt.setEnabled(false);
                GetCodeApi codeApi = new GetCodeApi();
                codeApi.setMobile(phone);
                codeApi.setType(5);
                codeApi.setProjectType(6);
                // Only a success listener is given, and it shows the server's message as a toast.
                HttpClient.newInstance(getContext()).loadingRequest(codeApi, new BeanRequest
                        .SuccessListener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        ToastHelper.ToastMessage(getContext(), baseBean.getMessage());
                    }
                });
            }
        }
    }

    @OnClick(R.id.ok_sure_tx)
    public void okClick() {
        //点击确定后,未登录用户请求成功即自动登录
        String cityAreaIds = mHouseHelpItemsLayout.getCityAreaId();
        String cityAreaNames = mHouseHelpItemsLayout.getCityAreaName();
        String houseType = mHouseHelpItemsLayout.getHouseType();
        String budgetType = mHouseHelpItemsLayout.getBudgetAmount();
        if (TextUtils.isEmpty(cityAreaNames)) {
            ToastHelper.ToastMessage(getContext(), R.string.unChoose_area_tip);
            return;
        }
        if (TextUtils.isEmpty(houseType)) {
            ToastHelper.ToastMessage(getContext(), R.string.unChoose_house_tip);
            return;
        }
        if (TextUtils.isEmpty(budgetType)) {
            ToastHelper.ToastMessage(getContext(), R.string.unChoose_budget_tip);
            return;
        }
        String phone = mHelpPhoneEt.getText().toString().trim();
        // Phone and then code are required only when no user is logged in; a logged-in user skips
        // both checks.
        if (!LoginManager.getInstance(getContext()).hasLogin() && TextUtils.isEmpty
                (phone)) {
            ToastHelper.ToastMessage(getContext(), R.string.phone_message);
            mHelpPhoneEt.requestFocus();
        } else {
            String vcode = mVcodeEditText.getText().toString().trim();
            if (!LoginManager.getInstance(getContext()).hasLogin() && TextUtils.isEmpty
                    (vcode)) {
                ToastHelper.ToastMessage(getContext(), R.string.unChoose_vcode_tip);
            } else {
                final AddExpandApi expandApi = new AddExpandApi();
                // The phone that was sent: the field's, or the logged-in user's.
                final String sendPhone;
                if (!LoginManager.getInstance(getContext()).hasLogin()) {
                    //未登录状态下需要添加验证码
                    expandApi.setVcode(mVcodeEditText.getText().toString());
                    sendPhone = mHelpPhoneEt.getText().toString();
                } else {
                    sendPhone = LoginManager.getInstance(getContext()).getUserBean()
                            .getPhone();
                }
                // Without a current city nothing is sent and no message is shown.
                CityListBean.CityBean currentCity = AppConfig.getAppConfig(getContext()).getUserCity();
                if (currentCity != null) {
                    expandApi.setMobile(sendPhone);
                    expandApi.setCityId("" + currentCity.getId());
                    expandApi.setType(1);
                    expandApi.setCityAreaId(cityAreaIds);
                    expandApi.setCityAreaName(cityAreaNames);
                    expandApi.setHouseType(houseType);
                    // The budget string must parse as an int, or parseInt throws before the
                    // request is sent.
                    expandApi.setBudgetAmount(Integer.parseInt(budgetType));
                    L.d("dev", "确定Api:" + expandApi.toString());
                    HttpClient.newInstance(getContext()).loadingRequest(expandApi, new BeanRequest
                            .SuccessListener<UserBean>() {
                        @Override
                        public void onResponse(UserBean userBean) {
                            // Returns on a null result, or when the fields have been cleared by
                            // the injector's reset.
                            if (userBean == null || mHelpPhoneEt == null) {
                                return;
                            }
                            // Login state is read again when the response arrives; for a guest, a
                            // returned token gets the sent phone and the bean is saved, and the
                            // listener is called in both branches.
                            if (LoginManager.getInstance(getContext()).hasLogin()) {
                                if (signupListener != null) {
                                    signupListener.onSigned(sendPhone);
                                }
                            } else {
                                //未登录时保存返回的用户信息
                                if (userBean.getToken() != null) {
                                    userBean.setPhone(sendPhone);
                                    LoginManager.getInstance(getContext()).saveBean(userBean);
                                }
                                if (signupListener != null) {
                                    signupListener.onSigned(sendPhone);
                                }
                            }
                            // The countdown is ended only if it is still running, through onFinish
                            // and then cancel, on success here and on error below.
                            if (countTimer != null && countTimer.isRunning()) {
                                countTimer.onFinish();
                                countTimer.cancel();
                            }
                            //登陆后直接隐藏手机输入
                            mLoginHelpLlt.setVisibility(GONE);
                            mUnLogTip.setVisibility(GONE);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (countTimer != null && countTimer.isRunning()) {
                                countTimer.onFinish();
                                countTimer.cancel();
                            }
                            L.d("dev", "xxxxxxxxxx:" + volleyError.getMessage());
                            // The Volley error message is shown to the user as a toast.
                            ToastHelper.ToastMessage(getContext(), volleyError.getMessage());
                        }
                    });
                }
            }
        }
    }

    public void setSignupListener(OnSignedListener listener) {
        this.signupListener = listener;
    }

    /**
     * 清除验证码
     */
    public void clearData() {
        // Only the code is cleared; the typed phone stays, and refresh calls this first.
        mVcodeEditText.setText("");
    }

    /**
     * 更新itemLayout上选中的item
     */
    public void setSelectedData(HashMap<String, List<FilterButtonBean>> items) {
        // The map goes straight to HouseHelpItemsLayout, which marks the matching choices.
        mHouseHelpItemsLayout.setSelectedData(items);
    }
}
