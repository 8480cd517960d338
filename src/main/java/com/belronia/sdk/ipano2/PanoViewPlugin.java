/*
 * Cordova plugin with one action. For "test" it replies success with the static path string from
 * Cordova's thread pool and returns true. Any other action replies error code 0 from that pool and
 * returns false.
 */
package com.belronia.sdk.ipano2;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class PanoViewPlugin extends CordovaPlugin {

	public static final String ACTION = "test";
	/**
	 * Read only when the background task runs, so the reply carries whatever value is set at that
	 * moment, possibly null.
	 */
	public static String path;

	@Override
	public boolean execute(String action, JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		boolean response = false;
		if (action.equals(ACTION)) {
			cordova.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					Log.e("plugintest", "ok");
					callbackContext.success(path);
				}
			});
			response = true;
		} else {
			cordova.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					Log.e("plugintest", "error");
					callbackContext.error(0);
				}
			});
		}
		return response;
	}
}
