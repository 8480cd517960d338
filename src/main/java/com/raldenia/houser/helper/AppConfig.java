/*
 * Wraps the default SharedPreferences in one process-wide instance that holds the login token and
 * user id, the account name, the stored user as JSON, the chosen city and the push settings. The
 * first getAppConfig call fixes the application context that every later access uses. Each write
 * is made with commit, so it is stored synchronously, and saving a city then tells
 * CityChangeNotifier listeners.
 */
package com.raldenia.houser.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.raldenia.common.bean.BaseBean;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.houser.bean.CityListBean.CityBean;
import com.raldenia.houser.bean.UserBean;

import java.io.File;

public class AppConfig {
	public final static String CONF_CITYNAME = "perf_cityname";
	public final static String CONF_CITYID = "perf_cityid";
	public final static String CONF_PUSH = "perf_push";
	public final static String CONF_PUSH_COUNT = "conf_push_count";
	public static final String DEFAULT_SAVE_IMAGE_PATH = Environment
			.getExternalStorageDirectory() + File.separator +"TuiKe"+ File.separator ;
	public static final String DEFAULT_SAVE_FILE_PATH = Environment
			.getExternalStorageDirectory() + File.separator + "TuiKe"
			+ File.separator + "download" + File.separator;

	public static final String ACCOUNT_TOKEN = "user.token";
	public static final String ACCOUNT_USERID = "user.userid";
	public static final String ACCOUNT_ACCOUNT = "user.account";
	public static final String ACCOUNT_PWD = "user.pwd";

	private Context context;

	public static final String PROP_KEY_USER = "user";

	/**
	 * Built lazily on the first call; later calls ignore their context argument and return the
	 * same instance.
	 */
	private static AppConfig instance;

	public static AppConfig getAppConfig(Context context) {
		if (instance == null) {
			instance = new AppConfig();
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void saveLoginInfo(UserBean user) {
		// Skips the save when NumberParser reports the user as empty.
		if (!NumberParser.isEmpty(user)) {
			this.setProperties(PROP_KEY_USER, toJson(user));
		}
	}

	/**
	 * Removes the token, the user id and the stored user but keeps the saved account name, so
	 * getPrivateToken returns the empty default afterwards.
	 */
	public void cleanLoginInfo() {
		this.removeProperty(ACCOUNT_TOKEN);
		this.removeProperty(ACCOUNT_USERID);
		this.removeProperty(PROP_KEY_USER);
	}

	/**
	 * Returns null when the stored text fails to parse, because parseUserJson swallows the
	 * exception.
	 */
	public UserBean getLoginInfo() {
		return parseUserJson(UserBean.class,
				getProperty(AppConfig.PROP_KEY_USER));
	}

	/**
	 * Storing a new account name also drops any saved password in the same edit.
	 */
	public void saveAccountInfo(String account) {
		getPreferences().edit().putString(ACCOUNT_ACCOUNT, account)
				.remove(ACCOUNT_PWD).commit();
	}

	public void saveTokenId(String token, String userid) {
		getPreferences().edit().putString(ACCOUNT_TOKEN, token)
				.putString(ACCOUNT_USERID, userid).commit();
	}

	public String getId() {
		return getProperty(ACCOUNT_USERID);
	}

	public String getPrivateToken() {
		return getProperty(ACCOUNT_TOKEN);
	}

	/**
	 * Being logged in means only that a non-empty token is stored; the token is not checked
	 * further.
	 */
	public boolean isLogin() {
		return !NumberParser.isEmpty(getPrivateToken());
	}

	/**
	 * An unset or empty value counts as enabled; any other stored string is converted by
	 * NumberParser.toBool.
	 */
	public boolean getNeedPush() {
		String needPush = getPreferences().getString(CONF_PUSH, "");
		return !NumberParser.isEmpty(needPush) ? NumberParser.toBool(needPush)
				: true;
	}

	// 用户选择的城市
	public CityBean getUserCity() {
		SharedPreferences preferences = getPreferences();
		CityBean city = new CityBean();
		// With nothing saved, this falls back to the default id 197 and a default city name; the
		// id is stored as text and parsed back to an int.
		city.setId(NumberParser.toInt(preferences.getString(AppConfig.CONF_CITYID,
				"197")));// 默认定位广州
		city.setCityName(preferences.getString(AppConfig.CONF_CITYNAME, "广州市"));
		return city;
	}

	public void saveUserCity(CityBean city) {
		// The preferences are committed before listeners are told, so a listener that calls
		// getUserCity reads the new city.
		if (!NumberParser.isEmpty(city)) {
			getPreferences().edit()
					.putString(CONF_CITYID, NumberParser.format(city.getId() + "")).putString(CONF_CITYNAME, NumberParser.format(city.getCityName()))
					.commit();
			CityChangeNotifier.noticeCityChange(city.getId(), city.getCityName());
		}
	}
	public void setPushCount(String count) {
		getPreferences().edit().putString(CONF_PUSH_COUNT, count).commit();
	}

	public int getConfPushCount() {
		// The count is stored as text and reads as 0 when absent.
		return NumberParser.toInt(getPreferences().getString(CONF_PUSH_COUNT,"0"));
	}

	public void setProperties(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public String getProperty(String key) {
		return getPreferences().getString(key, "");
	}

	public void removeProperty(String key) {
		getPreferences().edit().remove(key).commit();
	}

	private <T extends BaseBean> String toJson(T value) {
		String rs = null;
		try {
			rs = JSON.toJSONString(value);
		} catch (Exception e) {

		}
		return rs;
	}

	@SuppressWarnings("unchecked")
	public <T extends BaseBean> T parseUserJson(Class<T> clz, String json) {
		T rs = null;
		try {
			rs = JSON.parseObject(json, clz);
		} catch (Exception e) {

		}
		return rs;
	}
}
