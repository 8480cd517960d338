/*
 * Robolectric tests of the messages tab, driven through a fresh AppDriver per test that is stopped
 * after it. Tests reach the tab signed out from MainActivity or signed in from LoginActivity. Then
 * they read the visible texts in screen order to check row layout, unread counts, pull-to-refresh,
 * the per-type screens and the store list button. Every tab tap goes through messagesTab, which
 * idles first so MainActivity does not drop the tap.
 */
package com.raldenia.houser.message;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.AppDriver;
import com.raldenia.houser.api.MessageDetailApi;
import com.raldenia.houser.bean.MessageDetailBean;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.ui.LoginActivity;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.around.AroundActivity;
import com.raldenia.houser.ui.house.HouseDetailActivity;
import com.raldenia.houser.ui.message.MessageHouseTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesTabTest {
	/**
	 * Created anew in setUp and stopped in tearDown, so each test starts with its own app and
	 * server state.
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

	private void messagesTab() {
		driver.idle(350); // MainActivity ignores tab taps within 300 ms of the last one
		driver.click("tab_message_layout");
	}

	/**
	 * Leaves the signed-in user on the messages tab; the tests that use it expect unread house
	 * news and no system messages for this account.
	 */
	private void signedIn() {
		driver.start(LoginActivity.class, new Intent());
		driver.signIn("13800000001", "123456");
		messagesTab();
	}

	@Test
	public void signedOutTabAsksToSignInThenShowsMessages() {
		driver.start(MainActivity.class, new Intent());
		messagesTab();
		// Signed out, the tab shows the sign-in prompt in place of the list, and its login button
		// must open LoginActivity.
		assertTrue(driver.texts().contains("登录后查看您的消息"));
		driver.click("loginBtn");
		assertTrue(driver.top() instanceof LoginActivity);
		driver.signIn("13800000001", "123456");
		// Back on the main screen the tab is tapped again; the prompt must be gone and the latest
		// house news title listed in its place.
		messagesTab();
		List<String> texts = driver.texts();
		assertFalse(texts.contains("登录后查看您的消息"));
		assertTrue(texts.contains("会展湾取得规划许可"));
	}

	@Test
	public void oneRowPerTypeWithLatestTitleTimeAndUnreadCountAndPullReloads() throws Exception {
		signedIn();
		List<String> texts = driver.texts();
		int house = texts.indexOf("楼盘动态");
		// Rows read as unread count, type name, time of the latest message, then its title; the
		// count comes just before the name, so the sublist starts one text earlier.
		assertEquals(Arrays.asList("2", "楼盘动态", "2024-06-20 11:15", "会展湾取得规划许可"), texts.subList(house - 1, house + 3));
		int groupon = texts.indexOf("团购活动");
		// The group-buy row is read from its name on, so no count is checked for it.
		assertEquals(Arrays.asList("团购活动", "2024-06-05 10:00", "云汇府首付分期，最高减10万"), texts.subList(groupon, groupon + 3));
		assertEquals("暂无消息", texts.get(texts.indexOf("系统通知") + 1)); // no system messages: the placeholder row

		// the house news are read elsewhere (the server marks the page it delivers); a pull shows it
		MessageDetailApi read = new MessageDetailApi();
		read.userId = LoginManager.getInstance(driver.app).getUserBean().getUserId();
		HttpClient.newInstance(driver.app).request(read, new BeanRequest.SuccessListener<PagedListBean<MessageDetailBean>>() {
			@Override
			public void onResponse(PagedListBean<MessageDetailBean> response) {
			}
		});
		driver.settle();
		// The refresh listener is read from its private field by reflection and called directly,
		// doing what a finished pull gesture would.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(driver.find("ssrl"))).onRefresh();
		driver.settle();
		texts = driver.texts();
		// With the news read, no count "2" may appear anywhere before the house row, while the
		// news title is still listed.
		assertFalse(texts.subList(0, texts.indexOf("楼盘动态")).contains("2"));
		assertTrue(texts.contains("会展湾取得规划许可"));
	}

	@Test
	public void notifyRowToastsHouseNewsPagesAndOpensHouse() {
		signedIn();
		// The group-buy row opens no screen: it toasts the latest title and MainActivity stays on
		// top.
		driver.clickText("团购活动");
		assertEquals("云汇府首付分期，最高减10万", ShadowToast.getTextOfLatestToast());
		assertTrue(driver.top() instanceof MainActivity);

		driver.clickText("楼盘动态");
		assertTrue(driver.top() instanceof MessageHouseTypeActivity);
		RecyclerView list = ((SmartSwipeRefreshLayout) driver.find("ssrl")).getRecyclerView();
		// The house-type screen lists three items, which the server sends as its only page.
		assertEquals(3, list.getAdapter().getItemCount());
		list.scrollToPosition(2); // the end of the only page: no further page is asked for
		driver.settle();
		// Still three after scrolling to the last item, so no second page was appended.
		assertEquals(3, list.getAdapter().getItemCount());
		// Tapping an item opens that house's detail page, recognised by its name.
		driver.clickText("云汇府A栋封顶");
		assertTrue(driver.top() instanceof HouseDetailActivity);
		assertTrue(driver.texts().contains("珠江新城·云汇府"));
	}

	@Test
	public void storeListButtonOpensNearbyAgencies() {
		// Run signed out: the store list button works without a session.
		driver.start(MainActivity.class, new Intent());
		messagesTab();
		driver.click("store_list_btn");
		assertTrue(driver.top() instanceof AroundActivity);
		assertTrue(driver.texts().contains("宜居地产(珠江新城店)"));
	}
}
