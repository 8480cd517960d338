package com.raldenia.houser.detail;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.raldenia.houser.AppDriver;
import com.raldenia.houser.ui.LoginActivity;
import com.raldenia.houser.ui.house.AroundConfigMapActivity;
import com.raldenia.houser.ui.house.HouseDetailActivity;
import com.raldenia.houser.ui.house.HouseGalleryActivity;
import com.raldenia.houser.ui.house.detail.HouseAddressMapNavActivity;
import com.raldenia.houser.ui.me.FavHouseListActivity;
import com.raldenia.houser.ui.me.PurchaseRecordsActivity;
import com.raldenia.houser.ui.tools.MortgageCalculatorActivity;

import org.robolectric.shadows.ShadowDialog;
import org.xwalk.XwalkWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {
	private AppDriver driver;

	@Before
	public void setUp() {
		driver = new AppDriver();
	}

	@After
	public void tearDown() {
		driver.stop();
	}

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
		driver.start(LoginActivity.class, new Intent().putExtra("code", 5));
		driver.signIn(phone, password);
	}

	@Test
	public void heartAddsAndRemovesTheHouse() {
		open(102, "天河公园·林语轩");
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
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(com.raldenia.houser.R.id.price_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(driver.texts().contains("楼盘均价"));
		driver.back();
		// a house without a price: the pending text, one entry, no dialog arrow
		open(107, "琶洲·会展湾");
		assertEquals("均价待定", driver.text("price_text_view").trim());
		assertEquals(View.GONE, driver.find("price_detail_arow").getVisibility());
	}

	@Test
	public void typesMortgageAndVrOpenTheirScreens() {
		// the home screen stores the loan rates the calculator reads
		driver.start(com.raldenia.houser.ui.MainActivity.class, new Intent());
		open(101, "珠江新城·云汇府");
		RecyclerView types = (RecyclerView) driver.find("house_shape_lv");
		driver.click(types.getChildAt(1));
		assertTrue(driver.top() instanceof HouseGalleryActivity);
		assertTrue(driver.texts().toString(), driver.texts().contains("B户型"));
		driver.back();
		driver.click("go_mortgage_layout");
		assertTrue(driver.top() instanceof MortgageCalculatorActivity);
		assertEquals("643.10", driver.text("house_total_price_editText"));
		driver.back();
		driver.click("vr_title_textView");
		assertTrue(driver.top() instanceof HouseGalleryActivity);
		driver.click("vrBtn");
		assertTrue(driver.top() instanceof XwalkWebViewActivity);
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
	public void aroundCardOpensTheMapAndItsSearchFailsQuietly() {
		open(101, "珠江新城·云汇府");
		driver.click("detail_around");
		assertTrue(driver.top() instanceof AroundConfigMapActivity);
		assertTrue(driver.find("house_tranfic_tv").isSelected());
		driver.newToasts();
		driver.click("house_food_tv");
		assertTrue(driver.find("house_food_tv").isSelected());
		// AMap reaches no server here: the search's error toast with AMap's code (1804, unknown host)
		assertTrue(driver.waitFor(() -> driver.newToasts().stream().anyMatch(t -> t.startsWith("error:#"))));
	}

	@Test
	public void shareDialogSaysTheShareFailed() {
		open(101, "珠江新城·云汇府");
		driver.click("detail_share_tv");
		driver.click("wechat_tv");
		assertTrue(driver.newToasts().contains("分享失败"));
	}
}
