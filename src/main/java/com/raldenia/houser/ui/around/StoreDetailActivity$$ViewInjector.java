/*
 * Copies three views from a layout source into fields of a StoreDetailActivity and later clears
 * them. The finder looks each view up by id and casts it to the field's widget type. reset drops
 * all three references.
 */
package com.raldenia.houser.ui.around;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;

public class StoreDetailActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, and the quoted field name is the label it is
     * given for that view.
     */
    public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.around.StoreDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ssrl, "field 'mSsrl'");
        target.mSsrl = (SmartSwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (CenterTitleToolbar) view;
        view = finder.findRequiredView(source, R.id.consultPhoneTextView, "field 'mConsultPhoneTextView'");
        target.mConsultPhoneTextView = (TextView) view;
    }

    /**
     * Nulls exactly the three fields that inject set, so the activity keeps no reference to the
     * views afterwards.
     */
    public static void reset(com.raldenia.houser.ui.around.StoreDetailActivity target) {
        target.mSsrl = null;
        target.mToolbar = null;
        target.mConsultPhoneTextView = null;
    }
}
