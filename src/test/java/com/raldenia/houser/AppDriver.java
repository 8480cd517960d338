package com.raldenia.houser;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
	/**
	 * Requests are held by identity, so each request is answered once even while it stays the last
	 * one asked.
	 */
	private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	public AppDriver() {
		// the app's singletons outlive a test; each test starts from a fresh app
		reset(LoginManager.class);
		// The static field named instance is set to null. A class without that field fails the
		// constructor.
		reset(AppConfig.class);
		server = BackendServer.start();
		app = RuntimeEnvironment.getApplication();
		SharedPreferences shared = app.getSharedPreferences("urishare", Context.MODE_PRIVATE);
		// commit() writes the setting before any activity starts and reads it.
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
		// Services are destroyed before the backend stops, so no service is still running when the
		// server goes away.
		for (ServiceController<? extends Service> service : services.values()) {
			service.destroy();
		}
		server.stop();
	}

	/** Starts the manifest's launcher activity. */
	public Activity launch() {
		// frames run only as idle moves the clock: a running animation must not move it on by itself
		ShadowChoreographer.setPaused(true);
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
		// The stack is searched from the top for an activity of the same class that this intent
		// may reuse.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> existing = stack.get(i);
			if (existing.get().getClass().getName().equals(intent.getComponent().getClassName()) && reuses(intent)) {
				while (stack.size() > i + 1) {
					ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
					if (!above.get().isDestroyed()) {
						// Activities above the reused one are closed. Ones already destroyed are
						// only dropped.
						above.pause().stop().destroy();
					}
				}
				// A stopped activity comes back in this order, with the new intent delivered
				// before it resumes.
				existing.restart().start().newIntent(intent).resume();
				return existing.get();
			}
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			if (!stack.isEmpty()) {
				// The covered activity is paused and stopped before the new one is created, as on
				// a device.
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
			// The launch mode comes from the manifest. A component the manager does not know is
			// never reused.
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
		// This throws on an empty stack, so check isClosed() when the app may have finished.
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * Moves the app's clock on by the time given, in 50 ms slices, following started and finished activities and
	 * services; before each slice the server's answers arrive (as on a fast network), however slow the machine.
	 * The wall clock, which the app's own classes read, is let run at least as far.
	 */
	public void idle(long millis) {
		long start = System.currentTimeMillis();
		// Time passes in whole slices. For example, idle(120) runs slices at 0, 50 and 100, which
		// is 150 ms of looper time.
		for (long passed = 0; passed < millis; passed += 50) {
			// The wait for answers is capped at ten seconds from the start of the whole call, not
			// per slice.
			while (HttpClient.getPendingCount() > 0 && System.currentTimeMillis() < start + 10000) {
				sleep(5);
			}
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			follow();
			// This sleeps off the rest of the slice so the wall clock stays at least as far on as
			// the looper's clock. A negative remainder gives no sleep.
			sleep(start + passed + 50 - System.currentTimeMillis());
		}
	}

	private static void sleep(long millis) {
		try {
			if (millis > 0) {
				Thread.sleep(millis);
			}
		} catch (InterruptedException e) {
			// The interrupt flag is set again for the caller, and the current wait simply ends
			// early.
			Thread.currentThread().interrupt();
		}
	}

	/** Waits (up to ten seconds) until the condition holds; answers whether it did. */
	public boolean waitFor(BooleanSupplier condition) {
		// The bound is wall time. Each round takes at least the 50 ms of idle plus 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle(50);
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(20); // work the app does on threads of its own
		}
		return false;
	}

	/** Runs the main looper until no request or image load is pending (ten seconds at most). */
	public void settle() {
		long end = System.currentTimeMillis() + 10000;
		// The loop runs at least one slice even when nothing is pending.
		do {
			idle(50);
		} while ((HttpClient.getPendingCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
				&& System.currentTimeMillis() < end);
		// One more slice runs the work that the last slice posted.
		idle(50);
	}

	private void follow() {
		// Permission answers and services are handled before activities, so an activity resumed
		// below sees them already done.
		answerPermissions();
		runServices();
		while (true) {
			// Robolectric hands started activities back last first: open them in the order they were started
			List<Intent> started = new ArrayList<>();
			for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null;
					intent = shadowOf(app).getNextStartedActivity()) {
				// Adding each intent at the front reverses the order Robolectric hands them back.
				started.add(0, intent);
			}
			for (Intent intent : started) {
				// An intent without a component names no class of this app and is not opened.
				if (intent.getComponent() != null) {
					open(intent);
				}
			}
			if (!started.isEmpty()) {
				// Opening may start further activities, so the loop goes round until none are
				// left.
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
				// An activity already destroyed is only removed from the stack.
				if (!activity.isDestroyed()) {
					current.pause().stop().destroy();
				}
				if (wasTop && !stack.isEmpty()) {
					ActivityController<? extends Activity> prev = stack.get(stack.size() - 1);
					ShadowActivity shadow = shadowOf(activity);
					// A result is handed back only when one was set, meaning a code other than
					// canceled or a data intent.
					if (shadow.getResultCode() != Activity.RESULT_CANCELED || shadow.getResultIntent() != null) {
						try {
							shadowOf(prev.get()).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
						} catch (RuntimeException ignored) {
							// the previous activity did not start this one for a result
						}
					}
					// The activity below comes back only when the one that finished was on top.
					prev.restart().start().resume();
				}
				changed = true;
			}
			// Another pass is needed because the resumed activity may itself finish or start
			// others.
			if (!changed) {
				return;
			}
		}
	}

	/** The person answers "allow" when an activity asks for permissions; the answer is handed to that activity. */
	private void answerPermissions() {
		for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
			ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
			if (request != null && answered.add(request)) {
				shadowOf(app).grantPermissions(request.requestedPermissions);
				int[] granted = new int[request.requestedPermissions.length]; // each PERMISSION_GRANTED (0)
				controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
			}
		}
	}

	/** A service the app starts is created (once) and started; it is destroyed when the app or it stops it. */
	@SuppressWarnings("unchecked")
	private void runServices() {
		for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
			ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
			if (service == null) {
				try {
					service = Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				services.put(intent.getComponent().getClassName(), service);
			}
			service.withIntent(intent).startCommand(0, services.size());
		}
		for (Intent intent = shadowOf(app).getNextStoppedService(); intent != null; intent = shadowOf(app).getNextStoppedService()) {
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
		}
		// Services that stopped themselves are destroyed and dropped from the map in one step.
		services.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
	}

	/** The running service of that class, or null. */
	public <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> service = services.get(cls.getName());
		return service == null ? null : cls.cast(service.get());
	}

	/** The windows a person sees, newest first: popups and dialogs over the top activity, then the activity. */
	private List<View> windows() {
		List<View> windows = new ArrayList<>();
		android.view.WindowManagerGlobal global = android.view.WindowManagerGlobal.getInstance();
		View decor = top().getWindow().getDecorView();
		String[] names = global.getViewRootNames();
		// Windows are read newest first and the loop stops at the top activity's window, so
		// windows of activities below are left out. Hidden roots are skipped.
		for (int i = names.length - 1; i >= 0 && !windows.contains(decor); i--) {
			View root = global.getRootView(names[i]);
			if (root == decor || root.isShown()) {
				windows.add(root);
			}
		}
		if (!windows.contains(decor)) {
			// When the top activity's window is not among the roots, only that window is used.
			windows = Collections.singletonList(decor);
		}
		return windows;
	}

	public View find(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		for (View window : windows()) {
			View view = window.findViewById(id);
			// In the activity's own window a hidden view is still returned, so a test can check
			// its visibility. In a popup or dialog, only shown views count.
			if (view != null && (view.isShown() || window == top().getWindow().getDecorView())) {
				return view;
			}
		}
		throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
	}

	/** The view showing the text, in the newest window that shows it. */
	public View findText(String text) {
		for (View window : windows()) {
			View view = findText(window, text);
			if (view != null) {
				return view;
			}
		}
		throw new IllegalArgumentException("no text " + text + " on " + top().getClass().getSimpleName());
	}

	private static View findText(View view, String text) {
		// Views that are hidden or clipped off the screen are skipped, together with everything
		// inside them.
		if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return null;
		}
		// The whole trimmed text must equal the given text.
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

	/**
	 * Taps the view as a finger does: the nearest clickable view (itself or a parent) takes the tap, a list or grid
	 * row as an item click; a disabled one takes none, and that is an error.
	 */
	public void click(View view) {
		View target = view;
		// The climb stops at a row's top view inside an AdapterView, because a row is tapped as an
		// item click, not with performClick.
		while (!target.isClickable() && target.getParent() instanceof View
				&& !(target.getParent() instanceof android.widget.AdapterView)) {
			target = (View) target.getParent();
		}
		if (!target.isEnabled()) {
			throw new IllegalStateException(name(target) + " is disabled");
		}
		// A row that is not clickable gets an item click. A clickable view inside a row takes the
		// tap itself.
		if (!target.isClickable() && target.getParent() instanceof android.widget.AdapterView) {
			clickRow(target);
		} else {
			target.performClick();
			settle();
		}
	}

	/** An item click on the row of the AdapterView that holds it. */
	private void clickRow(View row) {
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	private String name(View view) {
		return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : app.getResources().getResourceEntryName(view.getId());
	}

	public void click(String idName) {
		click(find(idName));
	}

	/** Taps the text in the newest window showing it (a popup or dialog over the screen first). */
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

	/**
	 * Presses the back key, as a device does: key down and up (so onKeyDown rules apply) to the newest window that
	 * takes keys, so a showing dialog or popup closes first.
	 */
	public void back() {
		View window = top().getWindow().getDecorView();
		for (View newer : windows()) {
			// The first window that takes focus wins. Popups marked not focusable are passed over,
			// as on a device.
			if ((((android.view.WindowManager.LayoutParams) newer.getLayoutParams()).flags
					& android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
				window = newer;
				break;
			}
		}
		window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** The texts a person sees on the top activity, then on the dialogs and popups over it. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		List<View> windows = windows();
		// Read oldest first, so the activity's texts come before those of the dialogs over it.
		for (int i = windows.size() - 1; i >= 0; i--) {
			collect(windows.get(i), texts);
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
			// An empty field shows its hint in brackets. For example, the hint Phone gives
			// "[Phone]".
			if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
				text = "[" + ((EditText) view).getHint() + "]";
			}
			if (text.toString().trim().length() > 0) {
				// Newlines become spaces, so each view gives one line.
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
		// toastsSeen counts the toasts already returned. A toast with no view gives an empty
		// string.
		for (Toast toast : toasts.subList(toastsSeen, toasts.size())) {
			List<String> inView = new ArrayList<>();
			if (toast.getView() != null) {
				// Toast views are read whether or not they are shown.
				collect(toast.getView(), inView, true);
			}
			texts.add(String.join(" ", inView));
		}
		toastsSeen = toasts.size();
		return texts;
	}

	public void screenshot(File file) throws Exception {
		View decor = top().getWindow().getDecorView();
		// Bitmap.createBitmap rejects a size of zero, so an activity that was never laid out still
		// gives a 1 x 1 image.
		int width = Math.max(decor.getWidth(), 1);
		int height = Math.max(decor.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		List<View> windows = windows();
		// Windows are painted oldest first, each at its own offset, so newer windows cover older
		// ones.
		for (int i = windows.size() - 1; i >= 0; i--) {
			Canvas canvas = new Canvas(bitmap);
			android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) windows.get(i).getLayoutParams();
			canvas.translate(params.x, params.y);
			windows.get(i).draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Taps the row of a list or grid (an AdapterView) that shows the text, in the newest window showing it. */
	public void clickItem(String text) {
		View row = findText(text);
		// The climb goes to the view that sits directly inside the AdapterView, which is the row.
		while (!(row.getParent() instanceof android.widget.AdapterView)) {
			if (!(row.getParent() instanceof View)) {
				throw new IllegalArgumentException(text + " is in no list or grid");
			}
			row = (View) row.getParent();
		}
		clickRow(row);
	}

	/** Scrolls the list or scroll view (the view, or the first scrollable one inside it) down by one screen. */
	public void scroll(String idName) {
		View view = scrollable(find(idName));
		if (view == null) {
			throw new IllegalStateException(idName + " does not scroll down");
		}
		// A list is moved with scrollListBy so that its rows move too. One screen is the view's
		// own height.
		if (view instanceof android.widget.AbsListView) {
			((android.widget.AbsListView) view).scrollListBy(view.getHeight());
		} else {
			view.scrollBy(0, view.getHeight());
		}
		settle();
	}

	private static View scrollable(View view) {
		// canScrollVertically(1) asks whether the view can still move down. The search is
		// depth-first.
		if (view.canScrollVertically(1)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = scrollable(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Taps the map marker with that title (or, where none has it, the Nth marker the map holds, for a number N):
	 * the tap reaches the map's marker listener, and the map shows the marker's info window when the listener
	 * leaves it.
	 */
	public void tapMarker(String title) {
		List<String> titles = new ArrayList<>();
		for (View window : windows()) {
			for (MapView map : mapViews(window, new ArrayList<>())) {
				try {
					// The map's fields are found by their type, not their name.
					Object delegate = field(map.getMap(), com.amap.api.interfaces.IAMap.class);
					List<Marker> markers = markers(map, new ArrayList<>());
					Marker marker = null;
					for (Marker each : markers) {
						titles.add(each.getTitle());
						// The first marker with the title is taken. All titles are kept for the
						// error message.
						marker = marker == null && title.equals(each.getTitle()) ? each : marker;
					}
					// The number is used only when no title matches. It counts from 1, so "2" is
					// the second marker, and 0 or a number above the count matches none.
					if (marker == null && title.matches("[1-9][0-9]*") && Integer.parseInt(title) <= markers.size()) {
						marker = markers.get(Integer.parseInt(title) - 1);
					}
					if (marker != null) {
						AMap.OnMarkerClickListener listener = (AMap.OnMarkerClickListener) field(delegate, AMap.OnMarkerClickListener.class);
						// A listener that returns true has handled the tap itself, so the info
						// window is left to it.
						if (listener == null || !listener.onMarkerClick(marker)) {
							marker.showInfoWindow();
						}
						settle();
						return;
					}
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new IllegalArgumentException("no marker " + title + " on " + top().getClass().getSimpleName() + " " + titles);
	}

	private static List<MapView> mapViews(View view, List<MapView> maps) {
		if (view instanceof MapView && view.isShown()) {
			maps.add((MapView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			mapViews(((ViewGroup) view).getChildAt(i), maps);
		}
		return maps;
	}

	/** The markers that the map's views hold (on the screen or not), in the order they were added. */
	private static List<Marker> markers(View view, List<Marker> markers) throws IllegalAccessException {
		for (java.lang.reflect.Field field : view.getClass().getDeclaredFields()) {
			// Every ArrayList field is read, and only the marker items in it are kept.
			if (field.getType() == ArrayList.class) {
				field.setAccessible(true);
				for (Object item : field.get(view) == null ? Collections.emptyList() : (List<?>) field.get(view)) {
					if (item instanceof com.amap.api.interfaces.IMarker) {
						markers.add(new Marker((com.amap.api.interfaces.IMarker) item));
					}
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			markers(((ViewGroup) view).getChildAt(i), markers);
		}
		return markers;
	}

	/** The value of the map SDK's (obfuscated) field of that type. */
	private static Object field(Object owner, Class<?> type) throws IllegalAccessException {
		// The first declared field of exactly that type is returned. When none exists, tapMarker
		// turns the exception into an IllegalStateException.
		for (java.lang.reflect.Field field : owner.getClass().getDeclaredFields()) {
			if (field.getType() == type) {
				field.setAccessible(true);
				return field.get(owner);
			}
		}
		throw new IllegalAccessException("no " + type.getSimpleName() + " in " + owner.getClass().getName());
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

	/** A list showing the adapter's rows on a screen of 480 x 1600 px, laid out. */
	public RecyclerView rows(RecyclerView.Adapter<?> adapter) {
		// The list is not attached to any window, so it is measured and laid out here for the
		// adapter to bind its rows.
		RecyclerView rows = new RecyclerView(top());
		rows.setLayoutManager(new LinearLayoutManager(top()));
		rows.setAdapter(adapter);
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 1600);
		return rows;
	}

	/** Turns the open wheel dialog to the item and confirms, as a finger would. */
	public void pickOnWheel(int index) {
		// The wheel is looked for in the newest dialog only.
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
