/*
 * Robolectric tests of the house detail screen, which is opened with a house id and name and
 * checked through AppDriver against the app's backend. They cover the page's content, a favourite
 * that needs a sign-in first, the discount sign-up dialog's phone check and the purchase records
 * it feeds, and the price dialog. They also cover the links to the gallery, the mortgage
 * calculator and VR, the news adapter, and the map-app chooser under a German locale. Further
 * tests cover the around map's place search and the share dialog. The around-map test reaches the
 * SDK's search listener by reflection, using a helper that finds a field by its exact type, and
 * calls it directly with a built result.
 */
package com.raldenia.houser.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.interfaces.IPoiSearch;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.raldenia.houser.AppDriver;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.HouseNewsListAdapter;
import com.raldenia.houser.bean.HouseNewsBean;
import com.raldenia.houser.bean.HouseBaseInfoBean;
import com.raldenia.houser.bean.HouseDetailBean;
import com.raldenia.houser.ui.LoginActivity;
import com.raldenia.houser.ui.house.AroundConfigMapActivity;
import com.raldenia.houser.ui.house.HouseDetailActivity;
import com.raldenia.houser.ui.house.HouseGalleryActivity;
import com.raldenia.houser.ui.house.HouseShareDialog;
import com.raldenia.houser.ui.house.detail.HouseDetailBaseInfoLayout;
import com.raldenia.houser.ui.house.detail.HouseAddressMapNavActivity;
import com.raldenia.houser.ui.me.FavHouseListActivity;
import com.raldenia.houser.ui.me.PurchaseRecordsActivity;
import com.raldenia.houser.ui.tools.MortgageCalculatorActivity;
import com.raldenia.houser.utils.MapUtil;

import org.robolectric.shadows.ShadowDialog;
import org.xwalk.XwalkWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {
	/**
	 * Created fresh in setUp and stopped in tearDown, so sign-ins and favourites don't leak
	 * between tests.
	 */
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
	 * The screen loads the house by houseId; the name is passed separately and is expected as the
	 * page title.
	 */
	private void open(int houseId, String name) {
		driver.start(HouseDetailActivity.class, new Intent().putExtra("houseId", houseId).putExtra("houseName", name));
	}

	@Test
	public void showsTheWholePage() {
		open(101, "珠江新城·云汇府");
		assertEquals("珠江新城·云汇府", driver.text("house_name_text_view"));
		assertTrue(driver.text("price_text_view"), driver.text("price_text_view").contains("85000"));
		assertEquals("团购享98折", driver.text("house_preferential_tv"));
		assertEquals("天河区花城大道68号", driver.text("location_text_view"));
		assertEquals("开盘时间：2024-05-18", driver.text("open_text_view"));
		TabLayout tabs = (TabLayout) driver.find("tabLayout");
		assertTrue(tabs.getTabCount() >= 4);
		assertEquals("户型(3)", driver.text("house_shape_label"));
		assertEquals("最新动态(2)", driver.text("house_latest_news_label"));
		assertEquals("云汇府A栋封顶", driver.text("title_textView"));
		assertEquals(View.VISIBLE, driver.find("detail_related").getVisibility());
		assertEquals(View.VISIBLE, driver.find("detail_vr").getVisibility());
		assertEquals("VR看房(3)", driver.text("vr_title_textView"));
	}

	private void signIn(String phone, String password) {
		// The login screen is started with extra "code" 5, then the driver fills in and submits
		// the credentials.
		driver.start(LoginActivity.class, new Intent().putExtra("code", 5));
		driver.signIn(phone, password);
	}

	@Test
	public void heartAddsAndRemovesTheHouse() {
		open(102, "天河公园·林语轩");
		// Signed out, the heart leads to the login screen with a sign-in toast. After signing in,
		// the detail screen is back on top with the heart unselected.
		driver.click("favorite_iv");
		assertTrue(driver.top() instanceof LoginActivity);
		assertTrue(driver.newToasts().contains("请先登录"));
		driver.signIn("13800000001", "123456");
		assertTrue(driver.top() instanceof HouseDetailActivity);
		assertFalse(driver.find("favorite_iv").isSelected());
		driver.click("favorite_iv");
		assertTrue(driver.find("favorite_iv").isSelected());
		assertTrue(driver.newToasts().contains("收藏成功"));
		driver.start(FavHouseListActivity.class, new Intent());
		assertTrue(driver.texts().contains("天河公园·林语轩"));
		// Back returns to the detail screen, where the next click removes the house again.
		driver.back();
		driver.click("favorite_iv");
		assertFalse(driver.find("favorite_iv").isSelected());
		driver.start(FavHouseListActivity.class, new Intent());
		assertFalse(driver.texts().contains("天河公园·林语轩"));
	}

	@Test
	public void signUpRefusesAShortPhoneThenShowsInTheRecords() {
		signIn("13800000002", "654321");
		open(101, "珠江新城·云汇府");
		driver.click("house_preferential_flt");
		assertEquals("优惠报名", driver.text("dialog_title"));
		driver.type("dialog_name", "王先生");
		// A seven-digit phone is refused with a toast. The second attempt reopens the dialog and
		// types both fields again with an eleven-digit phone.
		driver.type("dialog_phone", "1390000");
		driver.click("dialog_submit_btn");
		assertTrue(driver.newToasts().contains("请输入正确的手机号"));
		driver.click("house_preferential_flt");
		driver.type("dialog_name", "王先生");
		driver.type("dialog_phone", "13900000009");
		driver.click("dialog_submit_btn");
		assertTrue(driver.newToasts().contains("优惠报名成功"));
		driver.start(PurchaseRecordsActivity.class, new Intent());
		assertTrue(driver.texts().contains("珠江新城·云汇府"));
	}

	@Test
	public void priceDialogListsTheAveragePrices() {
		open(101, "珠江新城·云汇府");
		assertEquals(View.VISIBLE, driver.find("price_detail_arow").getVisibility());
		driver.click("price_pref_layout");
		// The price grid lives in the dialog, not the activity, so it is found through the latest
		// dialog shown.
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(com.raldenia.houser.R.id.price_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(driver.texts().contains("楼盘均价"));
		driver.back();
		// a house without a price: the pending text, one entry, no dialog arrow
		open(107, "琶洲·会展湾");
		// trim allows for padding around the pending text.
		assertEquals("均价待定", driver.text("price_text_view").trim());
		assertEquals(View.GONE, driver.find("price_detail_arow").getVisibility());
		// an empty price string reads as pending too
		HouseDetailBean detail = new HouseDetailBean();
		detail.houseBaseInfo = new HouseBaseInfoBean();
		detail.houseBaseInfo.avaPrice = "";
		((HouseDetailBaseInfoLayout) driver.find("detail_base_info")).setData(detail);
		assertEquals("均价待定", driver.text("price_text_view").trim());
	}

	@Test
	public void typesMortgageAndVrOpenTheirScreens() {
		// the home screen stores the loan rates the calculator reads
		driver.start(com.raldenia.houser.ui.MainActivity.class, new Intent());
		open(101, "珠江新城·云汇府");
		RecyclerView types = (RecyclerView) driver.find("house_shape_lv");
		// Child 1 is the second house type, whose gallery shows "B户型".
		driver.click(types.getChildAt(1));
		assertTrue(driver.top() instanceof HouseGalleryActivity);
		assertTrue(driver.texts().toString(), driver.texts().contains("B户型"));
		driver.back();
		driver.click("go_mortgage_layout");
		assertTrue(driver.top() instanceof MortgageCalculatorActivity);
		// The calculator opens with the house's total price already filled in.
		assertEquals("643.10", driver.text("house_total_price_editText"));
		driver.back();
		driver.click("vr_title_textView");
		assertTrue(driver.top() instanceof HouseGalleryActivity);
		driver.click("vrBtn");
		assertTrue(driver.top() instanceof XwalkWebViewActivity);
	}

	@Test
	public void newsListShowsItsLastNewsWithoutAnEndRow() {
		open(101, "珠江新城·云汇府");
		HouseNewsListAdapter adapter = new HouseNewsListAdapter(driver.top(), new View(driver.top()));
		List<HouseNewsBean> news = new ArrayList<>();
		for (String name : new String[]{"开盘公告", "加推公告"}) {
			HouseNewsBean item = new HouseNewsBean();
			item.name = name;
			news.add(item);
		}
		adapter.setData(news);
		// driver.rows lays the adapter out in a RecyclerView. The second bean shows at child 2,
		// one past its list index, and no extra row follows it.
		RecyclerView rows = driver.rows(adapter);
		assertEquals("加推公告", ((TextView) rows.getChildAt(2).findViewById(R.id.nameTextView)).getText().toString());
	}

	@Test
	public void addressOpensTheMapAndTheChooserFindsNoMapApp() {
		open(101, "珠江新城·云汇府");
		driver.click("location_text_view");
		assertTrue(driver.top() instanceof HouseAddressMapNavActivity);
		driver.tapMarker("1"); // the house's marker
		assertTrue(driver.newToasts().contains("您的手机尚未安装地图工具，建议您先安装地图软件！"));
	}

	@Test
	@Config(qualifiers = "de")
	public void chosenMapGetsTheHouseWithDecimalPointsOrSaysItCannotOpen() {
		// Google Maps is installed and the device writes decimal commas
		shadowOf(driver.app.getPackageManager())
				.setApplicationIcon("com.google.android.apps.maps", new ColorDrawable());
		open(101, "珠江新城·云汇府");
		driver.click("location_text_view");
		driver.tapMarker("1");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		String uri = shadowOf(driver.app).getNextStartedActivity().getDataString();
		assertTrue(uri, uri.startsWith("geo:23.121,113.329?q=23.121,113.329("));
		// The same chooser is opened directly through MapUtil, with only the destination set, and
		// must build the same URI.
		MapUtil.NavInfo nav = new MapUtil.NavInfo();
		nav.toLatLng = new LatLng(23.121, 113.329);
		MapUtil.showSupportedMaps(driver.top(), nav);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		uri = shadowOf(driver.app).getNextStartedActivity().getDataString();
		assertTrue(uri, uri.startsWith("geo:23.121,113.329?q=23.121,113.329("));
		// the app can't show it
		shadowOf(driver.app).checkActivities(true);
		driver.tapMarker("1");
		driver.clickItem("谷歌地图");
		assertTrue(driver.newToasts().contains("无法打开谷歌地图"));
		MapUtil.showSupportedMaps(driver.top(), nav);
		// The directly opened chooser needs a settle before its item can be clicked.
		driver.settle();
		driver.clickItem("谷歌地图");
		assertTrue(driver.newToasts().contains("无法打开谷歌地图"));
	}

	@Test
	public void aroundCardOpensTheMapAndItsSearchFailsQuietly() throws ReflectiveOperationException {
		open(101, "珠江新城·云汇府");
		driver.click("detail_around");
		assertTrue(driver.top() instanceof AroundConfigMapActivity);
		assertTrue(driver.find("house_tranfic_tv").isSelected());
		// Clears earlier toasts so the wait below only sees the error toast from the food search.
		driver.newToasts();
		driver.click("house_food_tv");
		assertTrue(driver.find("house_food_tv").isSelected());
		// AMap reaches no server here: the search's error toast with AMap's code (1804, unknown host)
		assertTrue(driver.waitFor(() -> driver.newToasts().stream().anyMatch(t -> t.startsWith("error:#"))));
		// places found: the SDK answers 1000 and they show as markers
		AroundConfigMapActivity around = (AroundConfigMapActivity) driver.top();
		ArrayList<PoiItem> pois = new ArrayList<>();
		pois.add(new PoiItem("1", new LatLonPoint(23.122, 113.33), "餐厅", ""));
		// The result is built with the activity's own query, found by its field type. A one-item
		// list then goes to the search listener with code 1000, as the SDK would deliver it.
		PoiResult found = PoiResult.createPagedResult(
				(PoiSearch.Query) field(around, PoiSearch.Query.class),
				null, null, null, 30, 1, pois);
		poiListener(around).onPoiSearched(found, 1000);
		assertTrue(driver.newToasts().isEmpty());
		// The place shows as a marker titled with its name, and tapping it must not fail.
		driver.tapMarker("餐厅");
		// places found after the screen closed: the SDK hands them to the listener set by then, if any
		driver.back();
		// After the screen closes, the listener may already be cleared. If it is still set, it
		// must take a late result without crashing.
		if (poiListener(around) != null) {
			poiListener(around).onPoiSearched(found, 1000);
		}
	}

	/** The listener the search of the around map hands its answer to. */
	private static PoiSearch.OnPoiSearchListener poiListener(AroundConfigMapActivity around)
			throws ReflectiveOperationException {
		// Two hops: the activity's PoiSearch, then the IPoiSearch object it holds, whose listener
		// field is read.
		Object search = field(field(around, PoiSearch.class),
				IPoiSearch.class);
		return (PoiSearch.OnPoiSearchListener)
				field(search, PoiSearch.OnPoiSearchListener.class);
	}

	/** The value of the object's field of that type. */
	private static Object field(Object owner, Class<?> type) throws ReflectiveOperationException {
		// Only fields declared on the owner's own runtime class are scanned, and a field matches
		// only when its declared type equals type exactly. The first match wins; a field typed as
		// a subtype or supertype is not found, and no match throws NoSuchFieldException.
		for (Field field : owner.getClass().getDeclaredFields()) {
			if (field.getType() == type) {
				field.setAccessible(true);
				return field.get(owner);
			}
		}
		throw new NoSuchFieldException(type.getName());
	}

	@Test
	public void shareDialogSaysTheShareFailed() {
		open(101, "珠江新城·云汇府");
		driver.click("detail_share_tv");
		driver.click("wechat_tv");
		// Sharing cannot complete under Robolectric, so the dialog reports failure.
		assertTrue(driver.newToasts().contains("分享失败"));
		// a house without pictures is shared without one
		HouseBaseInfoBean house = new HouseBaseInfoBean();
		// An empty picture list with setImgIsExist(false) makes the dialog share without a
		// picture; the outcome is still the failure toast.
		house.imgUrl = new ArrayList<>();
		HouseShareDialog dialog = new HouseShareDialog(driver.top(), house, "");
		dialog.setImgIsExist(false);
		dialog.showShareDialog();
		driver.click("wechat_tv");
		assertTrue(driver.newToasts().contains("分享失败"));
	}
}
