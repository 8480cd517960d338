/*
 * Runs SwipeRefreshController with HouseSmallMapDataApi against a LocalAnswer serving two pages of
 * two houses, feeding HouseSearchListAdapter in a SmartSwipeRefreshLayout. The tests check that
 * pages append until currPage reaches totalPage, that refresh reloads from page 1, and how
 * failures show: an error text with tap to retry on the first page, a toast on later ones.
 */
package com.raldenia.common.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldenia.common.api.AbstractApi;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.adapter.HouseSearchListAdapter;
import com.raldenia.houser.api.HouseSmallMapDataApi;
import com.raldenia.houser.bean.HouseBean;
import com.raldenia.houser.bean.PagedListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Paging of the house search results (HouseSearchActivity's controller) against a local answer of 2 pages. */
@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshControllerTest {
    private LocalAnswer local;
    private SmartSwipeRefreshLayout layout;
    private HouseSearchListAdapter adapter;
    private SwipeRefreshController<PagedListBean<HouseBean>> controller;

    @Before
    public void setUp() throws Exception {
        local = new LocalAnswer();
        local.answer = SwipeRefreshControllerTest::page;
        AbstractApi.API_URL = local.url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SmartSwipeRefreshLayout(activity, null);
        layout.initWithLinearLayout();
        adapter = new HouseSearchListAdapter(activity);
        layout.setAdapter(adapter);
        // The empty braces make an anonymous subclass of the controller for the PagedListBean
        // type.
        controller = new SwipeRefreshController<PagedListBean<HouseBean>>(activity, layout, new HouseSmallMapDataApi(), adapter) {
        };
    }

    @After
    public void tearDown() {
        local.stop();
    }

    /** Page N of 2, two houses a page. */
    private static String page(String body) {
        // The page field must begin the body or follow &, so a field ending in page, such as
        // currPage, is not read as it; a body without it gives page 0. For a body with page=2 the
        // answer lists 楼盘2-1 and 楼盘2-2 with currPage 2.
        Matcher m = Pattern.compile("(?:^|&)page=(\\d+)").matcher(body);
        int page = m.find() ? Integer.parseInt(m.group(1)) : 0;
        return "{\"status\":\"200\",\"message\":\"成功\",\"data\":{\"currPage\":" + page + ",\"pageSize\":2,\"totalPage\":2,"
                + "\"dataCount\":4,\"dataList\":[{\"projectName\":\"楼盘" + page + "-1\"},{\"projectName\":\"楼盘" + page + "-2\"}]}}";
    }

    @Test
    public void pagesLoadWhileCurrPageIsBelowTotalPageAndRefreshStartsOver() throws Exception {
        controller.loadFirstPage();
        LocalAnswer.settle();
        assertEquals(2, adapter.getDataCount());
        assertEquals("楼盘1-1", adapter.getItem(0).projectName);

        controller.onLoadMore();
        // This second call comes while page 2 is still loading and sends nothing; with the end
        // reached below, only two requests are ever recorded.
        controller.onLoadMore(); // a second scroll to the end while page 2 is loading
        LocalAnswer.settle();
        assertEquals(4, adapter.getDataCount());
        assertEquals("楼盘2-2", adapter.getItem(3).projectName);

        controller.onLoadMore(); // page 2 of 2: the end
        LocalAnswer.settle();
        assertEquals(2, local.bodies.size());
        assertEquals(4, adapter.getDataCount());

        // Refresh replaces the rows with page 1 again, so two rows remain and the refresh
        // indicator is off once it answers.
        controller.onRefresh();
        LocalAnswer.settle();
        assertEquals(2, adapter.getDataCount());
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void failedFirstPageShowsTheErrorAndATapRetries() throws Exception {
        local.answer = body -> "{\"status\":\"500\",\"message\":\"服务器繁忙\"}";
        controller.loadFirstPage();
        LocalAnswer.settle();
        // Found by prefix, so the view's text need only begin with the server's message.
        TextView error = findText(layout, "服务器繁忙");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(layout.isRefreshing());

        local.answer = SwipeRefreshControllerTest::page;
        // A tap on the error text asks for the first page again, which now succeeds and hides the
        // error.
        error.performClick();
        LocalAnswer.settle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(2, adapter.getDataCount());

        local.code = 500; // a failed later page: a toast, the rows stay, the page can be asked again
        controller.onLoadMore();
        LocalAnswer.settle();
        // HTTP 500 on a later page gives the readable message with its code in a toast, and the
        // two rows already shown stay.
        assertEquals("服务器出错了（500），请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter.getDataCount());
        local.code = 200;
        // The failed page was not counted as loaded, so asking again fetches page 2 and brings
        // four rows.
        controller.onLoadMore();
        LocalAnswer.settle();
        assertEquals(4, adapter.getDataCount());
    }

    /**
     * Depth-first search for the first TextView whose text starts with start; null if the tree
     * holds none.
     */
    private static TextView findText(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
