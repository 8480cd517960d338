/*
 * Shows what the user submitted on the help form, together with recommendations, plus a panel for
 * setting a password for the shown phone. refresh takes the phone from the stored user or from the
 * phone field and fetches the saved choices for it, passing them to both the nested items layout
 * and the recommendation layout. subClick sends the password, saves the returned user as committed
 * with that phone, hides the panel and refreshes. The fragment either passes data in through
 * setSubmittedData, or sets the phone with setRegisterPhone before calling refresh.
 */
package com.raldenia.houser.ui.help;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.bean.DataBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.utils.L;
import com.raldenia.houser.R;
import com.raldenia.houser.api.ExpandApi;
import com.raldenia.houser.api.SetPasswardApi;
import com.raldenia.houser.bean.FilterButtonBean;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.helper.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class HouseHelpSubmittedLayout extends LinearLayout {

    @InjectView(R.id.phone_text)
    TextView mPhoneText;

    @InjectView(R.id.passward_et)
    EditText mPwdEditText;

    @InjectView(R.id.pwd_hide)
    ImageView mPwdHide;

    @InjectView(R.id.setPassward_ok)
    TextView mSetPasswardOk;

    @InjectView(R.id.unReg_llt)
    LinearLayout mUnRegLlt;

    @InjectView(R.id.houseHelpItemsLayout)
    HouseHelpItemsLayout mHouseHelpItemsLayout;

    @InjectView(R.id.edit_tv)
    TextView mEditTv;

    @InjectView(R.id.sub_wanted_area)
    TextView mSubWantedArea;

    @InjectView(R.id.houserecommedLayout)
    HouseRecommendLayout mHouserecommedLayout;

    public HouseHelpSubmittedLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.house_help_submitted_layout, this);
        ButterKnife.inject(this, this);
    }

    /**
     * The password must be 6 to 12 characters inclusive; 5 or 13 characters, for example, show the
     * error and refocus the field without sending a request.
     */
    @OnClick(R.id.setPassward_ok)
    public void subClick() {
        final String pwd = mPwdEditText.getText().toString();
        String phoneText = mPhoneText.getText().toString();
        if (pwd.length() < 6 || pwd.length() > 12) {
            ToastHelper.ToastMessage(getContext(), R.string.pwd_wrong_message);
            mPwdEditText.requestFocus();
        } else {
            SetPasswardApi api = new SetPasswardApi();
            api.setMobile(phoneText);
            api.setPassword(pwd);
            // The phone is read again inside the callback, so it is whatever the field shows when
            // the response arrives.
            HttpClient.newInstance(getContext()).loadingRequest(api, new BeanRequest.SuccessListener<UserBean>() {
                @Override
                public void onResponse(UserBean userBean) {
                    ToastHelper.ToastMessage(getContext(), userBean.getMessage());
                    String phone = mPhoneText.getText().toString();
                    // Saving the user together with this phone lets later loads, both here and in
                    // the fragment, find the user and its phone.
                    userBean.setHasCommited(true);
                    userBean.setPhone(phone);
                    LoginManager.getInstance(getContext()).saveBean(userBean);
                    L.d("lxn", "userBean.phone:-----------" + phone);
                    mUnRegLlt.setVisibility(View.GONE);
                    refresh();
                }
            });
        }
    }

    /**
     * The phone comes from the stored user when that phone is non-empty, and is then also written
     * into the phone field; otherwise the text already in the field is used. Any stored user, even
     * one without a phone, hides the password panel.
     */
    public void refresh() {
        String phone = null;
        UserBean userBean = LoginManager.getInstance(getContext()).getUserBean();
        if (userBean != null) {
            phone = userBean.getPhone();
            if (TextUtils.isEmpty(phone)) {
                phone = mPhoneText.getText().toString();
            } else {
                mPhoneText.setText(phone);
            }
            mUnRegLlt.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(phone)) {
            phone = mPhoneText.getText().toString();
        }
        // Focus moves to the phone text on every refresh.
        if (mUnRegLlt != null) {
            setFocus();
        }
        // The phone is sent even when it is empty, and the response feeds both the nested items
        // and the recommendations.
        ExpandApi expandApi = new ExpandApi();
        expandApi.setMobile(phone);
        HttpClient.newInstance(getContext()).loadingRequest(expandApi, new BeanRequest.SuccessListener<DataBean<HashMap<String, List<FilterButtonBean>>>>() {
            @Override
            public void onResponse(DataBean<HashMap<String, List<FilterButtonBean>>> bean) {
                // A response without data leaves the shown choices as they are.
                if (bean != null && bean.data != null) {
                    mHouseHelpItemsLayout.setSubmittedData(bean.data);
                    mHouserecommedLayout.setRecommedData(bean.data);
                }
            }
        });
    }

    /**
     * The icon's selected flag records whether the password is visible: when unselected, a click
     * shows plain text and selects the icon; when selected, a click masks the text again. In both
     * cases the caret moves after the last character.
     */
    @OnClick(R.id.pwd_hide)
    public void pwdHideClick(View v) {
        boolean isSelect = v.isSelected();
        if (!isSelect) {
            mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            v.setSelected(true);
            mPwdEditText.setSelection(mPwdEditText.getText().length());
        } else {
            mPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            v.setSelected(false);
            mPwdEditText.setSelection(mPwdEditText.getText().length());
        }
    }

    /**
     * Forwards to the items layout, whose edit view carries the submitted map as its tag.
     */
    public void setOnEditButtonClickListener(OnClickListener listener) {
        mHouseHelpItemsLayout.setOnEditButtonClickListener(listener);
    }

    /**
     * Shows data the fragment already loaded without making another request and hides the password
     * panel; the fragment calls this only when a user is stored.
     */
    public void setSubmittedData(HashMap<String, List<FilterButtonBean>> data) {
        mHouseHelpItemsLayout.setSubmittedData(data);
        mHouserecommedLayout.setRecommedData(data);
        mUnRegLlt.setVisibility(View.GONE);
    }

    /**
     * Only sets the text; refresh uses it when no stored user supplies a phone.
     */
    public void setRegisterPhone(String phone) {
        mPhoneText.setText(phone);
    }

    public void setFocus() {
        mPhoneText.setFocusable(true);
        mPhoneText.setFocusableInTouchMode(true);
        mPhoneText.requestFocus();
    }
}
