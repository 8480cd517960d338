package com.raldenia.houser.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.houser.ui.LoginActivity;

/**
 * Sends the user back to login when a user-level error carries status "404". All other errors are
 * left unhandled.
 */
public class HttpErrorInterceptor implements HttpClient.ErrorInterceptor {
	@Override
	public boolean onError(Context context, Exception e) {
		boolean handled = false;
		if (e instanceof BeanRequest.UserLevelError) {
			if ("404".equals(((BeanRequest.UserLevelError) e).getBaseBean().getStatus())) {
				// Login state is cleared before the login screen starts, so that screen does not
				// find the old session.
				LoginManager.getInstance(context).cleanLogin();
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
				Intent intent = new Intent(context, LoginActivity.class);
				// NEW_TASK lets a non-Activity context start this. CLEAR_TOP removes activities
				// above an existing login screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				handled = true;
			}

		}
		return handled;
	}

}
