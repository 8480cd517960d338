/*
 * Tests the panorama SDK's Cordova plugin and activity. The plugin is set up through
 * privateInitialize with a host that supplies only a single-thread pool, and a static image path
 * is set. Each execute call then gets a callback that queues the result together with the thread
 * that sent it. The "test" action must answer OK with that path from the pool thread, and any
 * other action must be refused with an error. The SDK's activity must start and show its title.
 */
package com.raldenia.houser.web;

import android.content.Context;
import android.content.Intent;

import com.belronia.sdk.ipano2.MainActivity;
import com.belronia.sdk.ipano2.PanoViewPlugin;
import com.raldenia.houser.AppDriver;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The panorama SDK part: its activity, and its Cordova plugin run with the least host Cordova's API needs —
 * a CordovaInterface that gives the thread pool, and a CallbackContext whose result is read.
 */
@RunWith(RobolectricTestRunner.class)
public class PanoViewPluginTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The host part: only the thread pool is asked for. */
    static class Host implements CordovaInterface {
        /**
         * One worker thread, so the plugin's task runs off the test thread; the plugin test shuts
         * it down at its end.
         */
        final ExecutorService pool = Executors.newSingleThreadExecutor();

        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        }

        public void setActivityResultCallback(CordovaPlugin plugin) {
        }

        public androidx.appcompat.app.AppCompatActivity getActivity() {
            return null;
        }

        public Context getContext() {
            return null;
        }

        public Object onMessage(String id, Object data) {
            return null;
        }

        public ExecutorService getThreadPool() {
            return pool;
        }

        public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        }

        public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        }

        public boolean hasPermission(String permission) {
            return false;
        }
    }

    /** A callback whose result the page would get, handed to the test instead, with the thread it came on. */
    static class Callback extends CallbackContext {
        /**
         * Capacity one: a second result for the same callback makes add throw
         * IllegalStateException, so each callback may be answered once.
         */
        final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(1);

        Callback() {
            // A callback id with a null web view; since sendPluginResult is overridden, nothing is
            // sent to a page.
            super("PanoViewPlugin1", null);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            // The sending thread is kept so the test can tell the pool from the caller.
            results.add(new Object[] {result, Thread.currentThread()});
        }
    }

    @Test
    public void pluginAnswersTestWithThePathOnThePoolAndRefusesOtherActions() throws Exception {
        Host host = new Host();
        PanoViewPlugin plugin = new PanoViewPlugin();
        // The service name and host are wired in; the web view and preferences are passed as null.
        plugin.privateInitialize("PanoViewPlugin", host, null, null);
        PanoViewPlugin.path = "/sdcard/pano/room1.jpg";

        Callback ok = new Callback();
        assertTrue(plugin.execute("test", new JSONArray(), ok));
        // Waits up to 5 s for the pool task; with no answer the poll gives null and the next line
        // fails.
        Object[] answer = ok.results.poll(5, TimeUnit.SECONDS);
        PluginResult result = (PluginResult) answer[0];
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        assertEquals("/sdcard/pano/room1.jpg", result.getStrMessage());
        // The answer must come from the pool thread, not from the thread that called execute.
        assertTrue(answer[1] != Thread.currentThread());

        Callback refused = new Callback();
        // An unknown action returns false and still answers with an ERROR status and the message
        // "0".
        assertFalse(plugin.execute("scan", new JSONArray(), refused));
        result = (PluginResult) refused.results.poll(5, TimeUnit.SECONDS)[0];
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        assertEquals("0", result.getMessage());
        host.pool.shutdown();
    }

    @Test
    public void panoramaActivityShowsItsLayout() {
        // driver.start returns the started activity, which must stay open showing its title text.
        MainActivity activity = driver.start(MainActivity.class, new Intent());
        assertFalse(activity.isFinishing());
        assertTrue(driver.texts().contains("全景看房"));
    }
}
