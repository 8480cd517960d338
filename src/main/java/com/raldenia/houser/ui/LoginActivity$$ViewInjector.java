/*
 * Binds the login screen's views to LoginActivity's fields and connects its three click targets to
 * the activity's handler methods. inject must run after the layout is set, because every lookup is
 * required. reset clears the stored references afterwards.
 */
package com.raldenia.houser.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.common.widget.ClearableEditText;
import com.raldenia.houser.R;

public class LoginActivity$$ViewInjector
{
	/**
	 * Each findRequiredView looks up an id in source and, per ButterKnife, fails with the quoted
	 * description if the view is missing. The cast then fixes the widget type the field expects.
	 */
	public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source)
	{
		View view;
		target.mLoginAccountEt = (ClearableEditText) finder.findRequiredView(source, R.id.login_account_et, "field 'mLoginAccountEt'");
		target.mLoginPwdEt = (ClearableEditText) finder.findRequiredView(source, R.id.login_pwd_et, "field 'mLoginPwdEt'");
		target.mToolbar = (CenterTitleToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
		// The submit button is the only view that gets both a field and a listener, so this one
		// lookup is reused for both steps.
		view = finder.findRequiredView(source, R.id.login_submit, "field 'mLoginSubmit' and method 'submitClick'");
		target.mLoginSubmit = (TextView) view;
		view.setOnClickListener(
			new DebouncingOnClickListener()
			{
				@Override
				public void doClick(
					View view)
				{
					target.submitClick();
				}
			});
		view = finder.findRequiredView(source, R.id.login_reg, "method 'registerClick'");
		view.setOnClickListener(
			new DebouncingOnClickListener()
			{
				@Override
				public void doClick(
					View view)
				{
					target.registerClick();
				}
			});
		view = finder.findRequiredView(source, R.id.login_forgot_tv, "method 'forgetClick'");
		view.setOnClickListener(
			new DebouncingOnClickListener()
			{
				@Override
				public void doClick(
					View view)
				{
					target.forgetClick();
				}
			});
	}

	/**
	 * Only the four fields are nulled. The click listeners set in inject stay attached to their
	 * views.
	 */
	public static void reset(LoginActivity target)
	{
		target.mLoginAccountEt = null;
		target.mLoginPwdEt = null;
		target.mToolbar = null;
		target.mLoginSubmit = null;
	}
}
