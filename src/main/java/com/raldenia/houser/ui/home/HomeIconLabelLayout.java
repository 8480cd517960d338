/*
 * Shows a home-screen block made of a full-size background banner with an icon grid laid over it,
 * filled from a per-city server response. setCityId starts the request. On success, bindData loads
 * the first currently valid background image, gives every valid icon image to the grid adapter and
 * passes the valid bottom banner images to the host MainActivity. An entry is valid when the
 * current time falls inside its optional start and end times and it has an image. A grid tap is
 * routed by the tapped item's string resource id to a listing, calculator or web page, and the
 * purchase-information page also needs a URL from setBuyHouseNewsUrl.
 */
package com.raldenia.houser.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raldenia.common.bean.DataBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.utils.DensityUtil;
import com.raldenia.common.widget.WrapHeightGridView;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.LabelGridAdapter;
import com.raldenia.houser.api.HomeIconApi;
import com.raldenia.houser.bean.HomeIconBean;
import com.raldenia.houser.bean.HomeIconListBean;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.WebViewActivity;
import com.raldenia.houser.ui.house.NewHouseListActivity;
import com.raldenia.houser.ui.tools.MortgageCalculatorActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeIconLabelLayout extends FrameLayout implements AdapterView.OnItemClickListener {
    private ImageView bannerImage;
    private WrapHeightGridView iconGridView;
    private LabelGridAdapter iconAdapter;
    /**
     * Target of the purchase-information grid item; while it is null or empty, tapping that item
     * does nothing.
     */
    private String buyHouseNewsUrl;

    public HomeIconLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added first, so it is drawn under the grid and fills the whole frame; the 1 px white
        // drawable stays until a server banner loads. Both children are built with this layout's
        // own AttributeSet.
        bannerImage = new ImageView(context, attrs);
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerImage.setImageResource(R.drawable.white_1px);
        addView(bannerImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Gives the grid 5 dp above and below and 15 dp on each side, converted to pixels for its
        // margins.
        int verticalMargin = (int) DensityUtil.dp2px(context, 5);
        int horizontalMargin = (int) DensityUtil.dp2px(context, 15);
        iconGridView = new WrapHeightGridView(context, attrs);
        iconGridView.setOnItemClickListener(this);
        // The transparent selector means tapped cells show no highlight.
        iconGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Full width but wrap-content height, so the grid takes only as many rows as its items
        // need.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = verticalMargin;
        layoutParams.topMargin = verticalMargin;
        layoutParams.leftMargin = horizontalMargin;
        layoutParams.rightMargin = horizontalMargin;
        addView(iconGridView, layoutParams);

        iconAdapter = new LabelGridAdapter(context);
        iconGridView.setAdapter(iconAdapter);
    }

    public void setCityId(int cityId) {
        HomeIconApi api = new HomeIconApi();
        api.cityId = String.valueOf(cityId);
        // Only a success listener is passed, so on failure, or when data is null, the banner and
        // grid keep whatever they showed before.
        HttpClient.newInstance(getContext()).request(api, new BeanRequest.SuccessListener<DataBean<HomeIconListBean>>() {
            @Override
            public void onResponse(DataBean<HomeIconListBean> response) {
                if (response.data != null) {
                    bindData(response.data);
                }
            }
        });
    }

    private void bindData(HomeIconListBean iconListBean) {
        // One timestamp serves all three lists, so every entry is checked against the same moment.
        long date = System.currentTimeMillis();
        if (iconListBean.dataListBg != null) {
            for (HomeIconBean bean : iconListBean.dataListBg) {
                // Skips an entry whose start time is still ahead, whose end time has passed, or
                // that has no image; a null bound is treated as open. For example, validTimes null
                // with validTimee one hour ago means the entry is skipped.
                if (((bean.validTimes != null && bean.validTimes.getTime() > date)) ||
                        ((bean.validTimee != null && bean.validTimee.getTime() < date)) ||
                        TextUtils.isEmpty(bean.image)) {
                    continue;
                }
                ImageHelper.load(getContext(), bean.image, bannerImage, R.drawable.white_1px);
                // Only the first valid entry is used; if none is valid, the banner keeps its
                // current image.
                break;
            }
        }
        List<String> icons = new ArrayList<>();
        if (iconListBean.dataListIcon != null) {
            for (HomeIconBean bean : iconListBean.dataListIcon) {
                if (((bean.validTimes != null && bean.validTimes.getTime() > date)) ||
                        ((bean.validTimee != null && bean.validTimee.getTime() < date)) ||
                        TextUtils.isEmpty(bean.image)) {
                    continue;
                }
                icons.add(bean.image);
            }
        }
        // Called even when dataListIcon is null, in which case the grid is given an empty list.
        iconAdapter.setIcons(icons);
        Activity activity = DensityUtil.getActivity(this);
        // Bottom banners are pushed only when a host activity is found, and that activity must be
        // a MainActivity or the cast throws.
        if (iconListBean.dataListBottom != null && activity != null) {
            ArrayList<String> bottomBanners = new ArrayList<>();
            for (HomeIconBean bean : iconListBean.dataListBottom) {
                if (((bean.validTimes != null && bean.validTimes.getTime() > date)) ||
                        ((bean.validTimee != null && bean.validTimee.getTime() < date)) ||
                        TextUtils.isEmpty(bean.image)) {
                    continue;
                }
                bottomBanners.add(bean.image);
            }
            ((MainActivity) activity).updateIcons(bottomBanners);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items are read as int string resource ids, and the same id supplies the page
        // title below. Any id not listed in the cases does nothing.
        int resId = (int) parent.getItemAtPosition(position);
        switch (resId) {
            case R.string.purchase_information:
                // Stays inert until setBuyHouseNewsUrl has supplied a non-empty URL.
                if (!TextUtils.isEmpty(buyHouseNewsUrl)) {
                    WebViewActivity.startActivity(getContext(), getContext().getString(resId), null, buyHouseNewsUrl);
                }
                break;
            case R.string.newhouse://新房
                NewHouseListActivity.startActivity(getContext());
                break;
            case R.string.preferential_buy_house://优惠好房
                // Each of these tiles opens the same listing screen in a different mode.
                NewHouseListActivity.startActivity(getContext(), NewHouseListActivity.TYPE_PREFERENTIAL);
                break;
            case R.string.find_house_by_subway://地铁找房
                NewHouseListActivity.startActivity(getContext(), NewHouseListActivity.TYPE_SUBWAY);
                break;
            case R.string.house_by_map://地图找房
                NewHouseListActivity.startActivity(getContext(), NewHouseListActivity.TYPE_MAP);
                break;
            case R.string.vr_look_house://VR看房
                NewHouseListActivity.startActivity(getContext(), NewHouseListActivity.TYPE_VR);
                break;
            case R.string.fangdai_calculator://房贷计算器
                MortgageCalculatorActivity.startActivity(getContext());
                break;
            case R.string.baike:
                WebViewActivity.startActivity(getContext(), getContext().getString(resId), null, "http://m.estateapp.example/baike");
                break;
        }
    }

    public void setBuyHouseNewsUrl(String buyHouseNewsUrl) {
        this.buyHouseNewsUrl = buyHouseNewsUrl;
    }
}
