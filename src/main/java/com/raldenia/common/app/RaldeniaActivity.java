package com.raldenia.common.app;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class RaldeniaActivity extends AppCompatActivity {

    public Context getContext() {
        return this;
    }

    /** True once the activity is finishing or destroyed, e.g. when a late answer arrives. */
    public boolean isDetached() {
        return isFinishing() || (Build.VERSION.SDK_INT >= 17 && isDestroyed());
    }
}
