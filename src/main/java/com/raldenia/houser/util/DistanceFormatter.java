/*
 * Turns a distance into text: values of 1000 or more are divided by 1000 and formatted with x_km,
 * smaller values go unchanged to x_m. For example, 1500 passes 1.5 to x_km.
 */
package com.raldenia.houser.util;

import android.content.Context;

import com.raldenia.houser.R;

public class DistanceFormatter {

    public static String humanDistance(Context context, double distance) {
        if (distance >= 1000) {
            return context.getString(R.string.x_km, (distance / 1000));
        } else {
            return context.getString(R.string.x_m, (distance));
        }
    }

}
