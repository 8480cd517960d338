/*
 * Handles phone-and-password sign-in. Two text watchers keep the submit button enabled only while
 * both fields are non-empty. submitClick checks the phone format and password length, then sends a
 * LoginApi request through a lazily created HttpClient. On success it remembers the login name,
 * stores the returned user with LoginManager, and either returns RESULT_OK to a caller that used
 * startActivityForResult or brings MainActivity to the front. Register and forgot-password open
 * their own screens with the typed account. A result from the forgot-password screen can refill
 * the account field.
 */
package com.raldenia.houser.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.common.widget.ClearableEditText;
import com.raldenia.houser.R;
import com.raldenia.houser.api.LoginApi;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.helper.ToastHelper;
import com.raldenia.houser.helper.LoginManager;

import java.util.regex.Pattern;

public class LoginActivity extends RaldeniaActivity implements TextView.OnEditorActionListener{
    private final int startMode = 1;

    @InjectView(R.id.login_account_et)
    ClearableEditText mLoginAccountEt;
    @InjectView(R.id.login_pwd_et)
    ClearableEditText mLoginPwdEt;

    private SharedPreferences loginPrefs;
    private HttpClient httpClient;
    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @InjectView(R.id.login_submit)
    TextView mLoginSubmit;

    /**
     * The context must be an Activity, because it is cast to set the transition. CLEAR_TOP with
     * SINGLE_TOP reuses an existing login screen instead of stacking a new one.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    public static void startActivityForResult(Activity activity, int requestCode){
        Intent intent = new Intent(activity, LoginActivity.class);
        // The request code is stored as the "code" extra, and the success handler reads it back to
        // choose its exit path. Passing 0 therefore behaves like a plain start, not a result
        // request.
        intent.putExtra("code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.inject(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatisticsLog.beginLog(this, "登录");
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this, "AAC");
    }

    private void initView(){
        mToolbar.setTitle(R.string.login);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);

        loginPrefs = getSharedPreferences(WelcomeActivity.START_UP, MODE_PRIVATE);

        // The saved name is set before the watchers are attached, so this prefill does not enable
        // the submit button.
        mLoginAccountEt.setText(loginPrefs.getString("loginName", ""));
        mLoginAccountEt.addTextChangedListener(inputWatcher);
        mLoginPwdEt.addTextChangedListener(inputWatcher);
        mLoginPwdEt.setOnEditorActionListener(this);
        // The button starts disabled even when the account was prefilled, so the user has to edit
        // a field first.
        mLoginSubmit.setEnabled(false);
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The same watcher serves both fields and checks both each time. Clearing either field
            // disables submit again.
            if (TextUtils.isEmpty(mLoginAccountEt.getText()) || TextUtils.isEmpty(mLoginPwdEt.getText())){
                mLoginSubmit.setEnabled(false);
            }else {
                mLoginSubmit.setEnabled(true);
            }
        }
    };

    @OnClick(R.id.login_submit)
    public void submitClick(){
        final String phone = mLoginAccountEt.getText().toString();
        String pwd = mLoginPwdEt.getText().toString();
        // matches() needs the whole string to match, so exactly 11 digits starting with 1 pass.
        // For example, "13800000000" passes, while "1380000000" or " 13800000000" fail. The later
        // trim therefore never changes an accepted value.
        if (!Pattern.compile("1[0-9]{10}").matcher(phone).matches()){
            ToastHelper.ToastMessage(this, R.string.phone_wrong_tip);
            mLoginAccountEt.requestFocus();
        }else if (pwd.length() < 6 || pwd.length() > 12){
            ToastHelper.ToastMessage(this, R.string.pwd_wrong_message);
            mLoginPwdEt.requestFocus();
        }else {
            // Created once on first valid submit and reused for later attempts.
            if (httpClient == null) {
                httpClient = HttpClient.newInstance(this);
            }
            LoginApi api = new LoginApi();
            api.setLoginName(phone.trim());
            api.setPassword(pwd);
            api.setProjectType(6);
            httpClient.loadingRequest(api,
                    new BeanRequest.SuccessListener<UserBean>() {
                        @Override
                        public void onResponse(UserBean response) {
                            response.phone = phone;
                            response.name = response.getUserName();
                            // Persists the name so initView can prefill it next time. commit
                            // writes synchronously.
                            loginPrefs.edit().putString("loginName", phone).commit();
                            LoginManager.getInstance(LoginActivity.this).saveBean(response);
                            // A nonzero "code" means the caller is waiting for a result. Otherwise
                            // tab position -1 makes MainActivity.onNewIntent leave its current tab
                            // as it is.
                            if(getIntent().getIntExtra("code",0)!=0){
                                setResult(RESULT_OK, new Intent());
                                finish();
                            }else {
                                MainActivity.forceToFront(LoginActivity.this, -1);
                                finish();
                            }
                        }
                    });
        }
    }

    @OnClick(R.id.login_reg)
    public void registerClick(){
        RegisterActivity.startActivity(this, mLoginAccountEt.getText().toString());
    }

    @OnClick(R.id.login_forgot_tv)
    public void forgetClick(){
        ForgetPasswordActivity.startActivityForResult(this, mLoginAccountEt.getText().toString(), 1);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // The IME Done key submits even while the button is disabled, but submitClick's own checks
        // still run. Other actions return false so the default handling applies.
        if (actionId == EditorInfo.IME_ACTION_DONE){
            submitClick();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mLoginPwdEt.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result that carries data replaces the account with its "mobile" extra.
        // forgetClick starts that screen with request code 1.
        if (RESULT_OK == resultCode && data != null){
            mLoginAccountEt.setText(data.getStringExtra("mobile"));
        }
    }
}
