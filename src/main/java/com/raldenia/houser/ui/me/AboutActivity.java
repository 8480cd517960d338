/*
 * Shows the app's version name from BuildConfig after a "版本 " prefix. It then asks AgreementApi
 * for the licence text, with the same project type 6 the sign-up screen sends, and puts the text
 * in the licence label.
 */
package com.raldenia.houser.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.BuildConfig;
import com.raldenia.houser.R;
import com.raldenia.houser.api.AgreementApi;
import com.raldenia.houser.bean.StringDataBean;

/**
 * About: the app's version and the user licence the server holds (AgreementApi).
 */
public class AboutActivity extends RaldeniaActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        CenterTitleToolbar toolbar = (CenterTitleToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("关于我们");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);

        ((TextView) findViewById(R.id.about_version_tv)).setText("版本 " + BuildConfig.VERSION_NAME);
        // Declared final so the success listener can set its text; the label changes only when an
        // answer arrives.
        final TextView licenseTv = (TextView) findViewById(R.id.about_license_tv);
        AgreementApi api = new AgreementApi();
        api.setProjectType(6);
        HttpClient.newInstance(this).request(api, new BeanRequest.SuccessListener<StringDataBean>() {
            @Override
            public void onResponse(StringDataBean response) {
                licenseTv.setText(response.getData());
            }
        });
    }
}
