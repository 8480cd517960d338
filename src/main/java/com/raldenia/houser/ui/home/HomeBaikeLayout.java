/*
 * Loads a city's baike categories, shows up to three of them as tabs and, for the selected tab,
 * lists up to three sub-categories plus a view-all row, each opening a web view. setCity starts
 * the request. A successful response goes through showTabs, which stores the list that
 * onTabSelected indexes by tab position. A failed request hides the section until a later success
 * shows it again.
 */
package com.raldenia.houser.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.raldenia.common.bean.DataBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.utils.L;
import com.raldenia.common.widget.TabBar;
import com.raldenia.houser.R;
import com.raldenia.houser.api.BaikeApi;
import com.raldenia.houser.bean.BaikeBean;
import com.raldenia.houser.ui.WebViewActivity;

import java.util.List;

public class HomeBaikeLayout extends FrameLayout implements TabBar.OnTabSelectedListener {
    @InjectView(R.id.baikeBtn) ImageView mBaikeBtn;
    @InjectView(R.id.tabLayout) TabBar mTabLayout;
    @InjectView(R.id.tab_body) LinearLayout mTabBody;


    /**
     * Holds the list the current tabs were built from; onTabSelected indexes it by tab position.
     */
    private List<BaikeBean> baikeList;


    public HomeBaikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_header_baike_layout, this);
        // Injection must come before the listener is added, since mTabLayout is null until
        // ButterKnife sets it.
        ButterKnife.inject(this, this);
        mTabLayout.addOnTabSelectedListener(this);
    }

    public void setCity(int cityId) {
        BaikeApi api = new BaikeApi();
        api.city_id = cityId;
        HttpClient.newInstance(getContext()).request(api, new BeanRequest.SuccessListener<DataBean<List<BaikeBean>>>() {
            @Override
            public void onResponse(DataBean<List<BaikeBean>> dataBean) {
                showTabs(dataBean.data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(error);
                // Hiding rather than clearing leaves the old tabs and baikeList in place for a
                // later success.
                setVisibility(View.GONE);
            }
        });
    }

    private void showTabs(List<BaikeBean> baikeList) {
        if (baikeList == null) {
            return;
        }

        this.baikeList = baikeList;
        // An earlier failed request may have hidden the section.
        setVisibility(View.VISIBLE);

        mTabLayout.removeAllTabs();

        // At most three tabs are added. With five categories only indices 0 to 2 become tabs, and
        // the rest stay in baikeList unused.
        int size = Math.min(baikeList.size(), 3);
        for (int i = 0; i < size; i++) {
            BaikeBean baikeBean = baikeList.get(i);
            mTabLayout.addTab(mTabLayout.newTab().setText(baikeBean.name));
        }
    }

    @OnClick({R.id.baikeBtn})
    public void onClick(View view) {
        String url = null;
        String title = null;
        switch (view.getId()) {
            case R.id.baikeBtn:
                url = "http://m.baike-site.example/baike";
                break;
        }

        if (!TextUtils.isEmpty(url)) {
            // The title is the view's own text only when the clicked view is a TextView; for the
            // image button it comes from the baike string resource.
            if (view instanceof TextView) {
                title = ((TextView) view).getText().toString();
            } else {
                title = getContext().getString(R.string.baike);
            }

            WebViewActivity.startActivity(getContext(), title, null, url);
        }

    }

    @Override
    public void onTabSelected(TabBar.Tab tab) {
        int position = tab.getPosition();
        // Guards against a tab selected before any data arrived, or a position beyond the stored
        // list.
        if (baikeList == null || position >= baikeList.size()) {
            return;
        }

        BaikeBean baikeBean = baikeList.get(position);
        List<BaikeBean> second_category = baikeBean.second_category;
        // Clearing happens before the null check, so a category without sub-categories shows an
        // empty body with no view-all row.
        mTabBody.removeAllViews();
        if (second_category == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int size = second_category.size();
        // For example, six sub-categories give three item rows and then the view-all row, four
        // rows in total.
        for (int i = 0; i < size && i < 3; i++) {
            addItemView(inflater, second_category.get(i));
        }

        // The view-all row is a local bean carrying the parent category's url.
        BaikeBean viewAllBean = new BaikeBean();
        viewAllBean.name = getContext().getString(R.string.view_all);
        viewAllBean.url = baikeBean.url;
        addItemView(inflater, viewAllBean);
    }

    private void addItemView(LayoutInflater inflater, BaikeBean baikeBean) {
        // Inflating with the parent but with attachToRoot false applies mTabBody's layout params.
        // The view is attached explicitly by addView at the end.
        View view = inflater.inflate(R.layout.home_header_baike_layout_item, mTabBody, false);
        TextView nameTextView = (TextView) view.findViewById(R.id.nameTextView);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.iconImageView);
        // Name and url go into final locals so the click listener can capture them; the name also
        // becomes the web view title.
        final String name = baikeBean.name;
        nameTextView.setText(name);
        if (baikeBean.icon == null) {
            iconImageView.setImageResource(R.drawable.baike_all);
        } else {
            ImageHelper.load(getContext(), baikeBean.icon, iconImageView);
        }
        final String url = baikeBean.url;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startActivity(getContext(), name, null, url);
            }
        });
        mTabBody.addView(view);
    }

    /**
     * Nothing to do on unselect or reselect, since the body is rebuilt only when a tab becomes
     * selected.
     */
    @Override
    public void onTabUnselected(TabBar.Tab tab) {

    }

    @Override
    public void onTabReselected(TabBar.Tab tab) {

    }
}
