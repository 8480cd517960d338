/*
 * Fetches a splash advertisement sized to the screen for the user's city and caches its picture on
 * disk. reqestImg sends the request. When the reply has a non-null first ad, it creates a temp
 * file and commits that file's path and the ad link to the WelcomeActivity.START_UP preferences.
 * It then downloads the picture into the file on a SingleAsyncTask runnable. hasSDCardMounted
 * decides whether the file goes in the external or the internal cache directory.
 */
package com.raldenia.houser.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.WindowManager;

import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.helper.SingleAsyncTask;
import com.raldenia.houser.api.AdSplashApi;
import com.raldenia.houser.bean.AdvertBean;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.helper.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class SplashAdLoader {

    private final Activity activity;

    public SplashAdLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * The request carries the default display's width and height and the stored city id, or 197
     * when no city is stored or its id is 0. Only the first ad of the reply is used. An empty or
     * null list, or a null first entry, leaves the preferences untouched.
     */
    public void reqestImg() {
        AdSplashApi advertApi = new AdSplashApi();
        final WindowManager wm = activity.getWindowManager();
        advertApi.width = wm.getDefaultDisplay().getWidth();
        advertApi.height = wm.getDefaultDisplay().getHeight();
        CityListBean.CityBean cityBean = AppConfig.getAppConfig(activity).getUserCity();
        if (cityBean != null && cityBean.getId() != 0) {
            advertApi.city_id = cityBean.getId();
        } else {
            //默认城市
            advertApi.city_id = 197;
        }
        HttpClient.newInstance(activity).request(advertApi, new BeanRequest.SuccessListener<PagedListBean<AdvertBean>>() {
            @Override
            public void onResponse(PagedListBean<AdvertBean> response) {
                final List<AdvertBean> ads = response.getDataList();
                if (ads != null && ads.size() > 0 && ads.get(0) != null) {
                    File file = null;
                    try {
                        if (hasSDCardMounted()) {
                            // createTempFile adds a random part to the "raldeniaAd" prefix, so
                            // each handled reply writes a new file. If creation fails, file stays
                            // null and the method returns before touching preferences.
                            file = File.createTempFile("raldeniaAd", ".jpg", activity.getExternalCacheDir());
                        } else {
                            file = File.createTempFile("raldeniaAd", ".jpg", activity.getCacheDir());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (file == null) {
                        return;
                    }
                    // The path is committed before the download starts, so the file can still be
                    // empty when the stored path is next read. commit returns only after the
                    // values are written.
                    SharedPreferences spf = activity.getSharedPreferences(WelcomeActivity.START_UP, Activity.MODE_PRIVATE);
                    spf.edit()
                            .putString("splashPicUrl", file.getAbsolutePath())
                            .putString("splashAdUrl", ads.get(0).getAdUrl())
                            .commit();
                    final File adFile = file;
                    SingleAsyncTask.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadImage(ads.get(0).getPicUrl(), adFile);
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies the response body into the file in 8 KB chunks and closes both streams. Any error is
     * only printed, so a failed download can leave the file empty or partly written.
     */
    private void downloadImage(String url, File file) {
        try {
            URL u = new URL(url);
            URLConnection uc = u.openConnection();
            byte[] buffer = new byte[8192];
            try (InputStream inputStream = uc.getInputStream();
                 OutputStream outputStream = new FileOutputStream(file)) {
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasSDCardMounted() {
        String state = android.os.Environment.getExternalStorageState();
        if (state != null && state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
