/*
 * Lets the signed-in user set a new password, typed twice. onCreate only wires the toolbar, the
 * two fields and the submit button. onClick checks the length and then that both fields match, and
 * only then sends SetPasswardApi with the stored user's phone and the new password through
 * HttpClient's loading request. A successful response shows its message and closes the screen,
 * with no result passed back to the caller.
 */
package com.raldenia.houser.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;
import com.raldenia.houser.api.SetPasswardApi;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.helper.ToastHelper;

/**
 * Sets a new password for the signed-in user's phone through SetPasswardApi; the user stays
 * signed in, and the new password is the one that signs in from now on.
 */
public class ModifyPasswordActivity extends RaldeniaActivity implements View.OnClickListener {

    /**
     * Holds the password that is sent; the confirm field is only compared against it.
     */
    private EditText mNewPwdEt;
    private EditText mConfirmPwdEt;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ModifyPasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password_activity);
        CenterTitleToolbar toolbar = (CenterTitleToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("修改密码");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);

        mNewPwdEt = (EditText) findViewById(R.id.modify_pwd_new_et);
        mConfirmPwdEt = (EditText) findViewById(R.id.modify_pwd_confirm_et);
        findViewById(R.id.modify_pwd_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Not trimmed, so spaces count toward the length and must also match exactly in the
        // confirm field.
        String pwd = mNewPwdEt.getText().toString();
        // The same 6 to 12 characters as the login screen.
        if (pwd.length() < 6 || pwd.length() > 12) {
            // The checks run in order and only the first failure is shown, with focus on the field
            // at fault: a 5-character password stops here, while an 8-character one whose
            // confirmation differs stops at the next check.
            ToastHelper.ToastMessage(this, R.string.pwd_wrong_message);
            mNewPwdEt.requestFocus();
        } else if (!pwd.equals(mConfirmPwdEt.getText().toString())) {
            ToastHelper.ToastMessage(this, "两次输入的密码不一致");
            mConfirmPwdEt.requestFocus();
        } else {
            UserBean userBean = LoginManager.getInstance(this).getUserBean();
            SetPasswardApi api = new SetPasswardApi();
            // The phone comes from the stored user; with no stored user the mobile is set to null.
            api.setMobile(userBean == null ? null : userBean.phone);
            api.setPassword(pwd);
            // The response is typed as UserBean, but only its message is read.
            HttpClient.newInstance(this).loadingRequest(api, new BeanRequest.SuccessListener<UserBean>() {
                @Override
                public void onResponse(UserBean response) {
                    ToastHelper.ToastMessage(ModifyPasswordActivity.this, response.getMessage());
                    // Started with startActivity, so it just finishes without setting a result.
                    finish();
                }
            });
        }
    }
}
