/*
 * Binds ForgetPasswordActivity's views by id into its fields and wires three click handlers. Each
 * handler is wrapped in DebouncingOnClickListener, so taps in quick succession are ignored. inject
 * must run after the layout is set, because findRequiredView fails with the quoted description
 * when an id is missing. reset nulls the fields afterwards.
 */
package com.raldenia.houser.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.common.widget.ClearableEditText;
import com.raldenia.houser.R;

public class ForgetPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ForgetPasswordActivity target, Object source) {
    target.mForgetAccount = (ClearableEditText) finder.findRequiredView(source, R.id.forget_account, "field 'mForgetAccount'");
    // Reused for each view that needs both a field and a click listener.
    View view;
    view = finder.findRequiredView(source, R.id.forget_get_code, "field 'mForgetGetCode' and method 'getCodeClick'");
    target.mForgetGetCode = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getCodeClick();
        }
      });
    target.mCodeForget = (ClearableEditText) finder.findRequiredView(source, R.id.code_forget, "field 'mCodeForget'");
    target.mForgetPwdHideImg = (ImageView) finder.findRequiredView(source, R.id.forget_pwd_hide_img, "field 'mForgetPwdHideImg'");
    target.mForgetPwd = (ClearableEditText) finder.findRequiredView(source, R.id.forget_pwd, "field 'mForgetPwd'");
    view = finder.findRequiredView(source, R.id.forget_submit, "field 'mForgetSubmit' and method 'submitClick'");
    target.mForgetSubmit = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submitClick();
        }
      });
    target.mToolbar = (CenterTitleToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // forget_pwd_hide only gets a listener and is never stored in a field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.forget_pwd_hide, "method 'pwdHide'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pwdHide();
        }
      });
  }

  /**
   * Drops only the field references; the click listeners stay attached to the views.
   */
  public static void reset(ForgetPasswordActivity target) {
    target.mForgetAccount = null;
    target.mForgetGetCode = null;
    target.mCodeForget = null;
    target.mForgetPwdHideImg = null;
    target.mForgetPwd = null;
    target.mForgetSubmit = null;
    target.mToolbar = null;
  }
}
