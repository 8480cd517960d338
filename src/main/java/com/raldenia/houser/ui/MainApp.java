/*
 * Sets up the application process. It keeps a static reference to the first created instance,
 * configures the share platforms and their redirect address, reads the PHP API base URL from the
 * build config, and installs a global HTTP error interceptor. It also installs LeakCanary for the
 * base class's leak watching and enables MultiDex before any other setup.
 */
package com.raldenia.houser.ui;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.raldenia.common.app.RaldeniaApp;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.utils.BuildConfigUtils;
import com.raldenia.houser.api.PHPApi;
import com.raldenia.houser.helper.HttpErrorInterceptor;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

public class MainApp extends RaldeniaApp {
    private static MainApp instance;

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first created instance is kept, so getInstance returns null until onCreate has
        // run.
        if (instance == null) {
            instance = this;
        }
        //初始化分享平台
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        Config.REDIRECT_URL ="http://sns.whalecloud.com/sina2/callback";

        // The PHP API base URL comes from the "PHP_API_URL" build-config value. The cast assumes
        // that value is a String.
        PHPApi.PHP_API_URL = (String) BuildConfigUtils.getBuildConfigValue(this, "PHP_API_URL");
        HttpClient.setErrorInterceptor(new HttpErrorInterceptor());
    }

    @Override
    protected void initRefWatcher() {
        refWatcher = LeakCanary.install(this);
    }

    @Override
    public void watch(Object obj){
        // This needs refWatcher to have been set by initRefWatcher first.
        refWatcher.watch(obj);
    }

    public static MainApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(base);
    }
}
