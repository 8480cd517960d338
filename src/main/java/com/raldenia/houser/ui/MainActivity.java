/*
 * Hosts the app's four-page tab screen. A TabViewPager holds home, house help, messages and me,
 * and each page is switched by tapping one of four tab layouts. onClick turns a tab id into a page
 * index, and selectTab marks the matching layout as selected. On creation it may override the API
 * base URL from saved preferences, builds the pages, fetches rate objects into LoginManager and
 * then selects the house tab. While visible it keeps LocationService running, refreshes the
 * unread-message badge on resume and on each tab change, and needs a second back press within two
 * seconds before exiting.
 */
package com.raldenia.houser.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.raldenia.common.api.AbstractApi;
import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.bean.DataBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.view.TabViewPager;
import com.raldenia.houser.R;
import com.raldenia.houser.api.MessageListApi;
import com.raldenia.houser.api.RateObjectApi;
import com.raldenia.houser.bean.MessageItemBean;
import com.raldenia.houser.bean.MessageItemListBean;
import com.raldenia.houser.bean.RateObjectBean;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.helper.ToastHelper;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.service.LocationService;
import com.raldenia.houser.ui.help.HouseHelpFragment;
import com.raldenia.houser.ui.home.HomeFragment;
import com.raldenia.houser.ui.house.HouseFragment;
import com.raldenia.houser.ui.me.MyFragment;
import com.raldenia.houser.ui.message.MessageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序逻辑入口
 */
public class MainActivity extends RaldeniaActivity implements View.OnClickListener {
    public int cityId;
    @InjectView(R.id.tab_home_layout)
    LinearLayout mTabHomeLayout;
    @InjectView(R.id.tab_house_layout)
    LinearLayout mTabHouseLayout;
    @InjectView(R.id.tab_message_layout)
    LinearLayout mTabMessageLayout;
    @InjectView(R.id.tab_me_layout)
    LinearLayout mTabMeLayout;

    @InjectView(R.id.tab_home_imageView)
    ImageView mTabHomeImageView;
    @InjectView(R.id.tab_house_imageView)
    ImageView mTabHouseImageView;
    @InjectView(R.id.tab_message_imageView)
    ImageView mTabMessageImageView;
    @InjectView(R.id.tab_me_imageView)
    ImageView mTabMeImageView;
    @InjectView(R.id.messageBadgeView)
    View mMessageBadgeView;

    /**
     * The time of the last back press that only showed the exit toast. It starts at 0, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;

    @InjectView(R.id.viewPager)
    TabViewPager mViewPager;

    /**
     * The time of the last accepted tab change, used by onClick's 300 ms debounce.
     */
    private long lastTabClickTime;

    /**
     * The view id of the selected tab. It starts at 0, which no resource id equals, so the first
     * onClick always proceeds.
     */
    private int currentTabId;

    private String labelKey;

    private boolean mapFragmentMode = false;

    private boolean fromHome = false;
    private String intentionalArea;
    private String cityCode;
    private String cityName;
    private int screenWidth;
    private UserBean userBean;
    public static final String CHANGE_CITY_ACTION = "com.raldenia.houser.cityChange";

    private Intent locationServiceIntent;

    /**
     * Reuses the existing MainActivity through CLEAR_TOP, so onNewIntent receives tabPosition. A
     * negative value keeps the current tab.
     */
    public static void forceToFront(Context context,int tabPosition) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tabPosition", tabPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-empty "urlkey" preference replaces the API base URL. This happens before any
        // request below is built.
        SharedPreferences shared = getSharedPreferences("urishare", Context.MODE_PRIVATE);
        if(!TextUtils.isEmpty(shared.getString("urlkey", ""))){
            AbstractApi.API_URL = shared.getString("urlkey", "");
        }

        setContentView(R.layout.main_activity);
        ButterKnife.inject(this);

        userBean = LoginManager.getInstance(getContext()).getUserBean();
        if (userBean != null){
            intentionalArea =  userBean.intentionalArea;
        }
        // The screen width is captured once at creation.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        setupTabs();
        // The rate-object fetch runs independently of the tabs. Success stores the data in
        // LoginManager, and failure only shows a toast.
        HttpClient.newInstance(getContext()).loadingRequest(new RateObjectApi(), new BeanRequest.SuccessListener<DataBean<RateObjectBean>>() {
            @Override
            public void onResponse(DataBean<RateObjectBean> response) {
                LoginManager.getInstance(getContext()).saveRateObjectBean(response.data);
                L.d("lxn", response.data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastHelper.ToastMessage(getContext(),R.string.cannt_get_rate_object);
            }
        });

        // setupTabs has just selected home and set lastTabClickTime. newHouseClick inside initTab
        // clears that time, so the house tab still wins, and both branches end on it.
        initTab();
    }

    private void initTab() {
        Intent intent =getIntent();
        String label=intent.getStringExtra("TagName");
        // The map label turns map mode on. Any other label, including a missing one, is stored as
        // the label key and marks the entry as coming from home.
        if("地图找房".equals(label)){
            setIsMapFragment(true);
            newHouseClick();
        }
        else{
            setLabelKey(label);
            setIsMapFragment(false);
            setFromHome(true);
            newHouseClick();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatisticsLog.beginLog(this, "首页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the service only when no intent is held. onStop clears the intent when it stops
        // the service, so a later resume starts it again.
        if (locationServiceIntent == null){
            locationServiceIntent = new Intent(this, LocationService.class);
            startService(locationServiceIntent);
        }
        refreshMessageBadge();
    }

    /**
     * Does nothing before injection or when no user is logged in. The badge check runs again
     * inside the callback because the response can arrive after the views were reset.
     */
    private void refreshMessageBadge() {
        if (mMessageBadgeView != null){
            UserBean bean = LoginManager.getInstance(this).getUserBean();
            if (bean != null){
                MessageListApi api = new MessageListApi();
                api.userId = bean.getUserId();
                HttpClient.newInstance(this).request(api, new BeanRequest.SuccessListener<MessageItemListBean>() {
                    @Override
                    public void onResponse(MessageItemListBean response) {
                        if (mMessageBadgeView != null){
                            List<MessageItemBean> itemList = response.getDataList();
                            // A null list leaves the badge as it was. An empty list counts as all
                            // read and hides it.
                            if (itemList != null){
                                boolean isSystemMsgAllRead = true;//默认消息全为已阅读
                                for (MessageItemBean msg : itemList){
                                    if (msg.messageCount > 0){
                                        isSystemMsgAllRead = false;
                                        break;
                                    }
                                }
                                mMessageBadgeView.setVisibility(isSystemMsgAllRead ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this, "AAA");
        // Stopping here only when the whole app is in the background keeps the service alive while
        // moving between the app's own screens.
        if (locationServiceIntent != null && isAppInBackground(this)){
            stopService(locationServiceIntent);
            locationServiceIntent = null;
        }
    }

    /**
     * Starts from "background" and flips to false only on positive evidence that this package is
     * in front.
     */
    private boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isBackground = true;
        // On API 21 and above, it looks for a foreground-importance process whose package list
        // contains this package. Older versions check the package of the top activity in the most
        // recent task.
        if (Build.VERSION.SDK_INT > 20) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningProcessInfo : runningAppProcesses) {
                if (runningProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] pkgList = runningProcessInfo.pkgList;
                    for (String pkgName : pkgList) {
                        if (pkgName.equals(context.getPackageName())) {
                            isBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo currentTask = taskList.get(0);
            if (currentTask.topActivity.getPackageName().equals(context.getPackageName())) {
                isBackground = false;
            }
        }
        return isBackground;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The position indexes the four tab layouts, so it must be from 0 to 3. The default -1,
        // and any negative value, leaves the tab unchanged.
        int position = intent.getIntExtra("tabPosition", -1);
        L.d("onNewIntent=" + position);
        if (position >= 0) {
            View[] views = new View[]{mTabHomeLayout, mTabHouseLayout, mTabMessageLayout, mTabMeLayout};
            onClick(views[position]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The first press shows the toast and records the time. A second press within 2000 ms
            // goes to super and exits. For example, presses at t and t+1500 exit, while a press at
            // t+2500 only shows the toast again. Key repeats are passed straight to super.
            if (System.currentTimeMillis() - lastBackPressTime > 2000){
                Toast.makeText(MainActivity.this, R.string.press_again_will_exit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pages are added in the order home, house help, messages, me. That order must match the
     * indexes in onClick and the layout arrays in selectTab, onNewIntent and updateIcons.
     */
    private void setupTabs() {
        TabViewPager.FragmentAdapter adapter = new TabViewPager.FragmentAdapter(getSupportFragmentManager());
        // The home page gets the launching intent's city id, defaulting to 0, and its city name,
        // which may be null.
        Fragment fragment = HomeFragment.newFragment(getIntent().getIntExtra("cityId", 0),getIntent().getStringExtra("cityName"));
        adapter.addFragment(fragment);
        mTabHomeLayout.setOnClickListener(this);

        fragment = new HouseHelpFragment();
        mTabHouseLayout.setOnClickListener(this);
        adapter.addFragment(fragment);

        fragment = new MessageFragment();
        adapter.addFragment(fragment);
        mTabMessageLayout.setOnClickListener(this);

        fragment = new MyFragment();
        adapter.addFragment(fragment);
        mTabMeLayout.setOnClickListener(this);

        // A limit of 4 is at least the number of pages, so every page stays loaded when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(adapter);

        onClick(mTabHomeLayout);
    }

    @Override
    public void onClick(View v) {
        // Taps on the current tab return before the debounce check, so they do not update
        // lastTabClickTime.
        if (currentTabId == v.getId()) {
            return;
        }
        long clickTime = System.currentTimeMillis();
        // A tap within 300 ms of the last accepted change is dropped. For example, accepted at
        // 1000 and tapped at 1250 is ignored, while a tap at 1300 is accepted.
        if (clickTime - lastTabClickTime < 300){
            return;
        }
        lastTabClickTime = clickTime;

        switch (v.getId()) {
            case R.id.tab_home_layout:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_house_layout: {
                mViewPager.setCurrentItem(1, false);
                break;
            }
            case R.id.tab_message_layout:
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.tab_me_layout:
                mViewPager.setCurrentItem(3, false);
                break;
            default:
                break;
        }
        // An unknown id still becomes the current id even though the page does not move.
        currentTabId = v.getId();
        selectTab(currentTabId);
        refreshMessageBadge();
    }

    /**
     * Exactly one layout ends up selected when id matches a tab. For any other id, all four are
     * deselected.
     */
    private void selectTab(int id) {
        View[] views = new View[]{mTabHomeLayout, mTabHouseLayout, mTabMessageLayout, mTabMeLayout};
        for (View v : views) {
            if (v.getId() == id) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public void updateHouseListFragment(HouseFragment houseFragment) {
    }


    public boolean isMapFragment() {
        return mapFragmentMode;
    }

    public void setIsMapFragment(boolean isMapFragment) {
        this.mapFragmentMode = isMapFragment;
    }

    public boolean isFromHome() {
        return fromHome;
    }

    public void setFromHome(boolean fromHome) {
        this.fromHome = fromHome;
    }

    public void newHouseClick() {
        // A selection made by the code is not a tap, so the tap debounce must not drop it.
        lastTabClickTime = 0;
        onClick(mTabHouseLayout);
    }

    /**
     * All four icons are reset to their local selectors first. Then up to four URLs are loaded in
     * tab order, passing the matching local drawable. For example, two URLs update home and house,
     * and the other two tabs keep their local icons.
     */
    public void updateIcons(ArrayList<String> iconUrls) {
        ImageView[] images = new ImageView[]{mTabHomeImageView, mTabHouseImageView, mTabMessageImageView, mTabMeImageView};
        int[] resourceIds = new int[]{R.drawable.tab_home_selector, R.drawable.tab_house_selector, R.drawable.tab_message_selector, R.drawable.tab_me_selector};
        for (int i = 0; i < resourceIds.length; i++) {
            images[i].setImageResource(resourceIds[i]);
        }
        int count = iconUrls.size();
        for (int i = 0; i < count && i < images.length; i++) {
            ImageHelper.load(this, iconUrls.get(i), images[i], resourceIds[i]);
        }
    }
}
