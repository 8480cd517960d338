/*
 * Builds a rate chooser in code and runs it inside a Dialog that show() creates on its first call.
 * setItems rebuilds the radio list from the labels and always appends the custom radio last, so
 * indexes 0 to labels.length - 1 are the listed rates and labels.length is the custom one.
 * setSelection and the result use that same numbering. The custom field's hint comes from the
 * default label through percentageOf, and focusing the field checks the custom radio. confirm()
 * finds the checked radio, validates a custom rate and dismisses the dialog before calling the
 * listener.
 */
package com.raldenia.houser.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Interest rate chooser shown in its own dialog by show(): one option per rate label, plus a
 * last "custom" option with a field for a percentage. OK reports (index, label) for a listed
 * rate, or (labels.length, typed percentage) for the custom one; an empty or invalid percentage
 * is refused in place. Root of R.layout.rate_select_view; it builds its children itself.
 */
public class RateSelectView extends LinearLayout {

    private final TextView titleView;
    private final RadioGroup radioGroup;
    private final EditText customEditText;
    /**
     * One button per label, in label order, without the custom radio; while it is empty, before
     * setItems, setSelection does nothing and OK returns without a result.
     */
    private RadioButton[] radios = new RadioButton[0];
    /**
     * Null until setItems, which is why the focus listener, setSelection and confirm all check it.
     */
    private RadioButton customRadio;
    /**
     * Never null: null labels are replaced by an empty array.
     */
    private String[] labels = new String[0];
    private OnResultListener onResultListener;
    /**
     * Created on the first show() and reused afterwards, so setContentView(this) runs only once.
     */
    private Dialog dialog;

    public RateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(16), dp(14), dp(16), dp(10));
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(VERTICAL);
        radioGroup.setPadding(dp(16), 0, dp(16), 0);
        scrollView.addView(radioGroup);
        // Weighted, so a long list shrinks to leave room for the field and buttons.
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout customRow = new LinearLayout(context);
        customRow.setOrientation(HORIZONTAL);
        customRow.setGravity(Gravity.CENTER_VERTICAL);
        customRow.setPadding(dp(48), 0, dp(16), dp(8));
        customEditText = new EditText(context);
        // Decimal number keyboard; confirm parses and checks the text, since the keyboard alone
        // does not guarantee a valid number.
        customEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        customEditText.setSingleLine(true);
        customEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Typing a rate selects the custom option without a tap on its radio.
        customEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && customRadio != null) {
                    customRadio.setChecked(true);
                }
            }
        });
        customRow.addView(customEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView percent = new TextView(context);
        percent.setText("%");
        percent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        percent.setTextColor(Color.parseColor("#333333"));
        customRow.addView(percent);
        addView(customRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        TextView cancelButton = createButton("取消", Color.parseColor("#666666"));
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(cancelButton, new LayoutParams(0, dp(48), 1));
        TextView okButton = createButton("确定", Color.parseColor("#2bb673"));
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        buttons.addView(okButton, new LayoutParams(0, dp(48), 1));
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param labels       the listed rates
     * @param defaultIndex the base option: checked until setSelection says otherwise, and its
     *                     percentage is the custom field's hint
     */
    public void setItems(String[] labels, int defaultIndex) {
        this.labels = labels != null ? labels : new String[0];
        // Clears the old radios, including the old custom one, so repeated calls do not stack
        // options.
        radioGroup.removeAllViews();
        radios = new RadioButton[this.labels.length];
        for (int i = 0; i < this.labels.length; i++) {
            radios[i] = createRadio(this.labels[i]);
        }
        // Added after the listed radios, so it is the last child and takes index labels.length.
        customRadio = createRadio("自定义利率");
        // An out-of-range default leaves the hint empty. For 3 labels, defaultIndex 3 gives an
        // empty hint and checks the custom option, while -1 checks nothing.
        customEditText.setHint(defaultIndex >= 0 && defaultIndex < this.labels.length
                ? percentageOf(this.labels[defaultIndex]) : "");
        setSelection(defaultIndex);
    }

    public void setTitle(int titleResId) {
        titleView.setText(titleResId);
    }

    /**
     * Checks the option at index; labels.length means the custom option.
     */
    public void setSelection(int index) {
        // Any index outside 0 to labels.length leaves the current check as it is.
        if (index >= 0 && index < radios.length) {
            // The RadioGroup unchecks whichever button was checked before.
            radios[index].setChecked(true);
        } else if (index == radios.length && customRadio != null) {
            customRadio.setChecked(true);
        }
    }

    public void setOnValueConfirmListener(OnResultListener listener) {
        onResultListener = listener;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // This view becomes the dialog's content, so it must have no other parent the first
            // time show() runs.
            dialog.setContentView(this);
        }
        dialog.show();
        // The window is sized after show() on every call, to 90% of screen width: 1080 px gives
        // 972 px.
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            window.setLayout((int) (metrics.widthPixels * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void dismiss() {
        // Does nothing when no dialog exists or it is already hidden, so Cancel is harmless before
        // show().
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void confirm() {
        // The listed radios are checked first; custom is considered only when none of them is
        // checked.
        int index = -1;
        for (int i = 0; i < radios.length; i++) {
            if (radios[i].isChecked()) {
                index = i;
            }
        }
        String text;
        if (index >= 0) {
            text = labels[index];
        } else if (customRadio != null && customRadio.isChecked()) {
            // Trimmed, so " 4.9 " is parsed, and reported, as "4.9".
            text = customEditText.getText().toString().trim();
            float rate;
            try {
                // Empty or non-numeric text throws and becomes -1, which the check below refuses,
                // just as it refuses "0".
                rate = Float.parseFloat(text);
            } catch (NumberFormatException e) {
                rate = -1;
            }
            // NaN fails no comparison, so rate <= 0 would let it through; parseFloat can return
            // NaN or infinity, hence the extra checks.
            if (rate <= 0 || Float.isNaN(rate) || Float.isInfinite(rate)) {
                // Returns with the dialog still open and the error shown on the field, so the user
                // can correct it.
                customEditText.setError("请输入正确的利率");
                return;
            }
            // The listener gets the trimmed text as typed, not the parsed float.
            index = labels.length;
        } else {
            // With nothing checked, OK leaves the dialog open and reports nothing.
            return;
        }
        // The dialog is closed before the listener runs, so the listener acts after it is gone.
        dismiss();
        if (onResultListener != null) {
            onResultListener.onResult(index, text);
        }
    }

    private RadioButton createRadio(String text) {
        RadioButton radio = new RadioButton(getContext());
        // A distinct id for each button lets the RadioGroup track which one is checked.
        radio.setId(View.generateViewId());
        radio.setText(text);
        radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        radio.setTextColor(Color.parseColor("#333333"));
        radio.setMinHeight(dp(44));
        radioGroup.addView(radio, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return radio;
    }

    /**
     * The number inside "(...%)" of a label, e.g. "5.40" for "最新基准利率 (5.40%)", or "".
     */
    private static String percentageOf(String label) {
        if (label == null) {
            return "";
        }
        // Both searches use the last occurrence, and the % must come after the (: "4% (x)" has %
        // before ( and gives "".
        int open = label.lastIndexOf('(');
        int percent = label.lastIndexOf('%');
        return open >= 0 && percent > open ? label.substring(open + 1, percent).trim() : "";
    }

    private TextView createButton(String text, int color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private int dp(int value) {
        // Rounds to whole pixels: 14 dp at density 1.5 gives 21.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnResultListener {
        void onResult(int index, String text);
    }
}
