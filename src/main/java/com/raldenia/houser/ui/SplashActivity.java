package com.raldenia.houser.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocationClient;
import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.houser.R;
import com.raldenia.map.AmapLocationHelper;

/**
 * Launcher. On the first launch it hands over to the guide pages, which start it again when they
 * are done. Afterwards it shows the splash ad that SplashAdLoader cached for the user's city, then
 * opens the main screen.
 */
public class SplashActivity extends RaldeniaActivity implements View.OnClickListener {
    /**
     * How long the splash shows before the main screen, in milliseconds (2 s).
     */
    private static final long SPLASH_TIME = 2000;

    private final Handler handler = new Handler();
    private final Runnable openMainRunnable = new Runnable() {
        @Override
        public void run() {
            openMain();
        }
    };

    private String adUrl;
    private String locationCity;
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(WelcomeActivity.START_UP, MODE_PRIVATE);
        // A missing flag counts as a first launch. finish and return skip the layout, the ad and
        // the timer.
        if (!prefs.getBoolean(WelcomeActivity.START_ONCE_KEY, false)) {
            WelcomeActivity.startActivity(this, true);
            finish();
            return;
        }
        setContentView(R.layout.splash_activity);
        findViewById(R.id.splash_skip_tv).setOnClickListener(this);

        // SplashAdLoader stores the file path before the download ends, so the file may still be
        // missing or partial: then no ad is shown.
        String picPath = prefs.getString("splashPicUrl", null);
        // decodeFile gives null for a missing or unreadable file, and then no ad is shown.
        Bitmap ad = TextUtils.isEmpty(picPath) ? null : BitmapFactory.decodeFile(picPath);
        if (ad != null) {
            ImageView adImageView = (ImageView) findViewById(R.id.splash_ad_iv);
            adImageView.setImageBitmap(ad);
            adUrl = prefs.getString("splashAdUrl", null);
            // The ad is clickable only when a target URL was stored with it.
            if (!TextUtils.isEmpty(adUrl)) {
                adImageView.setOnClickListener(this);
            }
        }

        // The located city goes to the home page as "cityName"; it offers to switch to it.
        locationClient = AmapLocationHelper.getCurrentGeoInfo(this, new AmapLocationHelper.LocationCallback() {
            @Override
            public void onReceiveLocation(double latitude, double longitude, String province, String city, String district, String address) {
                // Used only if it arrives before openMain runs. A later result is ignored.
                locationCity = city;
            }
        });
        handler.postDelayed(openMainRunnable, SPLASH_TIME);
    }

    @Override
    public void onClick(View v) {
        // Removed first so the timer can't open the main screen a second time.
        handler.removeCallbacks(openMainRunnable);
        openMain();
        // The ad page opens above the main screen, so leaving it returns there.
        if (v.getId() == R.id.splash_ad_iv) {
            WebViewActivity.startActivity(this, null, null, adUrl, false);
        }
    }

    private void openMain() {
        // Guards against a second open once finish has been called, e.g. a click racing the timer.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        if (!TextUtils.isEmpty(locationCity)) {
            intent.putExtra("cityName", locationCity);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Nothing may fire after destroy: the pending open is dropped and location updates are
        // stopped.
        handler.removeCallbacks(openMainRunnable);
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }
}
