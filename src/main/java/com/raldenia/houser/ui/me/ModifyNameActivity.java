/*
 * Lets the user change one profile field, the name or the e-mail, picked by a boolean intent extra
 * that the two static starters either set or leave out. onCreate reads that flag once. It then
 * sets the title, hint and input type, and prefills the field from LoginManager's stored UserBean.
 * onClick validates the input and sends only the chosen field in a MyInfoModifyApi request through
 * HttpClient's loading request. On success it writes the same value into the stored bean. Every
 * branch is decided by the one flag, so the request field and the stored field always match the
 * screen's mode.
 */
package com.raldenia.houser.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.bean.BaseBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;
import com.raldenia.houser.api.MyInfoModifyApi;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.helper.ToastHelper;

/**
 * Edits the user's name or e-mail. The value is saved through MyInfoModifyApi and in the stored
 * user before RESULT_OK, so MyInfoActivity shows it when it reloads the stored user.
 */
public class ModifyNameActivity extends RaldeniaActivity implements View.OnClickListener {
    /**
     * Key shared by startActivityForResultEmail and onCreate; when it is absent, the default of
     * false gives name mode.
     */
    private static final String EXTRA_EMAIL = "email";

    private EditText mEditText;
    /**
     * Set once in onCreate and read by onClick and its success callback, so both act on the same
     * field the screen was opened for.
     */
    private boolean email;

    /**
     * Puts no extra, so onCreate's getBooleanExtra falls back to false and opens in name mode.
     */
    public static void startActivityForResultName(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ModifyNameActivity.class), requestCode);
    }

    public static void startActivityForResultEmail(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ModifyNameActivity.class);
        intent.putExtra(EXTRA_EMAIL, true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_name_activity);
        // Read before the toolbar and field are set up because their title, hint and input type
        // depend on it.
        email = getIntent().getBooleanExtra(EXTRA_EMAIL, false);
        CenterTitleToolbar toolbar = (CenterTitleToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(email ? "修改邮箱" : "修改姓名");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);

        mEditText = (EditText) findViewById(R.id.modify_name_et);
        mEditText.setHint(email ? "请输入邮箱地址" : "请输入姓名");
        if (email) {
            // Only e-mail mode changes the input type; name mode keeps whatever the layout
            // declares.
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        // With no stored user the field starts empty; otherwise it shows the current value of the
        // edited field.
        UserBean userBean = LoginManager.getInstance(this).getUserBean();
        if (userBean != null) {
            mEditText.setText(email ? userBean.eMail : userBean.name);
        }
        findViewById(R.id.modify_name_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a name of only spaces counts as empty, and the trimmed text is what gets
        // sent and stored.
        final String value = mEditText.getText().toString().trim();
        // Name mode refuses only empty input; e-mail mode instead requires a full EMAIL_ADDRESS
        // match, which empty input also fails.
        if (!email && TextUtils.isEmpty(value)) {
            ToastHelper.ToastMessage(this, R.string.name_null_tip);
            return;
        }
        if (email && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            ToastHelper.ToastMessage(this, "请输入正确的邮箱地址");
            return;
        }
        // Only one of the two api fields is assigned; the other keeps the api object's initial
        // value.
        MyInfoModifyApi api = new MyInfoModifyApi();
        if (email) {
            api.eMail = value;
        } else {
            api.clientName = value;
        }
        // Only a success listener is passed, so updating the stored user and returning the result
        // happen inside onResponse.
        HttpClient.newInstance(this).loadingRequest(api, new BeanRequest.SuccessListener<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                ToastHelper.ToastMessage(getContext(), bean.getMessage());
                // The stored bean gets the value this screen sent, not anything read from the
                // response, and saveBean runs before setResult so it is written before the caller
                // resumes.
                UserBean userBean = LoginManager.getInstance(getContext()).getUserBean();
                if (userBean != null) {
                    if (email) {
                        userBean.eMail = value;
                    } else {
                        userBean.name = value;
                    }
                    LoginManager.getInstance(getContext()).saveBean(userBean);
                }
                // RESULT_OK is returned even when there was no stored user to update.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
