/*
 * Shows a centered, lightly dimmed loading dialog with an animated spinner and optional message
 * text. The static show method builds it with the ProgressHUD style and progress_hud layout, hides
 * the message view for null or empty text, sets cancel behavior and shows it. Each window focus
 * change restarts the spinner's frame animation. setMessage can later reveal and update the
 * message view.
 */
package com.raldenia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.common.R;

public class ProgressHud extends Dialog {

    public ProgressHud(Context context) {
        super(context);
    }

    public ProgressHud(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The spinner view's background must be an AnimationDrawable from the layout, or the cast
        // fails.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

    public void setMessage(CharSequence message) {
        // Null or empty text is ignored, so setMessage never hides a message already shown.
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    /**
     * 显示加载进度 （进度对话框）
     *
     * @param message  要显示的进度条内容
     */
    public static ProgressHud show(Context context, CharSequence message,
            boolean indeterminate, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        ProgressHud dialog = new ProgressHud(context, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_hud);
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        // Touches outside never cancel; the back key cancels only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // The gravity set on the attributes object takes effect through setAttributes below,
        // together with a 20% background dim.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        return dialog;
    }

}
