/*
 * Keeps the signed-in user's data in the app's default SharedPreferences and caches the parsed
 * user and rate objects in memory. Getters read the cache first and fall back to parsing the
 * stored JSON. Save methods update both copies together. The static requireLogin helpers use
 * hasLogin to gate screens.
 */
package com.raldenia.houser.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.RateObjectBean;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.ui.LoginActivity;

public class LoginManager {

	private static LoginManager instance;

	private final SharedPreferences preferences;

	private UserBean userBean;
	
	private RateObjectBean rateObjectBean;

	public static LoginManager getInstance(Context ctx) {
		if (instance == null)
			instance = new LoginManager(ctx);

		return instance;
	}

	private LoginManager(Context ctx) {
		// Uses the application context so the shared instance does not keep hold of whichever
		// Activity first asked for it.
		preferences = PreferenceManager
				.getDefaultSharedPreferences(ctx.getApplicationContext());
	}

	public boolean hasLogin() {
		if (userBean != null) {
			return true;
		}

		// Falls back to the stored JSON, so a user saved in an earlier process still counts as
		// logged in.
		return getUserBean() != null;
	}

	public void cleanLogin() {
		userBean = null;
		// Clears every key in the file, so phone, token, store code and the stored rate object go
		// along with the user.
		preferences.edit().clear().commit();
	}

	public void savePhone(String phone) {
		preferences.edit().putString("loginName", phone).commit();
	}

	public String getPhone() {
		return preferences.getString("loginName", "");
	}

	public void saveToken(String token) {
		preferences.edit().putString("loginToken", token).commit();
	}

	public String getToken() {
		return preferences.getString("loginToken", "");
	}

	public UserBean getUserBean() {
		if (userBean != null) {
			return userBean;
		}

		String bean = preferences.getString("bean", null);
		if (bean != null) {
			userBean = JSONObject.parseObject(bean, UserBean.class);
			// Loading the user from storage also tags statistics with its uuid, just as saveBean
			// does.
			StatisticsLog.setUser(userBean.getUuid());
			return userBean;
		}

		return null;
	}

	public void saveBean(UserBean bean) {
		userBean = bean;
		String beanStr = JSONObject.toJSONString(userBean, false);
		SharedPreferences.Editor editor = preferences.edit().putString("bean", beanStr);
		// apply writes asynchronously and exists from API 9; older devices use the blocking
		// commit.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
		// bean must be non-null, since its uuid is read here.
		StatisticsLog.setUser(bean.getUuid());
	}

	public boolean hasStoreCode() {
		String storeCode = preferences.getString("storeCode", null);
		// A missing key and an empty string both count as no store code.
		return !TextUtils.isEmpty(storeCode);
	}

	public void saveStoreCode(String code) {
		preferences.edit().putString("storeCode", code).commit();
	}

	public RateObjectBean getRateObjectBean() {
		if (rateObjectBean != null) {
			return rateObjectBean;
		}
		String bean = preferences.getString("RateObjectBean", null);
		if (bean != null) {
			rateObjectBean = JSONObject.parseObject(bean, RateObjectBean.class);
			return rateObjectBean;
		}
		return null;
	}

	public void saveRateObjectBean(RateObjectBean rateObjectBean) {
		this.rateObjectBean = rateObjectBean;
		String beanStr = JSONObject.toJSONString(rateObjectBean, false);
		SharedPreferences.Editor editor = preferences.edit().putString("RateObjectBean", beanStr);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
	
	public static boolean requireLogin(Activity ctx, int requestCode) {
		return requireLogin(ctx, requestCode, R.string.require_login_message);
	}
	
	/**
	 * Returns true when a user is stored. Otherwise it opens LoginActivity under requestCode,
	 * shows tipStringId as a toast and returns false, so callers can stop with if
	 * (!requireLogin(this, REQ)) return;.
	 */
	public static boolean requireLogin(Activity ctx, int requestCode, int tipStringId) {
		LoginManager manager = LoginManager.getInstance(ctx);
		boolean hasLogin = manager.hasLogin();
		if (!hasLogin) {
			LoginActivity.startActivityForResult(ctx, requestCode);
			ToastHelper.ToastMessage(ctx.getApplicationContext(), tipStringId);
		}
		return hasLogin;
	}
}
