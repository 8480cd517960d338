/*
 * Binds the nine views of HouseHelpSubmittedLayout into its fields and hooks up two click
 * handlers: the password-visibility icon calls pwdHideClick with the clicked view, and the confirm
 * button calls subClick. Binding must happen after the layout is inflated. reset nulls every
 * field, while the listeners stay on the views.
 */
package com.raldenia.houser.ui.help;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.houser.R;

// Generated code from Butter Knife. Do not modify!
public class HouseHelpSubmittedLayout$$ViewInjector {
  /**
   * Lookups run in this order, and the first missing id fails. edit_tv is searched for across the
   * whole tree, which includes the nested HouseHelpItemsLayout and its own edit_tv, so mEditTv is
   * whichever match the search reaches first.
   */
  public static void inject(ButterKnife.Finder finder, final HouseHelpSubmittedLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_text, "field 'mPhoneText'");
    target.mPhoneText = (TextView)view;
    view = finder.findRequiredView(source, R.id.passward_et, "field 'mPwdEditText'");
    target.mPwdEditText = (EditText)view;
    view = finder.findRequiredView(source, R.id.pwd_hide, "field 'mPwdHide' and method 'pwdHideClick'");
    target.mPwdHide = (ImageView)view;
    // The handler passes the clicked view because pwdHideClick keeps the shown or hidden state in
    // that view's selected flag.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pwdHideClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setPassward_ok, "field 'mSetPasswardOk' and method 'subClick'");
    target.mSetPasswardOk = (TextView)view;
    // The confirm handler takes no argument, and debouncing stops a quick double tap from calling
    // subClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.subClick();
        }
      });
    view = finder.findRequiredView(source, R.id.unReg_llt, "field 'mUnRegLlt'");
    target.mUnRegLlt = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.houseHelpItemsLayout, "field 'mHouseHelpItemsLayout'");
    target.mHouseHelpItemsLayout = (HouseHelpItemsLayout)view;
    view = finder.findRequiredView(source, R.id.edit_tv, "field 'mEditTv'");
    target.mEditTv = (TextView)view;
    view = finder.findRequiredView(source, R.id.sub_wanted_area, "field 'mSubWantedArea'");
    target.mSubWantedArea = (TextView)view;
    view = finder.findRequiredView(source, R.id.houserecommedLayout, "field 'mHouserecommedLayout'");
    target.mHouserecommedLayout = (HouseRecommendLayout)view;
  }

  /**
   * Listeners attached in inject are left on their views.
   */
  public static void reset(HouseHelpSubmittedLayout target) {
    target.mPhoneText = null;
    target.mPwdEditText = null;
    target.mPwdHide = null;
    target.mSetPasswardOk = null;
    target.mUnRegLlt = null;
    target.mHouseHelpItemsLayout = null;
    target.mEditTv = null;
    target.mSubWantedArea = null;
    target.mHouserecommedLayout = null;
  }
}
