package com.raldenia.houser.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldenia.common.widget.OnTryLoadListener;

/**
 * Shows one of three states over the same area: the content (inflated by setContentView), a
 * loading spinner, or an error message with a retry button. Retry switches to loading and calls
 * the OnTryLoadListener. Root of R.layout.loading_layout; it builds the loading and error views
 * itself.
 */
public class LoadingLayout extends FrameLayout {

    private View contentView;
    private final View loadingView;
    private final View errorView;
    private final TextView errorTextView;
    private OnTryLoadListener onTryLoadListener;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(context));
        loading.addView(createText("加载中…", Color.parseColor("#999999")));
        loadingView = loading;
        addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout error = new LinearLayout(context);
        error.setOrientation(LinearLayout.VERTICAL);
        error.setGravity(Gravity.CENTER);
        errorTextView = createText("", Color.parseColor("#666666"));
        error.addView(errorTextView);
        TextView retryButton = createText("点击重试", Color.parseColor("#2bb673"));
        // 12dp vertical and 24dp horizontal padding, to enlarge the tap area of the retry text.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        retryButton.setPadding(pad * 2, pad, pad * 2, pad);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before the listener runs, so a listener that fails at once and
                // calls setError ends in the error state instead of being overwritten by the
                // spinner.
                showLoadingLayout();
                if (onTryLoadListener != null) {
                    onTryLoadListener.onTryLoad();
                }
            }
        });
        error.addView(retryButton);
        errorView = error;
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The layout starts in the loading state; content added later stays hidden until
        // showContentView.
        showLoadingLayout();
    }

    private TextView createText(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Inflates the content layout under the loading and error views, replacing earlier content.
     */
    public void setContentView(int layoutResId) {
        if (contentView != null) {
            removeView(contentView);
        }
        // Inflating against this parent without attaching gives the content FrameLayout params
        // from its XML root; index 0 puts it beneath the loading and error views.
        contentView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        addView(contentView, 0);
    }

    public void showContentView() {
        // Before any setContentView this hides the loading and error views and shows nothing.
        show(contentView);
    }

    public void showLoadingLayout() {
        show(loadingView);
    }

    /**
     * Shows the error state with the message (a default text when empty).
     *
     * @return true if the error view was newly shown, false if it was already showing
     */
    public boolean setError(String message) {
        // Null and "" both get the default text.
        errorTextView.setText(TextUtils.isEmpty(message) ? "加载失败" : message);
        // Read before show(): a second setError while the error is up returns false, so a caller
        // can react only to the first failure.
        boolean wasShown = errorView.getVisibility() == VISIBLE;
        show(errorView);
        return !wasShown;
    }

    public void setOnTryLoadListener(OnTryLoadListener listener) {
        onTryLoadListener = listener;
    }

    private void show(View shown) {
        if (contentView != null) {
            contentView.setVisibility(shown == contentView ? VISIBLE : GONE);
        }
        loadingView.setVisibility(shown == loadingView ? VISIBLE : GONE);
        errorView.setVisibility(shown == errorView ? VISIBLE : GONE);
    }
}
