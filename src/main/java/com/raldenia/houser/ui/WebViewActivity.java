/*
 * Shows a URL in a WebView under a toolbar. It adds an app=1 query parameter and sets the
 * logged-in user's token and fixed client values as cookies for that URL before the page loads.
 * The extras written by the static starters decide the title, whether the toolbar shows and
 * whether page titles may replace the toolbar title. ProgressChromeClient drives the progress bar
 * and sends page file inputs to a system content chooser. It parks the page's callback in a static
 * field until onActivityResult answers it. Long-pressing an image offers to view it or to download
 * it with SaveImageTask. Back and home step through WebView history before closing.
 */
package com.raldenia.houser.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.helper.UriHelper;
import com.raldenia.houser.helper.LoginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class WebViewActivity extends RaldeniaActivity {
    /**
     * Request code for the content chooser that ProgressChromeClient starts; onActivityResult
     * matches on it to answer uploadCallback.
     */
    private static final int fileChooserRequestCode = 11;
    /**
     * A result with this code and RESULT_OK makes onActivityResult set the token cookie again and
     * reload the page.
     */
    private static final int loginRequestCode = 1;
    /**
     * Pending file-input callback, set by ProgressChromeClient and cleared by onActivityResult. It
     * is static because the nested client is static. It is a raw type because it holds either a
     * ValueCallback<Uri> or a ValueCallback<Uri[]>, which is why onActivityResult picks the
     * argument shape by SDK level.
     */
    private static ValueCallback uploadCallback;
    private String fallbackUrl;

    private String title;
    private String url;
    private String imageUrl;
    /**
     * When true, page titles never replace the toolbar title. It reads as false when the extra is
     * absent, as with startActivityForResult.
     */
    private boolean fixedTitle = false;

    /**
     * Convenience form that keeps the caller's title fixed for the whole session.
     */
    public static void startActivity(Context context, String title, String imageUrl, String url) {
        startActivity(context, title, imageUrl, url, true);
    }

    /**
     * initWebView reads these extras back by the same keys. The url is stored as given; app=1 is
     * added only when the activity starts.
     */
    public static void startActivity(Context context, String title, String imageUrl, String url, boolean fixedTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("fixedTitle", fixedTitle);
        context.startActivity(intent);
    }

    /**
     * Puts no imageUrl or fixedTitle, so page titles may replace the given title. showToolbar
     * false hides the toolbar, which still serves as the action bar.
     */
    public static void startActivityForResult(Activity context, String url, int requestCode, boolean showToolbar, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showToolbar", showToolbar);
        intent.putExtra("title", title);
        context.startActivityForResult(intent, requestCode);
    }

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.house_pb)
    ProgressBar mHousePb;

    @InjectView(R.id.webView)
    WebView mWebView;

    @InjectView(R.id.tv_close)
    TextView mclose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        ButterKnife.inject(this);
        initWebView();
    }

    /**
     * Reads the extras, then sets up the toolbar and WebView before any load. The first load is
     * posted to the view's queue, so it runs after this method returns, which is after syncCookie
     * below has set cookies for the same url.
     */
    private void initWebView() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        // A null or empty url gets no parameter.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&app=1";
            } else {
                url = url + "?app=1";
            }
        }
        imageUrl = intent.getStringExtra("imageUrl");
        fixedTitle = intent.getBooleanExtra("fixedTitle", false);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);
        // Visible unless the caller passed showToolbar false.
        mToolbar.setVisibility(intent.getBooleanExtra("showToolbar", true) ? View.VISIBLE : View.GONE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach JsBridge as the global object named app.
        mWebView.addJavascriptInterface(new JsBridge(), "app");
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.requestFocus();

        // The activity is passed so the chrome client can start the file chooser, whose result
        // comes back to onActivityResult.
        mWebView.setWebChromeClient(new ProgressChromeClient(mHousePb, this));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                L.d("xs", "shouldOverrideUrlLoading;" + url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The toolbar follows the page title when a page starts and again when it
                // finishes, but only while fixedTitle is false and the title passes the
                // NumberParser.isEmpty check.
                if (!NumberParser.isEmpty(view.getTitle()) && !fixedTitle) {
                    mToolbar.setTitle(view.getTitle());
                }
                L.d("xs", "onPageStarted;" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!NumberParser.isEmpty(view.getTitle()) && !fixedTitle) {
                    mToolbar.setTitle(view.getTitle());
                }
            }
        });


        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
        setupLongClickListener();
        // A null user still leads to syncCookie, which passes null as the token value.
        UserBean userBean = LoginManager.getInstance(WebViewActivity.this).getUserBean();
        // Uses the url after app=1 was added, the same string the posted load will use.
        syncCookie(WebViewActivity.this, url, userBean == null ? null : userBean.getToken());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        if (android.R.id.home == item.getItemId()) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                mclose.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    /**
     * Set by the long-press handler just before showImageDialog. The dialog's view action and
     * SaveImageTask read it later, so a newer long-press changes the image they act on.
     */
    private String longClickImageUrl = "";

    private void setupLongClickListener() {
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A non-null result of any known type consumes the long press, but only IMAGE_TYPE
                // does anything. UNKNOWN_TYPE or a null result returns false and leaves the press
                // to default handling.
                boolean res = false;
                WebView webView = (WebView) v;
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult != null) {
                    int type = hitTestResult.getType();
                    if (type != WebView.HitTestResult.UNKNOWN_TYPE) {
                        res = true;
                        switch (type) {
                            case WebView.HitTestResult.IMAGE_TYPE:
                                longClickImageUrl = hitTestResult.getExtra();
                                showImageDialog();
                                break;
                            default:
                                break;
                        }
                    }
                }
                return res;
            }
        });
    }

    private void showImageDialog() {
        // show() comes before setContentView so the custom layout replaces the content of the
        // dialog's window, which exists once the dialog is shown.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(R.layout.list_item_longclicked_img);
        dialog.findViewById(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image itself in this WebView, which adds a history entry that back can
                // return from.
                mWebView.loadUrl(longClickImageUrl);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then runs the download off the UI thread; the result appears as
                // a toast.
                new SaveImageTask().execute();
            }
        });
        dialog.findViewById(R.id.item_longclicked_canceled).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                mclose.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            res = true;
        }
        if (!res) {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == fileChooserRequestCode) {
            if (uploadCallback == null) {
                return;
            }
            Uri result = null;
            // A cancelled pick or an intent without data leaves result null.
            if (intent == null || resultCode != RESULT_OK) {

            } else {
                result = intent.getData();
            }
            if (result == null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
                return;
            }
            L.i("UPFILE", "onActivityResult" + result.toString());
            String filePath = UriHelper.getPath(this, result);
            if (TextUtils.isEmpty(filePath)) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
                return;
            }
            Uri realUri = Uri.fromFile(new File(filePath));
            L.i("UPFILE", "onActivityResult after parser uri:" + realUri.toString());
            // From API 21 the callback comes from onShowFileChooser and takes a Uri array; below
            // that it comes from openFileChooser and takes a single Uri.
            if (Build.VERSION.SDK_INT >= 21) {
                Uri[] results = new Uri[]{realUri};
                uploadCallback.onReceiveValue(results);
            } else {
                uploadCallback.onReceiveValue(realUri);
            }
            uploadCallback = null;
        }
        // After a login result, the cookie is set for the URL shown now, which may differ from the
        // first one. The page reloads even when no user is stored.
        if (requestCode == loginRequestCode && resultCode == RESULT_OK) {
            UserBean userBean = LoginManager.getInstance(WebViewActivity.this).getUserBean();
            if (userBean != null) {
                syncCookie(this, mWebView.getUrl(), userBean.getToken());
            }
            mWebView.reload();
        }
    }

    /**
     * Sets three cookies on url: the token, a platform value and a user type. It then flushes them
     * through CookieSyncManager. Any exception is logged and ignored, so the page still loads,
     * just without these cookies.
     */
    private void syncCookie(Context context, String url, String token) {
        try {
            L.d("xs", "syncCookie=" + url);
            // createInstance runs first because CookieSyncManager.getInstance fails until an
            // instance exists.
            CookieSyncManager.createInstance(context);
            CookieManager cookie = CookieManager.getInstance();
            // 设置可以接收cookie
            cookie.setAcceptCookie(true);
            cookie.setCookie(url, "token=" + token);
            cookie.setCookie(url, "system=android");
            cookie.setCookie(url, "usertype=2");
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            L.e("xs", e.getMessage(), e);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mWebView != null) {
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_close)
    public void tvClose() {
        finish();
    }

    /**
     * Static, so it reaches the activity only through the constructor arguments, and it stores the
     * pending callback in the static uploadCallback.
     */
    static class ProgressChromeClient extends WebChromeClient {
        private final ProgressBar progressBar;
        private final Activity activity;

        public ProgressChromeClient(ProgressBar progressBar, Activity activity) {
            this.progressBar = progressBar;
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at 100 and shown again at any lower value, so each new load brings
            // it back.
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }


        /**
         * Every chooser entry point first answers any callback still pending with null, so the
         * earlier page input is released before the new one replaces it.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            L.i("UPFILE", "in openFile Uri Callback");
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
            WebViewActivity.uploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            activity.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    fileChooserRequestCode);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            L.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType);
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
            WebViewActivity.uploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            activity.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    fileChooserRequestCode);
        }

        /**
         * capture is only logged; the chooser it opens matches the two-argument form.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            L.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture);
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
            WebViewActivity.uploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            activity.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    fileChooserRequestCode);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
            L.i("UPFILE", "file chooser params：" + fileChooserParams.toString());
            WebViewActivity.uploadCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (fileChooserParams != null
                    && fileChooserParams.getAcceptTypes() != null
                    && fileChooserParams.getAcceptTypes().length > 0) {
                i.setType(fileChooserParams.getAcceptTypes()[0]);
            } else {
                i.setType("*/*");
            }
            activity.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    fileChooserRequestCode);
            return true;
        }
    }

    // 供网页通过 "app" 调用的接口，目前为空实现
    public class JsBridge {
        @JavascriptInterface
        public void login() {
        }

        @JavascriptInterface
        public void logout() {
        }
    }

    /**
     * Downloads longClickImageUrl into the Download folder of external storage off the UI thread.
     * It hands a success or failure message to onPostExecute and ignores its arguments.
     */
    private class SaveImageTask extends AsyncTask<String, String, String> {

        protected String doInBackground(String... urls) {
            try {
                String sdCard = Environment.getExternalStorageDirectory().toString();
                File folder = new File(sdCard + "/Download");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The suffix comes from the path's last segment, so no query text gets into it.
                String name = Uri.parse(longClickImageUrl).getLastPathSegment();
                // A null last segment or one with no dot gives an empty suffix. For example, a
                // path ending in photo.jpg gives a file named by the current milliseconds plus
                // .jpg.
                int index = name == null ? -1 : name.lastIndexOf(".");
                String suffix = index < 0 ? "" : name.substring(index);
                File file = new File(sdCard + "/Download/" + new Date().getTime() + suffix);
                URL url = new URL(longClickImageUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20000);
                // Any status other than 200 ends the task with a failure message carrying that
                // code.
                int code = conn.getResponseCode();
                if (code != 200) {
                    conn.disconnect();
                    throw new IOException("HTTP " + code);
                }
                byte[] buffer = new byte[4096];
                int len = 0;
                // try-with-resources closes both streams, and finally disconnects even if a read
                // or write throws.
                try (InputStream inputStream = conn.getInputStream();
                     FileOutputStream outputStream = new FileOutputStream(file)) {
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                } finally {
                    conn.disconnect();
                }
                return "图片已保存至：" + file.getAbsolutePath();
            } catch (Exception e) {
                return "保存失败！" + e.getLocalizedMessage();
            }
        }

        /**
         * Runs on the UI thread, which is where the toast can be shown.
         */
        protected void onPostExecute(String result) {
            showToast(result);
        }

    }

    protected void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }
}
