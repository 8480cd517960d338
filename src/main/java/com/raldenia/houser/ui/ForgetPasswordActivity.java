/*
 * Resets a forgotten password by phone. The user enters a number, requests a verification code,
 * then submits the code with a new password. The submit button stays disabled until all three
 * inputs hold text. submitClick checks the formats before sending ChangePwdApi. On success the
 * phone goes back to the caller under "mobile" with RESULT_OK and the screen closes.
 */
package com.raldenia.houser.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.bean.BaseBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.common.widget.ClearableEditText;
import com.raldenia.houser.R;
import com.raldenia.houser.api.ChangePwdApi;
import com.raldenia.houser.api.GetCodeApi;
import com.raldenia.houser.helper.CountTimerUtil;
import com.raldenia.houser.helper.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends RaldeniaActivity {

	@InjectView(R.id.forget_account)
	ClearableEditText mForgetAccount;
	@InjectView(R.id.forget_get_code)
	TextView mForgetGetCode;
	@InjectView(R.id.code_forget)
	ClearableEditText mCodeForget;
	@InjectView(R.id.forget_pwd_hide_img)
	ImageView mForgetPwdHideImg;
	@InjectView(R.id.forget_pwd)
	ClearableEditText mForgetPwd;
	@InjectView(R.id.forget_submit)
	TextView mForgetSubmit;
	@InjectView(R.id.toolbar)
	CenterTitleToolbar mToolbar;

	private CountTimerUtil countTimer;
	/**
	 * Set on each get-code tap; submitClick reads the input again instead of this field.
	 */
	private String phone;
	/**
	 * Created on the first request and reused after that.
	 */
	private HttpClient httpClient;

	/**
	 * Prefills the account field with phone. The caller gets the result in onActivityResult under
	 * requestCode.
	 */
	public static void startActivityForResult(LoginActivity ctx, String phone, int requestCode) {
		Intent intent = new Intent(ctx, ForgetPasswordActivity.class);
		intent.putExtra("phone", phone);
		ctx.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onStart() {
		super.onStart();
		StatisticsLog.beginLog(this, "忘记密码");
	}

	@Override
	protected void onStop() {
		super.onStop();
		StatisticsLog.commitLog(this, "AAE");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foget_password_activity);
		// Must come before initViews, which uses the injected fields.
		ButterKnife.inject(this);

		initViews();
	}

	private void initViews() {
		mToolbar.setTitle(R.string.foget_password);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);
		String phone = getIntent().getStringExtra("phone");
		// Set before the watchers are attached, so it fires no watcher callback. The button is
		// disabled explicitly below.
		mForgetAccount.setText(phone);

		countTimer = new CountTimerUtil(mForgetGetCode, getResources().getColor(R.color.white),
				getResources().getColor(R.color.white), mForgetAccount);
		mForgetAccount.addTextChangedListener(inputWatcher);
		mForgetPwd.addTextChangedListener(inputWatcher);
		mCodeForget.addTextChangedListener(inputWatcher);
		mForgetSubmit.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// countTimer is created in onCreate, so it is non-null here.
		countTimer.cancel();
		super.onDestroy();
	}

	@OnClick(R.id.forget_submit)
	public void submitClick() {
		final String phone = mForgetAccount.getText().toString();
		String code = mCodeForget.getText().toString();
		String pwd = mForgetPwd.getText().toString();

		// matches() needs the whole input to be 11 digits starting with 1. "13800000000" passes;
		// "1380000000" (10 digits) and "+8613800000000" fail.
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		Matcher matcher = pattern.matcher(phone);

		if (!matcher.matches()) {
			ToastHelper.ToastMessage(this, R.string.phone_wrong_tip);
			mForgetAccount.requestFocus();
		} else if (code.length() < 6) {
			ToastHelper.ToastMessage(this, R.string.code_wrong_message);
			mCodeForget.requestFocus();
		} else if (pwd.length() < 6 || pwd.length() > 12) {
			ToastHelper.ToastMessage(this, R.string.pwd_wrong_message);
			mForgetPwd.requestFocus();
		} else {
			if (httpClient == null) {
				httpClient = HttpClient.newInstance(this);
			}

			ChangePwdApi api = new ChangePwdApi();
			api.setLoginName(phone);
			api.setVerificationCode(code);
			api.setNewPassword(pwd);
			api.setType(2);
			api.setProjectType(7);

			httpClient.loadingRequest(api, new BeanRequest.SuccessListener<BaseBean>() {

				@Override
				public void onResponse(BaseBean response) {
					if (!isDetached()) {
						ToastHelper.ToastMessage(ForgetPasswordActivity.this, response.getMessage());
						Intent intent = new Intent();
						// Uses the phone captured at tap time, not the field's current text.
						intent.putExtra("mobile", phone);

						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}, httpClient.getErrorListener(), getString(R.string.submit_loading));
		}
	}

	@OnClick(R.id.forget_get_code)
	public void getCodeClick() {
		phone = mForgetAccount.getText().toString();
		if (NumberParser.isEmpty(phone)) {
			ToastHelper.ToastMessage(this, R.string.phone_message);
			mForgetAccount.requestFocus();
		} else {
			Pattern pattern = Pattern.compile("1[0-9]{10}");
			Matcher matcher = pattern.matcher(phone);

			if (!matcher.matches()) {
				ToastHelper.ToastMessage(this, R.string.phone_wrong_tip);
			} else {
				// While the countdown runs, another tap sends no new code request.
				if (!countTimer.isRunning()) {
					countTimer.start();
					// Locks the account field so the number the code was sent to cannot be edited.
					mForgetAccount.setEnabled(false);

					if (httpClient == null) {
						httpClient = HttpClient.newInstance(this);
					}
					GetCodeApi api = new GetCodeApi();
					api.setMobile(phone);
					api.setType(2);
					api.setProjectType(6);

					// Passes only a success listener, while submitClick also passes the error
					// listener and a loading message.
					httpClient.loadingRequest(api, new BeanRequest.SuccessListener<BaseBean>() {

						@Override
						public void onResponse(BaseBean response) {
							ToastHelper.ToastMessage(ForgetPasswordActivity.this, response.getMessage());
						}
					});
				}
			}
		}
	}

	@OnClick(R.id.forget_pwd_hide)
	public void pwdHide() {
		// The image's selected state tracks visibility: selected means the password is shown in
		// plain text.
		if (!mForgetPwdHideImg.isSelected()) {
			mForgetPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			mForgetPwdHideImg.setSelected(true);
		} else {
			mForgetPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			mForgetPwdHideImg.setSelected(false);
		}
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
			// Runs after any of the three fields changes. It only checks that each field is
			// non-empty and leaves format checks to submitClick.
			if (!TextUtils.isEmpty(mForgetAccount.getText()) && !TextUtils.isEmpty(mForgetPwd.getText()) &&
					!TextUtils.isEmpty(mCodeForget.getText())) {
				mForgetSubmit.setEnabled(true);
			} else {
				mForgetSubmit.setEnabled(false);
			}
		}
	};
}
