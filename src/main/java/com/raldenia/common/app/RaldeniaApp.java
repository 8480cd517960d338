package com.raldenia.common.app;

import android.app.Application;

import com.raldenia.common.api.AbstractApi;
import com.raldenia.common.utils.BuildConfigUtils;

/**
 * Base application: points AbstractApi.API_URL at BuildConfig.API_URL and installs the leak
 * watcher.
 */
public abstract class RaldeniaApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Object apiUrl = BuildConfigUtils.getBuildConfigValue(this, "API_URL");
        // Only a String value replaces API_URL; otherwise API_URL keeps its earlier value.
        if (apiUrl instanceof String) {
            AbstractApi.API_URL = (String) apiUrl;
        }
        // Runs after API_URL is set.
        initRefWatcher();
    }

    protected abstract void initRefWatcher();

    /** Watches an object that should be garbage collected soon. */
    public abstract void watch(Object obj);
}
