/*
 * End-to-end Robolectric tests of starting the app and of the main screen, each on its own
 * AppDriver. They cover the guide pages shown once, the splash with the city's saved ad, and the
 * phone code countdown on the help form. They also cover the main tabs and server data, the kept
 * rate object, and back pressed twice to exit. The rest check the error toast when the rate
 * request fails, the unread badge, sign-out on an expired token, and the location service running
 * with the main screen and stopping in the background.
 */
package com.raldenia.houser.start;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.raldenia.houser.AppDriver;
import com.raldenia.houser.R;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.service.LocationService;
import com.raldenia.houser.ui.LoginActivity;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.MainApp;
import com.raldenia.houser.ui.SplashActivity;
import com.raldenia.houser.ui.SplashAdLoader;
import com.raldenia.houser.ui.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
	private AppDriver driver;

	@Before
	public void setUp() {
		driver = new AppDriver();
	}

	@After
	public void tearDown() {
		driver.stop();
	}

	/**
	 * Starts LoginActivity with no extras and signs in; the callers expect MainActivity on top
	 * afterwards.
	 */
	private void signIn(String phone, String password) {
		driver.start(LoginActivity.class, new Intent());
		driver.signIn(phone, password);
	}

	/** Taps a tab (MainActivity ignores taps within 300 ms of the last one). */
	private void tab(String idName) {
		driver.idle(350);
		driver.click(idName);
	}

	@Test
	public void firstLaunchGuidesOnceThenSplashShowsTheCitysAd() {
		// The launch flow depends on the application object being MainApp.
		assertTrue(driver.app instanceof MainApp);
		// With no startup prefs saved yet, a launch lands on the guide pages.
		driver.launch();
		assertTrue(driver.top() instanceof WelcomeActivity);
		((ViewPager) driver.find("viewPager")).setCurrentItem(2, false);
		driver.settle();
		ImageView index3 = (ImageView) driver.find("index3");
		assertEquals(R.drawable.index_icon_on, shadowOf(index3.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.index_icon, shadowOf(((ImageView) driver.find("index1")).getDrawable()).getCreatedFromResId());
		driver.clickText("立即体验");
		// MainActivity is expected on top once 2.5 s of app time have passed after the guide's
		// button.
		driver.idle(2500);
		assertTrue(driver.top() instanceof MainActivity);

		// the home page saves the city's splash ad; the next launch skips the guide and shows it
		new SplashAdLoader(driver.top()).reqestImg();
		// reqestImg downloads the ad and stores the local file path under splashPicUrl; waitFor
		// polls until that path is set and the file is non-empty.
		SharedPreferences prefs = driver.app.getSharedPreferences(WelcomeActivity.START_UP, Context.MODE_PRIVATE);
		assertTrue(driver.waitFor(() -> prefs.getString("splashPicUrl", null) != null
				&& new File(prefs.getString("splashPicUrl", null)).length() > 0));
		// With a saved picture the guide is skipped: SplashActivity shows the image, then hands
		// over to MainActivity after the same wait.
		driver.launch();
		assertTrue(driver.top() instanceof SplashActivity);
		assertNotNull(((ImageView) driver.find("splash_ad_iv")).getDrawable());
		driver.idle(2500);
		assertTrue(driver.top() instanceof MainActivity);

		// skip on the first page goes on too
		prefs.edit().putBoolean(WelcomeActivity.START_ONCE_KEY, false).commit();
		driver.launch();
		driver.clickText("跳过");
		driver.idle(2500);
		assertTrue(driver.top() instanceof MainActivity);
	}

	@Test
	public void launchedHelpFormCountsDownAfterTheCodeIsSent() {
		// the launch lands on 帮我找房 while the home page's news ticker animates off screen
		driver.launch();
		driver.clickText("跳过");
		driver.idle(2500);
		// OK closes the dialog that covers the help form before the phone number is typed.
		driver.clickText("OK");
		driver.type("help_phone_et", "13900000009");
		driver.click("get_code");
		driver.idle(1500);
		// After 1.5 s the code request has gone out and the button text has become a countdown.
		assertTrue(driver.text("get_code").endsWith("秒后获取"));
	}

	@Test
	public void mainScreenTabsShowServerDataKeepRateAndExitOnSecondBack() {
		signIn("13800000001", "123456");
		assertTrue(driver.top() instanceof MainActivity);
		driver.clickText("OK"); // no location fix here
		// The rate object fetched at start must be kept by LoginManager with the server's one-year
		// business rate.
		assertEquals(0.0435f, LoginManager.getInstance(driver.app).getRateObjectBean().businessOneYear, 1e-6);
		tab("tab_house_layout");
		assertTrue(driver.texts().contains("番禺区"));
		tab("tab_message_layout");
		assertTrue(driver.texts().contains("云汇府首付分期，最高减10万"));
		tab("tab_me_layout");
		assertTrue(driver.texts().contains("张伟"));
		tab("tab_home_layout");
		List<String> news = Arrays.asList("广州发布新一轮购房支持政策", "6月广州新房成交量环比上涨", "天河公园·林语轩户型解读",
				"地铁十号线最新进展", "嘉禾望岗·星汇园首付5万起", "买房前必须了解的五件事"); // the city's news ticker
		// Any one headline is enough, since the ticker need not show a given item when the texts
		// are read.
		assertTrue(driver.texts().stream().anyMatch(news::contains));

		// Drains toasts already shown, so the next call returns only those caused by the first
		// back press.
		driver.newToasts();
		driver.back();
		assertEquals(Collections.singletonList("再按一次退出程序"), driver.newToasts());
		MainActivity main = (MainActivity) driver.top();
		assertFalse(main.isFinishing());
		driver.back();
		// The second back press finishes the activity, which may already be destroyed when
		// checked.
		assertTrue(main.isFinishing() || main.isDestroyed());
	}

	@Test
	public void mainScreenOpensOnTheHouseTab() {
		driver.start(MainActivity.class, new Intent());
		// started again, as quickly as on a device
		driver.start(MainActivity.class, new Intent());
		// Both starts must end with the house tab's content showing.
		assertTrue(driver.texts().contains("我的购房需求"));
	}

	@Test
	public void rateObjectFailureShowsItsToast() {
		// With the server stopped, the rate request made while MainActivity starts fails and its
		// toast is shown.
		driver.server.stop();
		driver.start(MainActivity.class, new Intent());
		assertTrue(ShadowToast.showedToast("获取利率失败"));
	}

	@Test
	public void messageBadgeShowsOnlyWithUnreadMessages() {
		signIn("13800000001", "123456");
		// The first account has unread messages, so the badge shows; cleanLogin signs it out
		// before the second account, which has none.
		assertTrue(driver.find("messageBadgeView").isShown());
		LoginManager.getInstance(driver.app).cleanLogin();
		signIn("13800000002", "654321");
		assertFalse(driver.find("messageBadgeView").isShown());
	}

	@Test
	public void expiredSessionSignsOutAndOpensLogin() {
		signIn("13800000001", "123456");
		// the server no longer knows the session's token: its next answer is status "404"
		LoginManager.getInstance(driver.app).getUserBean().setToken("expired");
		// The tab tap makes a request with the old token; the answer must clear the stored user
		// and open LoginActivity.
		tab("tab_message_layout");
		assertTrue(driver.top() instanceof LoginActivity);
		assertNull(LoginManager.getInstance(driver.app).getUserBean());
	}

	@Test
	public void locationServiceRunsWithMainScreenAndPassesPositions() {
		driver.start(MainActivity.class, new Intent());
		// driver.service returns the instance that MainActivity's start created.
		LocationService service = driver.service(LocationService.class);
		assertTrue(LocationService.isRunning());
		List<AMapLocation> heard = new ArrayList<>();
		// The listener list is static, so this listener is removed right after the single fix to
		// keep it out of later updates.
		LocationService.LocationChangeListener listener = heard::add;
		LocationService.addLocationChangeListener(listener);
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(23.119);
		fix.setLongitude(113.321);
		fix.setProvince("广东省");
		fix.setCity("广州市");
		fix.setDistrict("天河区");
		fix.setAddress("广东省广州市天河区花城大道68号");
		service.onLocationChanged(fix);
		LocationService.removeLocationChangeListener(listener);
		// The static getters report the last fix passed in, and the listener got exactly that fix
		// once.
		assertEquals("广州市", LocationService.getCity());
		assertEquals(113.321, LocationService.getLongitude(), 1e-9);
		assertEquals(Collections.singletonList(fix), heard);

		// to the background: no process of the app in the foreground any more
		ActivityManager am = (ActivityManager) driver.app.getSystemService(Context.ACTIVITY_SERVICE);
		// A single cached process of this package is listed, so the app no longer counts as in the
		// foreground; after home() the service must have stopped.
		ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo(driver.app.getPackageName(), 1,
				new String[]{driver.app.getPackageName()});
		cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Collections.singletonList(cached));
		driver.home();
		assertFalse(LocationService.isRunning());
	}
}
