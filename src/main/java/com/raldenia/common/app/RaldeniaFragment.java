package com.raldenia.common.app;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: a destroyed fragment is handed to the application's leak watcher.
 */
public class RaldeniaFragment extends Fragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is not watched if it has no activity or the application is another type.
        if (getActivity() != null && getActivity().getApplication() instanceof RaldeniaApp) {
            ((RaldeniaApp) getActivity().getApplication()).watch(this);
        }
    }
}
