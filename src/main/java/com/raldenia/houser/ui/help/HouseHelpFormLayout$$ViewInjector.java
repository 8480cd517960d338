/*
 * Binds the views of an inflated help form onto a HouseHelpFormLayout's fields by resource id, and
 * routes taps on the code and confirm buttons to getCodeClick and okClick. inject fills the fields
 * and attaches the listeners, and reset later sets the same fields back to null.
 */
package com.raldenia.houser.ui.help;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.houser.R;

public class HouseHelpFormLayout$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HouseHelpFormLayout target, Object source) {
        // The last argument describes the binding and appears in the error findRequiredView raises
        // when the id is not found in source.
        target.mHelpPhoneEt = (EditText) finder.findRequiredView(source, R.id.help_phone_et, "field 'mHelpPhoneEt'");
        target.mVcodeEditText = (EditText) finder.findRequiredView(source, R.id.vcode_editText, "field 'mVcodeEditText'");
        // One lookup serves both the field and its click binding; the local view is reused for the
        // confirm button further down.
        View view = finder.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'getCodeClick'");
        target.mGetCode = (TextView) view;
        // DebouncingOnClickListener drops repeated taps that arrive before it re-enables itself,
        // so a quick double tap calls getCodeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.getCodeClick();
            }
        });
        target.mLoginHelpLlt = (LinearLayout) finder.findRequiredView(source, R.id.login_help_llt, "field 'mLoginHelpLlt'");
        view = finder.findRequiredView(source, R.id.ok_sure_tx, "field 'mOkSureTx' and method 'okClick'");
        target.mOkSureTx = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.okClick();
            }
        });
        target.mUnLogTip = (TextView) finder.findRequiredView(source, R.id.unLog_tip, "field 'mUnLogTip'");
        target.mHouseHelpItemsLayout = (HouseHelpItemsLayout) finder.findRequiredView(source, R.id.houseHelpItemsLayout, "field 'mHouseHelpItemsLayout'");
        target.mEditTv = (TextView) finder.findRequiredView(source, R.id.edit_tv, "field 'mEditTv'");
        target.mSubWantedArea = (TextView) finder.findRequiredView(source, R.id.sub_wanted_area, "field 'mSubWantedArea'");
        target.mSubWantedHouse = (TextView) finder.findRequiredView(source, R.id.sub_wanted_house, "field 'mSubWantedHouse'");
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to their views.
     */
    public static void reset(HouseHelpFormLayout target) {
        target.mHelpPhoneEt = null;
        target.mVcodeEditText = null;
        target.mGetCode = null;
        target.mLoginHelpLlt = null;
        target.mOkSureTx = null;
        target.mUnLogTip = null;
        target.mHouseHelpItemsLayout = null;
        target.mEditTv = null;
        target.mSubWantedArea = null;
        target.mSubWantedHouse = null;
    }
}
