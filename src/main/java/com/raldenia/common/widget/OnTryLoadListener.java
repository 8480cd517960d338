package com.raldenia.common.widget;

/**
 * Called when the user asks to load again after an error (taps the error view).
 */
public interface OnTryLoadListener {
    /**
     * The error view is already hidden when this runs.
     */
    void onTryLoad();
}
