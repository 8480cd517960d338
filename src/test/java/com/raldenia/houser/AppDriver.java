package com.raldenia.houser;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenia.common.api.AbstractApi;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.houser.api.PHPApi;
import com.raldenia.houser.helper.AppConfig;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.server.BackendServer;
import com.raldenia.houser.widget.wheel.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as a device would: the replacement backend in-process, the app pointed at it
 * through its own settings, activities started for real and followed, views clicked and typed into.
 * Used by the start (Start) and by the tests.
 */
public class AppDriver {
	public final BackendServer server;
	public final Application app;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private int toastsSeen;

	public AppDriver() {
		// the app's singletons outlive a test; each test starts from a fresh app
		reset(LoginManager.class);
		reset(AppConfig.class);
		server = BackendServer.start();
		app = RuntimeEnvironment.getApplication();
		SharedPreferences shared = app.getSharedPreferences("urishare", Context.MODE_PRIVATE);
		shared.edit().putString("urlkey", server.getApiUrl()).commit();
		// what MainActivity does with the saved setting, for screens started without it
		AbstractApi.API_URL = server.getApiUrl();
		PHPApi.PHP_API_URL = server.getPhpApiUrl();
	}

	private static void reset(Class<?> singleton) {
		try {
			java.lang.reflect.Field field = singleton.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		server.stop();
	}

	/** Starts the manifest's launcher activity. */
	public Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	public <T extends Activity> T start(Class<T> cls, Intent intent) {
		intent.setClass(app, cls);
		return cls.cast(start(intent));
	}

	public Activity start(Intent intent) {
		Activity activity = open(intent);
		settle();
		return activity;
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> existing = stack.get(i);
			if (existing.get().getClass().getName().equals(intent.getComponent().getClassName()) && reuses(intent)) {
				while (stack.size() > i + 1) {
					ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
					if (!above.get().isDestroyed()) {
						above.pause().stop().destroy();
					}
				}
				existing.restart().start().newIntent(intent).resume();
				return existing.get();
			}
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause().stop();
			}
			stack.add(controller);
			controller.setup();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A singleTask activity, or an intent that clears the top, reuses the activity already started. */
	private boolean reuses(Intent intent) {
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			return true;
		}
		try {
			return app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
					== android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** True once every activity has finished. */
	public boolean isClosed() {
		return stack.isEmpty();
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Lets the main looper, timers and pending requests run for a while, following started and finished activities. */
	public void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			follow();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Waits (up to ten seconds) until the condition holds; answers whether it did. */
	public boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle(50);
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until no request or image load is pending (ten seconds at most). */
	public void settle() {
		long end = System.currentTimeMillis() + 10000;
		do {
			idle(50);
		} while ((HttpClient.getPendingCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
				&& System.currentTimeMillis() < end);
		idle(50);
	}

	private void follow() {
		while (true) {
			// Robolectric hands started activities back last first: open them in the order they were started
			List<Intent> started = new ArrayList<>();
			for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null;
					intent = shadowOf(app).getNextStartedActivity()) {
				started.add(0, intent);
			}
			for (Intent intent : started) {
				if (intent.getComponent() != null) {
					open(intent);
				}
			}
			if (!started.isEmpty()) {
				continue;
			}
			boolean changed = false;
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> current = stack.get(i);
				Activity activity = current.get();
				if (!activity.isFinishing() && !activity.isDestroyed()) {
					continue;
				}
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				if (!activity.isDestroyed()) {
					current.pause().stop().destroy();
				}
				if (wasTop && !stack.isEmpty()) {
					ActivityController<? extends Activity> prev = stack.get(stack.size() - 1);
					ShadowActivity shadow = shadowOf(activity);
					if (shadow.getResultCode() != Activity.RESULT_CANCELED || shadow.getResultIntent() != null) {
						try {
							shadowOf(prev.get()).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
						} catch (RuntimeException ignored) {
							// the previous activity did not start this one for a result
						}
					}
					prev.restart().start().resume();
				}
				changed = true;
			}
			if (!changed) {
				return;
			}
		}
	}

	public View find(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
			return dialog.findViewById(id);
		}
		View view = top().findViewById(id);
		if (view == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
		}
		return view;
	}

	public View findText(String text) {
		View view = null;
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			view = findText(dialog.getWindow().getDecorView(), text);
		}
		if (view == null) {
			view = findText(top().getWindow().getDecorView(), text);
		}
		if (view == null) {
			throw new IllegalArgumentException("no text " + text + " on " + top().getClass().getSimpleName());
		}
		return view;
	}

	private static View findText(View view, String text) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the view, or its nearest clickable parent (a list row), as a finger would. */
	public void click(View view) {
		View target = view;
		while (!target.hasOnClickListeners() && !target.isClickable() && target.getParent() instanceof View) {
			target = (View) target.getParent();
		}
		if (!target.hasOnClickListeners()) {
			target = view;
		}
		target.performClick();
		settle();
	}

	public void click(String idName) {
		click(find(idName));
	}

	public void clickText(String text) {
		click(findText(text));
	}

	public void type(String idName, String text) {
		((EditText) find(idName)).setText(text);
		settle();
	}

	public void submit(String idName) {
		((EditText) find(idName)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
	}

	/** Presses the back key, as a device does (key down and up, so onKeyDown rules apply). */
	public void back() {
		Activity activity = top();
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** The texts a person sees on the top activity (and a showing dialog). */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		collect(top().getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		collect(view, texts, false);
	}

	private static void collect(View view, List<String> texts, boolean unshown) {
		if (!unshown && (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect()))) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
				text = "[" + ((EditText) view).getHint() + "]";
			}
			if (text.toString().trim().length() > 0) {
				texts.add(text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts, unshown);
			}
		}
	}

	/** Toasts shown since the last call. */
	public List<String> newToasts() {
		List<String> texts = new ArrayList<>();
		List<Toast> toasts = shadowOf(app).getShownToasts();
		for (Toast toast : toasts.subList(toastsSeen, toasts.size())) {
			List<String> inView = new ArrayList<>();
			if (toast.getView() != null) {
				collect(toast.getView(), inView, true);
			}
			texts.add(String.join(" ", inView));
		}
		toastsSeen = toasts.size();
		return texts;
	}

	public void screenshot(File file) throws Exception {
		View decor = top().getWindow().getDecorView();
		int width = Math.max(decor.getWidth(), 1);
		int height = Math.max(decor.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Taps the row of a list or grid (an AdapterView) that shows the text, in the newest window showing it. */
	public void clickItem(String text) {
		View row = findInWindows(text);
		while (!(row.getParent() instanceof android.widget.AdapterView)) {
			row = (View) row.getParent();
		}
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Taps the text in the newest window showing it (a popup over the screen, as PopupWindows are). */
	public void clickInPopup(String text) {
		View target = findInWindows(text);
		// the nearest clickable view takes the tap (a tab of a TabLayout clicks without an OnClickListener)
		while (!target.isClickable() && target.getParent() instanceof View) {
			target = (View) target.getParent();
		}
		target.performClick();
		settle();
	}

	private static View findInWindows(String text) {
		android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
		String[] names = windows.getViewRootNames();
		for (int i = names.length - 1; i >= 0; i--) {
			View found = findText(windows.getRootView(names[i]), text);
			if (found != null) {
				return found;
			}
		}
		throw new IllegalArgumentException("no text " + text + " in any window");
	}

	/** The home key: the top activity goes to the background (paused, stopped). */
	public void home() {
		stack.get(stack.size() - 1).pause().stop();
		idle(50);
	}

	/** Signs in on the login screen on top, as a person types and taps. */
	public void signIn(String phone, String password) {
		type("login_account_et", phone);
		type("login_pwd_et", password);
		click("login_submit");
	}

	public String text(String idName) {
		return ((TextView) find(idName)).getText().toString();
	}

	/** Turns the open wheel dialog to the item and confirms, as a finger would. */
	public void pickOnWheel(int index) {
		findWheel(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setCurrentItem(index);
		clickText("确定");
	}

	private static WheelView findWheel(View view) {
		if (view instanceof WheelView) {
			return (WheelView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WheelView found = findWheel(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
