/*
 * Shows a full-screen guide of three swipeable images with dot indicators, and records in shared
 * preferences that the guide was seen. Each page has a skip control. Reaching the last page
 * reveals a second control and marks the guide as seen. Either control marks it again, then opens
 * SplashActivity when started with isMain, or just closes.
 */
package com.raldenia.houser.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.houser.R;

import java.util.ArrayList;

public class WelcomeActivity extends RaldeniaActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Preference file and boolean key; markGuideShown sets the key to true.
     */
    public static final String START_UP = "start_up";
    public static final String START_ONCE_KEY = "start_once_key";

    /**
     * The order of this array sets the page order. Its length must not exceed the three indicator
     * views, since updateIndicator indexes them by page position.
     */
    final int[] guideImages = {R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3};

    @InjectView(R.id.viewPager)
    ViewPager mViewPager;

    @InjectView(R.id.index1)
    ImageView mIndex1;
    @InjectView(R.id.index2)
    ImageView mIndex2;
    @InjectView(R.id.index3)
    ImageView mIndex3;

    /**
     * isMain decides what happens on leaving: open SplashActivity, or just finish back to the
     * caller.
     */
    public static void startActivity(Context context,boolean isMain){
        Intent intent = new Intent(context,WelcomeActivity.class);
        intent.putExtra("isMain",isMain);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        ButterKnife.inject(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViewPager();
    }

    private ArrayList<View> pages;

    /**
     * 初始化引导页图片数据
     */
    private void initViewPager() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each page is inflated once and kept here. The adapter adds and removes these same views,
        // so the last page's control set up in onPageSelected stays set up.
        pages = new ArrayList<View>();
        for (int image : guideImages) {
            View item = inflater.inflate(R.layout.welcome_item, null);
            item.setBackgroundResource(image);
            item.findViewById(R.id.pass_tv).setOnClickListener(this);
            pages.add(item);
        }
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(pages);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // The first dot is lit here because no page-selected callback comes for the starting page.
        updateIndicator(0);
    }

    /**
     * 跳过或进入按钮的点击处理
     */
    @Override
    public void onClick(View v) {
        // Every click, skip or enter, lands in the default branch, since no ids are matched.
        markGuideShown();
        switch (v.getId()) {
            default:
                if(getIntent().getBooleanExtra("isMain",false)){
                    startActivity(new Intent(this,SplashActivity.class));
                    // Applies the custom transition to this switch; it must come right after
                    // startActivity.
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    finish();
                }else{
                    finish();
                }

                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 页面被选中时调用
     */
    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
        // 判断是否是最后一页，若是则显示按钮
        if (position == pages.size() - 1) {
            // login_tv is shown and wired only once the last page is selected, and it stays
            // visible if the user swipes back.
            View item = pages.get(position).findViewById(R.id.login_tv);
            item.setVisibility(View.VISIBLE);
            item.setOnClickListener(this);
            // Reaching the last page alone counts as having seen the guide, even if the user
            // leaves without tapping.
            markGuideShown();
        }
    }

    private void updateIndicator(int index) {
        // Turns every dot off, then lights the one at index, which must be 0 to 2.
        ImageView[] indicators = {mIndex1, mIndex2, mIndex3};
        int size = indicators.length;
        for (int i = 0; i < size; i++) {
            indicators[i].setImageResource(R.drawable.index_icon);
        }
        indicators[index].setImageResource(R.drawable.index_icon_on);
    }

    private void markGuideShown() {
        SharedPreferences pre = getSharedPreferences(START_UP, MODE_PRIVATE);
        // commit() writes synchronously, so the flag is saved before the activity goes on to
        // finish.
        pre.edit().putBoolean(START_ONCE_KEY, true).commit();
    }

    /**
     * 定义适配器
     */
    public static class GuidePagerAdapter extends PagerAdapter {
        private ArrayList<View> pages;

        public GuidePagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, so identity matches what instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view only from the container. It stays in pages and is added again when
            // the page comes back into range.
            container.removeView((View) object);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters this listener before the activity is torn down.
        mViewPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }
}
