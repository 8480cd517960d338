/*
 * Robolectric tests of the in-app web page and the WeChat callback activity. Signed in, the home
 * tab's left ad opens WebViewActivity on a server page with session cookies and the ad's name as
 * title. A long press on the page's picture saves it to Download, including when its address has a
 * query. Back first steps through page history, then closes the page. The callback activity is
 * checked as exported and as finishing at once.
 */
package com.raldenia.houser.web;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.raldenia.houser.AppDriver;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.ui.LoginActivity;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.WebViewActivity;
import com.raldenia.houser.ui.house.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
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
     * Reads the whole body as one token, since \A matches only at the start of input; an empty
     * body throws NoSuchElementException.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void adPageOpensWithCookiesSavesAPictureAndGoesBack() throws Exception {
        // Signs in first so the page gets the session token as a cookie.
        driver.start(LoginActivity.class, new Intent().putExtra("code", 5));
        driver.signIn("13800000001", "123456");
        driver.start(MainActivity.class, new Intent());
        driver.click("tab_home_layout");
        driver.click("ad_Left_iv");

        assertTrue(driver.top() instanceof WebViewActivity);
        WebView web = (WebView) driver.find("webView");
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // The page address is the API base with the trailing segment the regex strips, then
        // /page/, ending with app=1.
        assertTrue(url, url.startsWith(driver.server.getApiUrl().replaceAll("/sfsq$", "") + "/page/") && url.endsWith("app=1"));
        String cookies = CookieManager.getInstance().getCookie(url);
        // The cookie for the page must carry the session token plus the system and user type
        // values.
        assertTrue(cookies, cookies.contains("token=" + LoginManager.getInstance(driver.app).getToken())
                && cookies.contains("system=android") && cookies.contains("usertype=2"));
        // the ad's name is the title
        String title = ((android.support.v7.widget.Toolbar) driver.find("toolbar")).getTitle().toString();
        assertTrue(!title.isEmpty() && driver.texts().contains(title));

        // the page the backend serves holds a picture: a long press on it offers to save it
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(read(url));
        assertTrue(img.find());
        // The hit test result makes the long press land on that image; the listener returns true
        // when it takes the press.
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, img.group(1)));
        assertTrue(shadow.getOnLongClickListener().onLongClick(web));
        driver.settle();
        assertTrue(driver.texts().contains("保存图片"));
        driver.newToasts();
        driver.clickText("保存图片");
        final List<String> toasts = new ArrayList<>();
        // Polls until a toast arrives; the list keeps what each poll drained, so the condition
        // stays true once something has come.
        driver.waitFor(() -> toasts.addAll(driver.newToasts()) || !toasts.isEmpty());
        assertTrue(toasts.toString(), toasts.get(0).startsWith("图片已保存至："));
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        File[] saved = folder.listFiles();
        // One file means the Download folder was empty before and the save wrote a non-empty .png.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
        // a picture whose address has a query keeps the suffix of its name
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, img.group(1) + "?v=2"));
        shadow.getOnLongClickListener().onLongClick(web);
        driver.settle();
        driver.clickText("保存图片");
        toasts.clear();
        driver.waitFor(() -> toasts.addAll(driver.newToasts()) || !toasts.isEmpty());
        assertTrue(toasts.toString(), toasts.get(0).startsWith("图片已保存至："));
        saved = folder.listFiles();
        // A second file is written, also ending in .png, although the address ended in a query.
        assertEquals(2, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[1].getName().endsWith(".png"));

        // a followed link, then back within the page history, then back closes
        shadow.pushEntryToHistory(url);
        // Following a link goes through the page's WebViewClient, as a tap on it would.
        web.getWebViewClient().shouldOverrideUrlLoading(web, img.group(1));
        shadow.pushEntryToHistory(img.group(1));
        WebViewActivity activity = (WebViewActivity) driver.top();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        // After one step back in the page, the close button shows while the activity stays open.
        assertEquals(View.VISIBLE, driver.find("tv_close").getVisibility());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With no page history left, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatCallbackIsDeclaredAndStarts() throws Exception {
        ActivityInfo info = driver.app.getPackageManager().getActivityInfo(
                new ComponentName(driver.app, WXEntryActivity.class), 0);
        // The callback activity must be exported so the WeChat app can start it.
        assertTrue(info.exported);
        WXEntryActivity activity = driver.start(WXEntryActivity.class, new Intent());
        // the UMeng stand-in has no WeChat to hand the callback to: it closes at once
        assertTrue(activity.isFinishing());
    }
}
