/*
 * Turns a TextView into a countdown button. While the timer ticks, the view is disabled and
 * selected and shows the remaining seconds; on finish it is re-enabled and its label is restored
 * from textResId. The caller must call the inherited start(); running becomes true on the first
 * tick and false at finish.
 */
package com.raldenia.houser.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.raldenia.houser.R;

/**
 * 验证码发送按钮倒计时
 */
public class CountTimerUtil extends CountDownTimer {

    /**
     * Sixty seconds in milliseconds, used with a one-second interval by the shorter constructors.
     */
    public static final int TIME_COUNT = 1000 * 60;

    private TextView textView;

    private int textResId;
    private boolean running = false;

    public CountTimerUtil(long millisInFuture, long countDownInterval,
                          TextView textView, int textResId) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.textResId = textResId;
    }

    public boolean isRunning() {
        return running;
    }

    public CountTimerUtil(TextView textView) {
        super(TIME_COUNT, 1000);
        this.textView = textView;
        textResId = R.string.get_code;
    }

    public CountTimerUtil(TextView textView, int textResId) {
        super(TIME_COUNT, 1000);
        this.textView = textView;
        this.textResId = textResId;
    }

    private TextView linkedView;
    private int startValue;
    private int endValue;

    public CountTimerUtil(TextView textView, int startValue, int endValue, TextView linkedView) {
        this(textView);
        this.startValue = startValue;
        this.endValue = endValue;
        this.linkedView = linkedView;
    }

    @Override
    public void onFinish() {
        // linkedView is set only by the four-argument constructor, and it is re-enabled here
        // although nothing in this class disables it.
        if (linkedView != null)
            linkedView.setEnabled(true);
        textView.setSelected(false);
        textView.setText(textResId);
        textView.setEnabled(true);
        running = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setSelected(true);
        textView.setEnabled(false);
        // Integer division floors the value, so 59,400 ms left shows 59.
        textView.setText((millisUntilFinished / 1000) + "秒后获取");
        running = true;
    }

}
