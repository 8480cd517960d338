/*
 * Robolectric tests that drive the around screens (store list, store map, store search and store
 * detail) through AppDriver, reading what shows on screen. setUp hands a location fix to the app's
 * LocationService before each test, so each screen opened afterwards starts from that position. A
 * test that needs another position hands over a new fix before it starts the next screen. Private
 * state that the screens don't show, such as the map's marker list and the layout's location
 * client, is read by reflection. A synthetic finger tap stands in for touches that a plain click
 * would not deliver.
 */
package com.raldenia.houser.around;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.AppDriver;
import com.raldenia.houser.service.LocationService;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.around.AroundActivity;
import com.raldenia.houser.ui.around.AroundMapLayout;
import com.raldenia.houser.ui.around.AroundMapActivity;
import com.raldenia.houser.ui.around.AroundSearchActivity;
import com.raldenia.houser.ui.around.StoreDetailActivity;
import com.raldenia.houser.ui.house.detail.HouseAddressMapNavActivity;
import com.raldenia.map.AmapLocationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AroundTest {
	/**
	 * One driver per test: created in setUp and stopped in tearDown, so no screens or signed-in
	 * state carry over between tests.
	 */
	private AppDriver driver;

	@Before
	public void setUp() {
		driver = new AppDriver();
		// a device fix near Zhujiang New Town, handed to the app's location service
		Robolectric.setupService(LocationService.class).onLocationChanged(fix(23.121, 113.329));
	}

	/**
	 * Only the coordinates vary; province, city and address stay the same for every fix. A screen
	 * that reads the city therefore always sees the same city, even for fix(0, 0), which the map
	 * test uses as "no fix".
	 */
	private static AMapLocation fix(double latitude, double longitude) {
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setProvince("广东省");
		fix.setCity("广州市");
		fix.setAddress("天河区花城大道68号");
		return fix;
	}

	@After
	public void tearDown() {
		driver.stop();
	}

	@SuppressWarnings("unchecked")
	private static List<Marker> markersOf(AroundMapActivity activity) {
		try {
			// The field is looked up by name, so renaming it in AroundMapActivity makes the helper
			// throw IllegalStateException and fails the test. Callers read it again after the map
			// reloads its stores instead of keeping an earlier result.
			java.lang.reflect.Field field = AroundMapActivity.class.getDeclaredField("markers");
			field.setAccessible(true);
			return (List<Marker>) field.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A finger tap in the middle of the view. */
	private void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// Both events land on the centre of the view, e.g. (180, 100) for a 360×200 view.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		// The DOWN and UP share downTime t, with UP 50 ms later, so together they form one short
		// tap rather than a long press.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The idle lets click handlers run and any activity they start come up before the caller
		// checks the top screen.
		driver.idle(1000);
	}

	@Test
	public void storeListShowsTheCityAgenciesNearestFirst() {
		driver.start(MainActivity.class, new Intent());
		driver.click("tab_message_layout");
		driver.click("store_list_btn");
		assertTrue(driver.top() instanceof AroundActivity);
		List<String> texts = driver.texts();
		// indexOf returns -1 for an absent text. The first check guards the ordering check: if the
		// Zhujiang New Town agency were missing, -1 < x could pass falsely. If the Tiyu Xi agency
		// were missing, x < -1 fails.
		assertTrue(texts.toString(), texts.indexOf("宜居地产(珠江新城店)") >= 0);
		assertTrue(texts.indexOf("宜居地产(珠江新城店)") < texts.indexOf("安家置业(体育西店)"));
		assertFalse(texts.contains("宜居地产(望京店)"));
		// The nearest agency's distance must appear as a metre value.
		assertTrue(texts.contains("302m"));
		driver.clickText("宜居地产(珠江新城店)");
		assertTrue(driver.top() instanceof StoreDetailActivity);
		assertTrue(driver.texts().contains("宜居地产(珠江新城店)"));
	}

	@Test
	public void mapShowsNumberedMarkersAndOpensAnAgency() {
		// with no fix (0/0): the city's 7 agencies that have a position, not 科学城店 at 0°N 0°E
		Robolectric.setupService(LocationService.class).onLocationChanged(fix(0, 0));
		driver.start(AroundMapActivity.class, new Intent());
		// Seven markers prove that a zero fix makes the map show the whole city and leave out the
		// agency whose stored position is itself 0/0.
		assertEquals(7, markersOf((AroundMapActivity) driver.top()).size());
		// fitting the map to the stores is no drag: no "search here"
		assertEquals(View.GONE, driver.find("searchHereBtn").getVisibility());
		// The map is closed first, and the real fix is handed over before AroundActivity starts,
		// so the map opened from its button sees the new position.
		driver.back();
		Robolectric.setupService(LocationService.class).onLocationChanged(fix(23.121, 113.329));
		driver.start(AroundActivity.class, new Intent());
		driver.click("mapBtn");
		assertTrue(driver.top() instanceof AroundMapActivity);
		AroundMapActivity activity = (AroundMapActivity) driver.top();
		// within 1 km of the fix: only the Zhujiang New Town agency, numbered 1
		List<Marker> markers = markersOf(activity);
		assertEquals(1, markers.size());
		ViewPager pager = (ViewPager) driver.find("map_vp");
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertTrue(driver.texts().contains("1."));
		// "search here" after a finger moved the map to Tiyu Xi, and gone once its stores show
		tap(driver.find("map"));
		AMap map = ((MapView) driver.find("map")).getMap();
		map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(23.138, 113.322)));
		// settle lets the camera-change callback run. The tap just before the move is what makes
		// this move count as a finger drag.
		driver.settle();
		assertEquals(View.VISIBLE, driver.find("searchHereBtn").getVisibility());
		driver.click("searchHereBtn");
		assertEquals(View.GONE, driver.find("searchHereBtn").getVisibility());
		assertTrue(driver.texts().toString(), driver.texts().contains("安家置业(体育西店)"));
		markers = markersOf(activity);
		// The last marker is tapped through the activity's click handler; the pager must then turn
		// to the same index.
		activity.onMarkerClick(markers.get(markers.size() - 1));
		assertEquals(markers.size() - 1, pager.getCurrentItem());
		driver.click(pager.getChildAt(pager.getChildCount() - 1));
		assertTrue(driver.top() instanceof StoreDetailActivity);
		driver.back();
		// "my location" stays off until a fix reaches the map, then recentres on it
		assertTrue(driver.find("myLocationBtn").isSelected());
		// The fix goes straight to the activity's listener, bypassing LocationService.
		activity.onLocationChanged(fix(23.097, 113.323));
		assertFalse(driver.find("myLocationBtn").isSelected());
		driver.click("myLocationBtn");
		driver.idle(1500);
		// A tolerance of 0.001 degrees allows for camera rounding while still telling 23.097 from
		// the start fix 23.121.
		assertEquals(23.097, map.getCameraPosition().target.latitude, 0.001);
	}

	@Test
	public void searchKeepsAHistoryAndUsesAPassedKeyword() {
		driver.start(AroundSearchActivity.class, new Intent());
		driver.type("keywordEditText", "体育西");
		// Submitting fires the keyboard search action, which both runs the search and records the
		// keyword in the history.
		driver.submit("keywordEditText");
		assertTrue(driver.texts().contains("安家置业(体育西店)"));
		assertFalse(driver.texts().contains("宜居地产(珠江新城店)"));
		driver.back();
		driver.start(AroundSearchActivity.class, new Intent());
		// A fresh search screen still lists the keyword, so the history outlives the screen that
		// recorded it.
		assertTrue(driver.texts().contains("体育西"));
		ListView history = (ListView) driver.find("history_lv");
		// Clicking the first history row runs that keyword's search again; settle waits for its
		// results.
		history.performItemClick(history.getChildAt(0), 0, 0);
		driver.settle();
		driver.clickText("安家置业(体育西店)");
		assertTrue(driver.top() instanceof StoreDetailActivity);
		driver.back();
		// Two backs close the detail screen and then the search screen.
		driver.back();
		driver.start(AroundSearchActivity.class, new Intent());
		driver.click("clear_tv");
		assertFalse(driver.texts().contains("体育西"));
		// The static starter passes a keyword, and the new screen searches for it at once without
		// typing.
		AroundSearchActivity.startActivity(driver.top(), "东山口");
		driver.settle();
		assertTrue(driver.texts().contains("宜居地产(东山口店)"));
	}

	@Test
	public void failedGeocodesStillAnswerWithNoPlace() {
		// AMap reaches no server here: each lookup fails with an error code and no result
		List<String> answers = new java.util.ArrayList<>();
		AmapLocationHelper.LocationCallback callback = (latitude, longitude, province, city, district, address) ->
				answers.add(latitude + "," + longitude + "," + province);
		AmapLocationHelper.queryLatlngAddress(driver.app, 23.121, 113.329, callback);
		AmapLocationHelper.queryLocationName(driver.app, "天河区花城大道68号", "广州市", callback);
		// The callbacks arrive asynchronously, so the test waits until both have answered.
		assertTrue(driver.waitFor(() -> answers.size() == 2));
		// Each answer joins the double values with the province. Zero doubles print as "0.0" and a
		// null province as "null", so a failed lookup reads "0.0,0.0,null".
		assertEquals(java.util.Arrays.asList("0.0,0.0,null", "0.0,0.0,null"), answers);
	}

	@Test
	public void aroundMapStopsItsLocationClientWhenDestroyed() throws ReflectiveOperationException {
		// start returns the started activity, whose map layout is driven by hand: onCreate(null)
		// starts its location client.
		AroundMapLayout map = driver.start(AroundActivity.class, new Intent()).mMapLayout;
		map.onCreate(null);
		driver.settle();
		java.lang.reflect.Field field = AroundMapLayout.class.getDeclaredField("locationClient");
		field.setAccessible(true);
		AMapLocationClient client = (AMapLocationClient) field.get(map);
		assertTrue(client.isStarted());
		map.onDestroy();
		// Stopping may finish after onDestroy returns, so the check waits.
		assertTrue(driver.waitFor(() -> !client.isStarted()));
	}

	@Test
	public void agencyDetailShowsAgentsCallsAndMap() {
		driver.start(StoreDetailActivity.class, new Intent().putExtra("storeId", 1003));
		List<String> texts = driver.texts();
		assertTrue(texts.toString(), texts.contains("好房网络(车陂店)"));
		assertEquals(View.GONE, driver.find("consultPhoneTextView").getVisibility());
		assertEquals("门店经纪人(3)", driver.text("agent_count_label_tv"));
		RecyclerView list = ((SmartSwipeRefreshLayout) driver.find("ssrl")).getRecyclerView();
		String calls = "";
		// Position 0 is skipped. With the three agents of store 1003, the loop covers positions 1
		// to 3 and adds one digit per row: 1 if its call button shows, 0 if not.
		for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
			// A row has a view holder only once it is laid out, so each row is scrolled to and
			// settled before it is read; otherwise findViewHolderForAdapterPosition returns null.
			list.scrollToPosition(i);
			driver.settle();
			View row = list.findViewHolderForAdapterPosition(i).itemView;
			calls += row.findViewById(com.raldenia.houser.R.id.callBtn).getVisibility() == View.VISIBLE ? "1" : "0";
		}
		// The first and third agents can be called; the second cannot.
		assertEquals("101", calls);
		driver.back();
		driver.start(StoreDetailActivity.class, new Intent().putExtra("storeId", 1001));
		assertEquals(View.VISIBLE, driver.find("consultPhoneTextView").getVisibility());
		tap(driver.find("mapFragment"));
		assertTrue(driver.top() instanceof HouseAddressMapNavActivity);
		driver.back();
		// an agency the server does not know: the error view
		driver.start(StoreDetailActivity.class, new Intent().putExtra("storeId", 9999));
		assertTrue(driver.texts().toString(), driver.texts().toString().contains("门店不存在"));
		driver.back();
		// an agency without a position: its address can't be geocoded here, quietly
		driver.newToasts();
		driver.start(StoreDetailActivity.class, new Intent().putExtra("storeId", 1007));
		assertTrue(driver.texts().contains("宜居地产(科学城店)"));
		assertTrue(driver.newToasts().isEmpty());
	}
}
