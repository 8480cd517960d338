/*
 * Binds the views of MyInfoActivity and wires its click handlers. inject looks up each required
 * view in source by resource id, casts it to the matching field's type and assigns it on target.
 * For each tappable row it installs a listener that calls the matching target method. reset clears
 * the field references again. inject needs the layout to exist already, which is why
 * MyInfoActivity calls ButterKnife.inject right after setContentView.
 */
package com.raldenia.houser.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;

public class MyInfoActivity$$ViewInjector {
  /**
   * Each id is looked up exactly once. Where a view is needed both as a field and as a click
   * target, the shared local view carries it from the lookup to the cast and then to
   * setOnClickListener. The description string names the field and/or method so that the finder's
   * error for an absent required view points at the right member.
   */
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.me.MyInfoActivity target, Object source) {
    target.mToolbar = (CenterTitleToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mHeadImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'mHeadImageView'");
    View view;
    // head_layout is found once and serves two purposes: it is stored in mHeadLayout and it also
    // receives the avatar click listener.
    view = finder.findRequiredView(source, R.id.head_layout, "field 'mHeadLayout' and method 'onAvatarLayoutClick'");
    target.mHeadLayout = (LinearLayout) view;
    // A DebouncingOnClickListener drops a second tap that arrives before the first click has been
    // handled. A quick double tap therefore opens one dialog or screen, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onAvatarLayoutClick();
        }
      });
    // Phone row is bound as a field only and gets no listener, so tapping it does nothing here.
    target.mMobileTextView = (TextView) finder.findRequiredView(source, R.id.mobileTextView, "field 'mMobileTextView'");
    target.mPhoneLayout = (LinearLayout) finder.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout'");
    target.mNameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.name_layout, "field 'mNameLayout' and method 'onNameLayoutClick'");
    target.mNameLayout = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onNameLayoutClick();
        }
      });
    target.mGenderTextView = (TextView) finder.findRequiredView(source, R.id.genderTextView, "field 'mGenderTextView'");
    view = finder.findRequiredView(source, R.id.gender_layout, "field 'mGenderLayout' and method 'onGenderClick'");
    target.mGenderLayout = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onGenderClick();
        }
      });
    target.mRegionTextView = (TextView) finder.findRequiredView(source, R.id.regionTextView, "field 'mRegionTextView'");
    view = finder.findRequiredView(source, R.id.region_layout, "field 'mRegionLayout' and method 'onRegionLayoutClick'");
    target.mRegionLayout = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onRegionLayoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.modify_pwd_layout, "field 'mModifyPwdLayout' and method 'onPwdClick'");
    target.mModifyPwdLayout = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onPwdClick();
        }
      });
    // The logout control is cast to TextView rather than LinearLayout, matching the field's
    // declared type. If the layout used a different view type there, this cast would throw.
    view = finder.findRequiredView(source, R.id.logout_submit, "field 'mLogoutSubmit' and method 'logoutClick'");
    target.mLogoutSubmit = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.logoutClick();
        }
      });
    // These five value TextViews are filled by loadUserInfo and updated after a successful edit.
    target.mIntentionRegionTextView = (TextView) finder.findRequiredView(source, R.id.intention_regionTextView, "field 'mIntentionRegionTextView'");
    target.mEmailTv = (TextView) finder.findRequiredView(source, R.id.email_tv, "field 'mEmailTv'");
    target.mBirthdayTv = (TextView) finder.findRequiredView(source, R.id.birthday_tv, "field 'mBirthdayTv'");
    target.mEducationHistoryTv = (TextView) finder.findRequiredView(source, R.id.education_history_tv, "field 'mEducationHistoryTv'");
    target.mJobTypeTv = (TextView) finder.findRequiredView(source, R.id.job_type_tv, "field 'mJobTypeTv'");
    // From here on, the intention region, email, birthday, education and job type rows get only a
    // listener. The activity keeps no field for these rows, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.intention_region_layout, "method 'onIntentionRegionLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onIntentionRegionLayoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.email_layout, "method 'onEmailLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onEmailLayoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.birthday_layout, "method 'onBirthdayLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onBirthdayLayoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.education_history_layout, "method 'onEducationLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onEducationLayoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.job_type_layout, "method 'onJobTypeLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onJobTypeLayoutClick();
        }
      });
  }

  /**
   * Nulls all 18 fields that inject assigned. The click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.raldenia.houser.ui.me.MyInfoActivity target) {
    target.mToolbar = null;
    target.mHeadImageView = null;
    target.mHeadLayout = null;
    target.mMobileTextView = null;
    target.mPhoneLayout = null;
    target.mNameTextView = null;
    target.mNameLayout = null;
    target.mGenderTextView = null;
    target.mGenderLayout = null;
    target.mRegionTextView = null;
    target.mRegionLayout = null;
    target.mModifyPwdLayout = null;
    target.mLogoutSubmit = null;
    target.mIntentionRegionTextView = null;
    target.mEmailTv = null;
    target.mBirthdayTv = null;
    target.mEducationHistoryTv = null;
    target.mJobTypeTv = null;
  }
}
