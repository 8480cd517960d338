/*
 * Exercises the home tab of MainActivity through AppDriver. It covers the Guangzhou feed with its
 * grid icons, news, ads and paged house list, city changes made from the picker or straight
 * through AppConfig, cities with no data, failing or late backend calls, and the screens reached
 * from the search box and icon grid. setUp starts MainActivity, dismisses the location prompt and
 * opens the home tab, so each test begins on the feed. tearDown stops the driver.
 */
package com.raldenia.houser.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.AppDriver;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.HeaderWrapperAdapter;
import com.raldenia.houser.adapter.HouseListAdapter;
import com.raldenia.houser.bean.HouseBean;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.helper.AppConfig;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.WebViewActivity;
import com.raldenia.houser.ui.home.HouseSearchActivity;
import com.raldenia.houser.ui.home.RunView;
import com.raldenia.houser.ui.house.HouseDetailActivity;
import com.raldenia.houser.ui.house.NewHouseListActivity;
import com.raldenia.houser.ui.me.ChangeIntentationCityActivity;
import com.raldenia.houser.ui.tools.MortgageCalculatorActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        driver.start(MainActivity.class, new Intent());
        driver.clickText("OK"); // no location fix here
        driver.click("tab_home_layout");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private RecyclerView.Adapter houseList() {
        // The adapter's count includes one header row, so a city with no houses reports 1.
        return ((SmartSwipeRefreshLayout) driver.find("pull_refresh_rv")).getRecyclerView().getAdapter();
    }

    @Test
    public void feedOfGuangzhouPagesAndOpensHousesAndAds() {
        List<String> texts = driver.texts();
        assertTrue(texts.contains("广州市"));
        assertTrue(texts.contains("地铁找房"));
        // the first grid cell shows the server's icon, not the bundled circle
        assertTrue(((ImageView) driver.find("label_ic_iv")).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, driver.find("news_rl").getVisibility());
        assertEquals(View.VISIBLE, driver.find("adMid_Rl").getVisibility());
        // header + first page of 10; the end of the list loads the next page
        assertEquals(11, houseList().getItemCount());
        ((SmartSwipeRefreshLayout) driver.find("pull_refresh_rv")).getOnLoadMoreListener().onLoadMore();
        driver.settle();
        // 21 is the header plus two pages of 10.
        assertEquals(21, houseList().getItemCount());

        driver.click("ad_Left_iv");
        assertTrue(driver.top() instanceof WebViewActivity);
        driver.back();
        // a carousel ad's link goes to the phone's apps; where none opens it, the app says so
        org.robolectric.Shadows.shadowOf(driver.app).checkActivities(true);
        driver.click(((android.view.ViewGroup) driver.find("ad_vp_layout").findViewById(R.id.viewPager)).getChildAt(0));
        assertTrue(driver.newToasts().toString().contains("无法打开"));
        org.robolectric.Shadows.shadowOf(driver.app).checkActivities(false);
        RecyclerView rows = ((SmartSwipeRefreshLayout) driver.find("pull_refresh_rv")).getRecyclerView();
        // Scrolling by the header's height brings house row 1 into the laid-out views, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        rows.scrollBy(0, rows.getChildAt(0).getHeight()); // past the header
        driver.settle();
        driver.click(rows.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(driver.top() instanceof HouseDetailActivity);
    }

    @Test
    public void theHouseListWithoutAHeaderShowsItsFirstHouse() {
        // A new wrapper with no header, filled with the feed's houses, checks that position 0 maps
        // to the first house rather than to a header slot.
        HeaderWrapperAdapter<HouseBean> adapter = new HeaderWrapperAdapter<>(driver.top(), new HouseListAdapter(driver.top()));
        adapter.setData(((HeaderWrapperAdapter<HouseBean>) houseList()).getData());
        RecyclerView rows = driver.rows(adapter);
        assertEquals(adapter.getData().get(0).projectName,
                ((TextView) rows.getChildAt(0).findViewById(R.id.house_name_text_view)).getText().toString());
    }

    @Test
    public void changingCitySavesItAndReloadsTheFeed() {
        driver.click("city_select_tv");
        assertTrue(driver.top() instanceof ChangeIntentationCityActivity);
        assertTrue(driver.texts().contains("北京市"));
        driver.type("query_et", "深");
        // Typing 深 filters the picker list, so 北京市 drops out of the visible texts.
        assertFalse(driver.texts().contains("北京市"));
        driver.clickText("深圳市");

        assertTrue(driver.top() instanceof MainActivity);
        // The picked city is persisted in AppConfig, and its id is checked there rather than on
        // screen.
        assertEquals(340, AppConfig.getAppConfig(driver.app).getUserCity().getId());
        assertTrue(driver.texts().contains("深圳市"));
        assertEquals(4, houseList().getItemCount()); // header + its 3 houses
        // Reloading for the new city also stores its splash ad address under start_up. The empty
        // default makes a missing key fail the endsWith check.
        String splashAd = driver.app.getSharedPreferences("start_up", Context.MODE_PRIVATE).getString("splashAdUrl", "");
        assertTrue(splashAd, splashAd.endsWith("/page/ad-11"));
    }

    @Test
    public void cityWithoutDataHidesItsSectionsAndFailedCallsDoNotCrash() {
        driver.click("city_select_tv");
        driver.type("query_et", "珠");
        driver.clickText("珠海市");
        assertTrue(driver.texts().contains("珠海市"));
        // 珠海市 has no news, ads or houses, so those sections go GONE and the list holds only its
        // header.
        assertEquals(View.GONE, driver.find("news_rl").getVisibility());
        assertEquals(View.GONE, driver.find("adMid_Rl").getVisibility());
        assertEquals(1, houseList().getItemCount());

        // every call of the feed fails: the sections stay hidden and nothing breaks
        driver.click("city_select_tv");
        // Stopping the server while the picker is open makes every call after the pick fail, and
        // the feed must fall back to the hidden, header-only state.
        driver.server.stop();
        driver.clickText("深圳市");
        assertTrue(driver.top() instanceof MainActivity);
        assertTrue(driver.texts().contains("深圳市"));
        assertEquals(View.GONE, driver.find("news_rl").getVisibility());
        assertEquals(1, houseList().getItemCount());
    }

    @Test
    public void aCityChangedElsewhereReloadsTheFeedForIt() {
        CityListBean.CityBean zhuhai = new CityListBean.CityBean();
        zhuhai.setId(140);
        zhuhai.setCityName("珠海市");
        // The city is saved straight into AppConfig without the picker, and the open feed must
        // still reload for it once settle runs.
        AppConfig.getAppConfig(driver.app).saveUserCity(zhuhai);
        driver.settle();
        assertTrue(driver.texts().contains("珠海市"));
        // the news and ads are the new city's, and it has none
        assertEquals(View.GONE, driver.find("news_rl").getVisibility());
        assertEquals(View.GONE, driver.find("adMid_Rl").getVisibility());
    }

    @Test
    public void leavingBeforeTheCityListArrivesDoesNotCrash() throws Exception {
        // a backend that answers (with a failure) only once the screen is gone
        CountDownLatch left = new CountDownLatch(1);
        // Port 0 lets the system choose a free loopback port, which is read back below to build
        // the URL.
        HttpServer late = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool gives each blocked request its own thread, so every request can reach the
        // latch.
        late.setExecutor(Executors.newCachedThreadPool());
        late.createContext("/", exchange -> {
            try {
                left.await();
            } catch (InterruptedException ignored) {
            }
            // Each request is answered only after the latch opens, with a 500 and no body (length
            // -1).
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        late.start();
        // Points the stored url key at the late server before the activity is built; commit writes
        // it synchronously.
        driver.app.getSharedPreferences("urishare", Context.MODE_PRIVATE).edit()
                .putString("urlkey", "http://127.0.0.1:" + late.getAddress().getPort() + "/sfsq").commit();
        // The activity is created and fully torn down while its requests are still blocked.
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup().pause().stop().destroy();
        // Releasing the latch lets the failures arrive after destruction; settle delivers their
        // callbacks, and the test passes if none of them throws.
        left.countDown();
        driver.settle();
        late.stop(0);
    }

    @Test
    public void newsTickerWithNoTitlesStarts() {
        // A null attribute set and an empty title list must still start without throwing.
        RunView ticker = new RunView(driver.top(), null);
        ticker.setData(new ArrayList<String>());
        ticker.start();
    }

    @Test
    public void searchBoxAndIconsOpenTheirScreens() {
        driver.click("search_tv");
        assertTrue(driver.top() instanceof HouseSearchActivity);
        driver.back();
        assertTrue(driver.top() instanceof MainActivity);

        String[] labels = {"新房", "地图找房", "地铁找房", "优惠好房", "VR看房"};
        // Labels and expected type extras are paired by index. 新房 expects 0, and the -1 default
        // below tells a missing extra apart from it.
        int[] types = {0, NewHouseListActivity.TYPE_MAP, NewHouseListActivity.TYPE_SUBWAY,
                NewHouseListActivity.TYPE_PREFERENTIAL, NewHouseListActivity.TYPE_VR};
        for (int i = 0; i < labels.length; i++) {
            driver.clickItem(labels[i]);
            assertTrue(labels[i], driver.top() instanceof NewHouseListActivity);
            assertEquals(types[i], driver.top().getIntent().getIntExtra("type", -1));
            driver.back();
        }
        // The calculator and the two article items open their own screens, and no type extra is
        // checked for them.
        driver.clickItem("房贷计算器");
        assertTrue(driver.top() instanceof MortgageCalculatorActivity);
        driver.back();
        driver.clickItem("购房百科");
        assertTrue(driver.top() instanceof WebViewActivity);
        driver.back();
        driver.clickItem("购房资讯");
        assertTrue(driver.top() instanceof WebViewActivity);
    }
}
