/*
 * Wraps one LoadingLayout, inflated once in the constructor, and forwards content, loading and
 * error changes to it. inflateView puts the caller's layout inside the wrapper, switches it to the
 * content state and returns the wrapper as the view to place on screen. The other methods then
 * only change which state that same wrapper shows.
 */
package com.raldenia.houser.ui;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.common.widget.OnTryLoadListener;
import com.raldenia.houser.R;
import com.raldenia.houser.widget.LoadingLayout;

public class LoadingController  {
    private LoadingLayout loadingLayout;
    protected CenterTitleToolbar toolbar;

    public LoadingController(Context context) {
        // Inflated with a null root and attachToRoot false, so the wrapper has no parent until the
        // view returned by inflateView is added somewhere.
        loadingLayout = (LoadingLayout) LayoutInflater.from(context).inflate(R.layout.loading_layout, null, false);
    }

    public View inflateView(@LayoutRes int resource) {
        loadingLayout.setContentView(resource);
        showContentView();
        return loadingLayout;
    }

    public void showContentView() {
        loadingLayout.showContentView();
    }

    public void showLoadingLayout() {
        loadingLayout.showLoadingLayout();
    }

    public boolean setError(String message) {
        // Passes through the layout's boolean result unchanged.
        return loadingLayout.setError(message);
    }

    public void setOnTryLoadListener(OnTryLoadListener onTryLoadListener) {
        loadingLayout.setOnTryLoadListener(onTryLoadListener);
    }

}
