package com.raldenia.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Reads the app's generated BuildConfig and a few build/run facts.
 */
public class BuildConfigUtils {

    /**
     * Request code that the activity's onRequestPermissionsResult gets back.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0x7ca;

    /** Value of the static field {@code name} of {@code <package>.BuildConfig}, or null. */
    public static Object getBuildConfigValue(Context context, String name) {
        try {
            // BuildConfig is looked up in the package named by getPackageName. A missing class or
            // field gives null, so isDebug is then false.
            return Class.forName(context.getPackageName() + ".BuildConfig").getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            L.e(e);
            return null;
        }
    }

    public static boolean isDebug(Context context) {
        // Anything but Boolean.TRUE, including null, counts as not debug.
        return Boolean.TRUE.equals(getBuildConfigValue(context, "DEBUG"));
    }

    public static boolean isMonkeyTester(Context context) {
        return ActivityManager.isUserAMonkey();
    }

    /**
     * True when the camera may be used; otherwise asks the user for the permission and returns
     * false.
     */
    public static boolean requestCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The user's answer arrives later in onRequestPermissionsResult; this call returns false
        // before it.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                REQUEST_CAMERA_PERMISSION);
        return false;
    }
}
