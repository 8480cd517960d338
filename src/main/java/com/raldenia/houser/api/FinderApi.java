package com.raldenia.houser.api;

import android.content.Context;

import com.raldenia.common.api.ApiV2;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.helper.LoginManager;

/**
 * Gives ApiV2 the user id and token of the user held by LoginManager, and subclasses inherit both.
 */
public abstract class FinderApi extends ApiV2 {

  @Override
  protected String getUserId(Context context) {
    UserBean userBean = LoginManager.getInstance(context).getUserBean();
    // With no logged-in user the id is null, while the token is an empty string.
    return userBean != null ? String.valueOf(userBean.getUserId()) : null;
  }

  @Override
  protected String getToken(Context context) {
    UserBean userBean = LoginManager.getInstance(context).getUserBean();
    return userBean != null ? userBean.getToken() : "";
  }
}
