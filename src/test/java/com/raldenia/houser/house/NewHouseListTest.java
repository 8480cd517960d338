/*
 * Drives the new-house list screen through AppDriver and checks the filter bar, its removable
 * tags, the map view, the house fragment's statistics log and recreation. Each test gets a new
 * driver in setUp that tearDown stops. open starts the screen with a "type" extra, while count,
 * filter and houseMarkers read the list adapter, the filter view's query and the map layout's
 * private marker list. The nested LocationClient shadow captures the listener the app registers,
 * so a test hands it location fixes itself.
 */
package com.raldenia.houser.house;

import android.content.Intent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.Marker;
import com.raldenia.houser.AppDriver;
import com.raldenia.houser.adapter.HouseListAdapter;
import com.raldenia.houser.helper.AppConfig;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.house.HouseDetailActivity;
import com.raldenia.houser.ui.house.HouseFragment;
import com.raldenia.houser.ui.house.HouseListLayout;
import com.raldenia.houser.ui.house.HouseMapLayout;
import com.raldenia.houser.ui.house.NewHouseListActivity;
import com.raldenia.houser.widget.HouseFilterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp", shadows = NewHouseListTest.LocationClient.class)
public class NewHouseListTest {
    private AppDriver driver;

    /** The device's location client: keeps the app's listener so the test can hand it a fix. */
    @Implements(AMapLocationClient.class)
    public static class LocationClient {
        /**
         * Static so a test can reach it without the client; only the shadow method assigns it, so
         * it holds the last listener registered.
         */
        static AMapLocationListener listener;

        @Implementation
        protected void setLocationListener(AMapLocationListener l) {
            // The real method body does not run, so the app's listener gets a fix only when a test
            // calls onLocationChanged.
            listener = l;
        }
    }

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private NewHouseListActivity open(int type) {
        return driver.start(NewHouseListActivity.class, new Intent().putExtra("type", type));
    }

    @SuppressWarnings("unchecked")
    private List<Marker> houseMarkers() {
        // Reads the private markers field by reflection and keeps only markers whose attached
        // object is a List, the ones that carry houses; markers holding anything else are skipped.
        try {
            java.lang.reflect.Field field = HouseMapLayout.class.getDeclaredField("markers");
            field.setAccessible(true);
            List<Marker> markers = new java.util.ArrayList<>();
            for (Marker marker : (List<Marker>) field.get(driver.find("mapLayout"))) {
                if (marker.getObject() instanceof List) {
                    markers.add(marker);
                }
            }
            return markers;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private int count() {
        return ((HouseListLayout) driver.find("listLayout")).getRecyclerView().getAdapter().getItemCount();
    }

    private HouseFilterView filter() {
        return (HouseFilterView) driver.find("house_filter_view");
    }

    @Test
    public void filtersNarrowTheListAndTagsWidenItAgain() {
        open(0);
        assertEquals(22, count());
        driver.click("tab_area");
        driver.clickText("天河区");
        driver.clickText("全部");
        assertEquals(4, count());
        driver.click("tab_price");
        driver.clickItem("8万以上");
        assertEquals(1, count());
        // Each confirmed choice shows as a tag of its label, two spaces and a cross; clicking the
        // tag drops only that filter, so the count returns to the area's 4.
        assertTrue(driver.texts().contains("8万以上  ×"));
        driver.clickText("8万以上  ×");
        assertEquals(4, count());
        driver.click("tab_house_type");
        driver.clickItem("二居");
        driver.clickItem("三居");
        driver.clickText("确定");
        assertEquals("2,3", filter().getApi().getHouseType());
        assertTrue(driver.texts().contains("三居  ×"));
        // confirming another choice shows only its tags
        driver.click("tab_house_type");
        // Clicking a picked item again unpicks it, leaving 三居 alone, so the query becomes "3" and
        // the 二居 tag goes away.
        driver.clickItem("二居");
        driver.clickText("确定");
        assertEquals("3", filter().getApi().getHouseType());
        assertFalse(driver.texts().contains("二居  ×"));
        // 不限 clears the group
        driver.click("tab_house_type");
        driver.clickItem("不限");
        driver.clickText("确定");
        assertFalse(driver.texts().contains("三居  ×"));
        driver.click("tab_area");
        driver.clickText("全部区域");
        assertEquals(22, count());

        // metro line and station
        driver.click("tab_area");
        driver.clickText("地铁");
        driver.clickText("1号线");
        driver.clickText("公园前");
        // The line and station ids are read from the filter's query after picking them, and the
        // station tag narrows the list to one house.
        assertEquals(101, filter().getApi().getMetroLine());
        assertEquals(10101, filter().getApi().getMetroStation());
        assertTrue(driver.texts().contains("公园前  ×"));
        assertEquals(1, count());
    }

    @Test
    public void priceAndHouseTypeOpenWithoutTheServersOptions() {
        // With the server stopped before the screen opens, the option lists never arrive; the tabs
        // must still open, and 不限 confirms as house type "0".
        driver.server.stop();
        open(0);
        driver.click("tab_price");
        driver.clickItem("不限");
        driver.click("tab_house_type");
        driver.clickItem("不限");
        driver.clickText("确定");
        assertEquals("0", filter().getApi().getHouseType());
    }

    @Test
    public void moreOptionsAndHomeLabelPresets() {
        open(NewHouseListActivity.TYPE_VR);
        // The VR start mode presets the special field and its tag, so the first count is already
        // filtered.
        assertEquals("2", filter().getApi().getSpecial());
        assertTrue(driver.texts().contains("VR看房  ×"));
        int vr = count();
        driver.clickText("VR看房  ×");
        assertEquals(22, count());
        assertTrue(vr < 22);

        // a distance sort waits for the device's position and sends it
        driver.click("tab_more");
        driver.clickText("精装修");
        driver.clickText("距离从近到远");
        driver.clickText("确定");
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(23.121);
        fix.setLongitude(113.329);
        // The fix goes straight to the captured listener, and settle lets the screen finish before
        // the sort type and first row are read.
        LocationClient.listener.onLocationChanged(fix);
        driver.settle();
        assertEquals("3", filter().getApi().getSortType());
        // the nearest house to the fix comes first
        assertEquals("珠江新城·云汇府", ((HouseListAdapter) ((HouseListLayout) driver.find("listLayout"))
                .getRecyclerView().getAdapter()).getItem(0).projectName);
        assertTrue(driver.texts().contains("精装修  ×"));
        assertTrue(count() > 0 && count() < 22);

        // a city without metro lines hides the subway tab
        CityListBean.CityBean zhuhai = new CityListBean.CityBean();
        zhuhai.setId(140);
        zhuhai.setCityName("珠海市");
        // The user city, id 140, is saved before the screen opens, so the new screen starts in
        // that city.
        AppConfig.getAppConfig(driver.app).saveUserCity(zhuhai);
        open(0);
        driver.click("tab_area");
        driver.clickText("香洲区");
        try {
            // clickText throws IllegalArgumentException when the text is not on screen, so
            // reaching fail means a subway tab was found.
            driver.clickText("地铁");
            fail("no subway tab for a city without lines");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void mapShowsTheFilteredHousesAsMarkers() {
        open(NewHouseListActivity.TYPE_MAP); // zoomed out: district counts asked for, no geocoding answer here
        assertEquals(View.VISIBLE, driver.find("mapLayout").getVisibility());
        driver.click("tab_area");
        driver.clickText("天河区");
        driver.clickText("全部");
        // After the area filter at least one house marker must exist; its click goes straight to
        // the layout's marker handler.
        Marker marker = houseMarkers().get(0);
        ((HouseMapLayout) driver.find("mapLayout")).onMarkerClick(marker);
        driver.settle();
        List<?> houses = (List<?>) marker.getObject();
        assertTrue(houses.size() >= 1);
        driver.clickItem(((com.raldenia.houser.bean.HouseListBean.HousePageData.HouseItem) houses.get(0)).getProjectName());
        assertTrue(driver.top() instanceof HouseDetailActivity);

        driver.back();
        driver.click("house_toggle");
        assertEquals(4, count());
        // closing the screen stops the map's location client
        AMapLocationClient client;
        try {
            // The layout's private client is read by reflection to check it runs while the screen
            // is open and stops after back.
            java.lang.reflect.Field field = HouseMapLayout.class.getDeclaredField("locationClient");
            field.setAccessible(true);
            client = (AMapLocationClient) field.get(driver.find("mapLayout"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        assertTrue(client.isStarted());
        driver.back();
        assertFalse(client.isStarted());
    }

    @Test
    public void theHouseFragmentLogsTheTimeItIsShown() {
        MainActivity main = driver.start(MainActivity.class, new Intent());
        HouseFragment fragment = new HouseFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        // The 2000 passed to idle lies between shown and hidden, and the logged duration is then
        // checked not to be 0.
        driver.idle(2000);
        fragment.setUserVisibleHint(false);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatisticsLog");
        String last = logs.get(logs.size() - 1).msg;
        // A message such as "page=AAQ ms=2000 ..." passes, one starting "page=AAQ ms=0 " fails,
        // and a failure reports the actual line.
        assertTrue(last, last.startsWith("page=AAQ ms=") && !last.startsWith("page=AAQ ms=0 "));
    }

    @Test
    public void recreationKeepsTheFilterViewsQuery() {
        ActivityController<NewHouseListActivity> controller = Robolectric.buildActivity(NewHouseListActivity.class).setup();
        driver.settle();
        HouseFilterView filter = (HouseFilterView) controller.get().findViewById(com.raldenia.houser.R.id.house_filter_view);
        filter.getApi().setAreaName("天河区");
        // The area is set on the query object, not through the UI, so only the screen's saved
        // state can carry it to the new instance.
        controller.recreate();
        driver.settle();
        // Looked up again because the old view belongs to the destroyed instance; the untouched
        // city name must survive too.
        filter = (HouseFilterView) controller.get().findViewById(com.raldenia.houser.R.id.house_filter_view);
        assertEquals("天河区", filter.getApi().getAreaName());
        assertEquals("广州市", filter.getApi().getCityName());
    }
}
