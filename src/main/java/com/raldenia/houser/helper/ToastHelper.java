package com.raldenia.houser.helper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;

/**
 * Small UI helpers: toasts, the phone dialer, a bottom list dialog and a date picker.
 */
public class ToastHelper {

    /**
     * Receives the picked date; monthOfYear counts from 1 (January = 1).
     */
    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Only static helpers; no instances.
     */
    private ToastHelper() {
    }

    /**
     * Shows the message as a short toast; an empty message shows nothing.
     */
    public static void ToastMessage(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context keeps the toast from holding on to an activity that may close.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void ToastMessage(Context context, int resId) {
        if (context == null) {
            return;
        }
        // A string resource that is empty shows nothing, like the text overload.
        ToastMessage(context, context.getString(resId));
    }

    /**
     * Opens the dialer with the number filled in; the user places the call there. An empty number
     * does nothing.
     */
    public static void callPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; spaces around the
        // number are trimmed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastMessage(context, "无法拨打电话：" + phone);
        }
    }

    /**
     * A list dialog along the bottom edge of the screen; a tap on an item calls back and closes it.
     */
    public static void showBottomListDialog(Context context, String[] items,
                                            MaterialDialog.ListCallback callback) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .items((CharSequence[]) items)
                .itemsCallback(callback)
                .show();
        // Placed after show(), which would otherwise reset the window's size from the theme.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A date picker starting at today, with no later date selectable.
     */
    public static void showDatePicker(Context context, final OnDateSetListener listener) {
        // Uses the default time zone and the current moment.
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    // DatePicker months count from 0, so January arrives as 0 and is passed on as
                    // 1.
                    listener.onDateSet(year, month + 1, dayOfMonth);
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // The limit is the current moment, so today stays selectable and later days do not.
        dialog.getDatePicker().setMaxDate(today.getTimeInMillis());
        dialog.show();
    }
}
