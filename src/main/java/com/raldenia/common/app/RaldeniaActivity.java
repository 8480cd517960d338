package com.raldenia.common.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's activities.
 */
public class RaldeniaActivity extends AppCompatActivity {

    public Context getContext() {
        return this;
    }

    /** The toolbar's up arrow goes back. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A granted permission comes back as a result: onActivityResult gets the request code with RESULT_OK. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A denial calls nothing, and a grant arrives with null
        // data, so onActivityResult must accept null data.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onActivityResult(requestCode, RESULT_OK, null);
        }
    }

    /** True once the activity is finishing or destroyed, e.g. when a late answer arrives. */
    public boolean isDetached() {
        // isDestroyed exists only from API 17; on older devices only isFinishing counts.
        return isFinishing() || (Build.VERSION.SDK_INT >= 17 && isDestroyed());
    }
}
