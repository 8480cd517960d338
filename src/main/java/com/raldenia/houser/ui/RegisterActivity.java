/*
 * Signs a user up in two steps. getCodeClick checks the phone and asks GetCodeApi for an SMS code,
 * while a countdown on the get-code label blocks repeat requests. submitClick then checks the
 * phone, code and password and sends them through ChangePwdApi. The licence text loads on its own
 * when the screen opens. The caller's phone prefills the field, and the phone comes back in the
 * result, so callers start this screen for a result through startActivity.
 */
package com.raldenia.houser.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.bean.BaseBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;
import com.raldenia.houser.api.AgreementApi;
import com.raldenia.houser.api.ChangePwdApi;
import com.raldenia.houser.api.GetCodeApi;
import com.raldenia.houser.bean.StringDataBean;
import com.raldenia.houser.helper.CountTimerUtil;
import com.raldenia.houser.helper.ToastHelper;

import java.util.regex.Pattern;

/**
 * Sign-up with a phone number, an SMS code and a password, below the licence text. The account is
 * made by ChangePwdApi with the register type. On success it returns RESULT_OK with the phone
 * under "mobile", which the login screen puts into its account field, so the new account signs in
 * there.
 */
public class RegisterActivity extends RaldeniaActivity implements View.OnClickListener {
    /**
     * Request code under which the caller's onActivityResult sees this screen; it is private, so
     * callers reach the screen through startActivity.
     */
    private static final int REQUEST_REGISTER = 2;
    // GetCodeApi and ChangePwdApi type of a sign-up (2 is a password reset, 5 the help-me-find form)
    private static final int TYPE_REGISTER = 1;
    private static final int PROJECT_TYPE = 6;
    /**
     * Eleven digits with a leading 1, and matches() needs the whole text to fit: "12345678901"
     * passes, while the ten-digit "1234567890" or any text with a space fails.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("1[0-9]{10}");

    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mPwdEt;
    private TextView mGetCodeTv;
    private TextView mLicenseTv;
    /**
     * Owns the get-code countdown; its isRunning state is what stops a second code request, and
     * onDestroy cancels it.
     */
    private CountTimerUtil countTimer;

    public static void startActivity(Activity activity, String phone) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("phone", phone);
        // Started for a result so the calling screen receives the "mobile" extra that submitClick
        // puts into the result.
        activity.startActivityForResult(intent, REQUEST_REGISTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        CenterTitleToolbar toolbar = (CenterTitleToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("注册");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);

        mPhoneEt = (EditText) findViewById(R.id.register_phone_et);
        mCodeEt = (EditText) findViewById(R.id.register_code_et);
        mPwdEt = (EditText) findViewById(R.id.register_pwd_et);
        mGetCodeTv = (TextView) findViewById(R.id.register_get_code_tv);
        mLicenseTv = (TextView) findViewById(R.id.register_license_tv);
        // With no "phone" extra the field stays empty, since setText(null) shows no text.
        mPhoneEt.setText(getIntent().getStringExtra("phone"));
        mGetCodeTv.setOnClickListener(this);
        findViewById(R.id.register_submit).setOnClickListener(this);
        // The phone field is locked while the countdown runs and unlocked when it ends.
        countTimer = new CountTimerUtil(mGetCodeTv, getResources().getColor(R.color.white),
                getResources().getColor(R.color.white), mPhoneEt);
        loadLicense();
    }

    /**
     * Fills the licence label with the server's text; nothing else on the screen waits for it, and
     * only a successful answer changes the label.
     */
    private void loadLicense() {
        AgreementApi api = new AgreementApi();
        api.setProjectType(PROJECT_TYPE);
        HttpClient.newInstance(this).request(api, new BeanRequest.SuccessListener<StringDataBean>() {
            @Override
            public void onResponse(StringDataBean response) {
                mLicenseTv.setText(response.getData());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the get-code label and the submit button have this listener, so any other id means
        // submit.
        if (v.getId() == R.id.register_get_code_tv) {
            getCodeClick();
        } else {
            submitClick();
        }
    }

    private void getCodeClick() {
        String phone = mPhoneEt.getText().toString();
        // The empty case is checked first so it gets its own message; an empty text would also
        // fail the pattern.
        if (phone.isEmpty()) {
            ToastHelper.ToastMessage(this, R.string.phone_message);
            mPhoneEt.requestFocus();
        } else if (!PHONE_PATTERN.matcher(phone).matches()) {
            ToastHelper.ToastMessage(this, R.string.phone_wrong_tip);
            mPhoneEt.requestFocus();
        } else if (!countTimer.isRunning()) {
            countTimer.start();
            mPhoneEt.setEnabled(false);
            GetCodeApi api = new GetCodeApi();
            api.setMobile(phone);
            api.setType(TYPE_REGISTER);
            api.setProjectType(PROJECT_TYPE);
            HttpClient.newInstance(this).loadingRequest(api, new BeanRequest.SuccessListener<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    // The server's message is shown as it is.
                    ToastHelper.ToastMessage(RegisterActivity.this, response.getMessage());
                }
            });
        }
    }

    private void submitClick() {
        // Declared final because the success listener below puts it into the result.
        final String phone = mPhoneEt.getText().toString();
        String code = mCodeEt.getText().toString();
        String pwd = mPwdEt.getText().toString();
        // The same rules as the login and password-reset screens.
        if (!PHONE_PATTERN.matcher(phone).matches()) {
            ToastHelper.ToastMessage(this, R.string.phone_wrong_tip);
            mPhoneEt.requestFocus();
        } else if (code.length() < 6) {
            ToastHelper.ToastMessage(this, R.string.code_wrong_message);
            mCodeEt.requestFocus();
        } else if (pwd.length() < 6 || pwd.length() > 12) {
            ToastHelper.ToastMessage(this, R.string.pwd_wrong_message);
            mPwdEt.requestFocus();
        } else {
            ChangePwdApi api = new ChangePwdApi();
            api.setLoginName(phone);
            api.setVerificationCode(code);
            api.setNewPassword(pwd);
            api.setType(TYPE_REGISTER);
            // The password calls send project type 7, as ForgetPasswordActivity does.
            api.setProjectType(7);
            HttpClient.newInstance(this).loadingRequest(api, new BeanRequest.SuccessListener<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    ToastHelper.ToastMessage(RegisterActivity.this, response.getMessage());
                    Intent data = new Intent();
                    data.putExtra("mobile", phone);
                    // RESULT_OK with the phone under "mobile" is set only after the server
                    // accepted the sign-up; backing out leaves the caller without this extra.
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the label and phone field after the screen
        // is gone.
        countTimer.cancel();
        super.onDestroy();
    }
}
