package com.raldenia.houser;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the device's text toast of an app targeting SDK 25: Toast.makeText gives the toast a view holding the
 * text (Robolectric's own toast has none, as for apps targeting 30 and later), so code that styles getView() runs.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		// The toast still comes from ShadowToast, so its queries keep seeing the text and
		// duration; the view is only added on top.
		Toast toast = ShadowToast.makeText(context, text, duration);
		TextView view = new TextView(context);
		view.setText(text);
		toast.setView(view);
		return toast;
	}

	@Implementation
	protected static Toast makeText(Context context, int resId, int duration) {
		// Resolving the id here gives both overloads the same toast, one that has a view.
		return makeText(context, context.getString(resId), duration);
	}
}
