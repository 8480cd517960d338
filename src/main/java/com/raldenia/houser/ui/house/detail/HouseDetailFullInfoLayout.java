/*
 * Shows the detail panel of a housing project. The constructor inflates house_item_detail into
 * this layout and binds its views. setData then writes each property of the detail bean into a
 * labelled string resource, substituting a placeholder when a value is missing, and fills the
 * introduction text. It also registers the layout as the tab listener and toggles the collapsible
 * frame once. Tab 0 shows the detail body and every other tab shows the introduction. The collapse
 * toggle keeps its state only in the label text and reads its collapsed height from the frame's
 * tag.
 */
package com.raldenia.houser.ui.house.detail;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.utils.DensityUtil;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.HouseBaseInfoBean;
import com.raldenia.houser.bean.HouseDetailInfoBean;

/**
 * 房源详情页主体部分布局
 */
public class HouseDetailFullInfoLayout extends LinearLayout implements TabLayout.OnTabSelectedListener {

    /**
     * Tab changes switch panels only after setData has registered this layout as the listener.
     */
    @InjectView(R.id.tabLayout)
    TabLayout mTabLayout;

    // 开发商
    @InjectView(R.id.developer_textView)
    TextView mDeveloperTextView;
    // 物业类型
    @InjectView(R.id.proerty_type_textView)
    TextView mProertyTypeTextView;
    // 产权时限
    @InjectView(R.id.age_limit_textView)
    TextView mAgeLimitTextView;
    // 售楼地址
    @InjectView(R.id.sale_address_textView)
    TextView mSaleAddressTextView;
    // 装修标准
    @InjectView(R.id.fit_textView)
    TextView mFitTextView;
    // 建筑面积
    @InjectView(R.id.building_area_textView)
    TextView mBuildingAreaTextView;
    // 占地面积
    @InjectView(R.id.plan_area_textView)
    TextView mPlanAreaTextView;
    // 容积率
    @InjectView(R.id.areasize_textView)
    TextView mAreasizeTextView;
    // 绿化率
    @InjectView(R.id.greensize_textView)
    TextView mGreensizeTextView;
    // 规划户数
    @InjectView(R.id.plan_family_textView)
    TextView mPlanFamilyTextView;
    // 停车位
    @InjectView(R.id.carnum_textView)
    TextView mCarnumTextView;
    // 物业费用
    @InjectView(R.id.property_price_textView)
    TextView mPropertyPriceTextView;
    // 物业公司
    @InjectView(R.id.property_com_textView)
    TextView mPropertyComTextView;

    // 房源详情界面主体部分布局
    @InjectView(R.id.house_detail_body)
    LinearLayout mHouseDetailBody;

    // 房源亮点部分内容
    @InjectView(R.id.house_focus_textView)
    TextView mHouseFocusTextView;

    // 折叠布局
    @InjectView(R.id.collapseLayout)
    FrameLayout mCollapseLayout;

    // 展开/收起文字
    @InjectView(R.id.collapseTextView)
    TextView mCollapseTextView;

    // 展开/收起按钮
    @InjectView(R.id.collapseBtn)
    FrameLayout mCollapseBtn;

    /**
     * Gives the view a getString helper like a Context's, resolved through its own Resources.
     */
    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * formatArgs are substituted into the resource string's format placeholders.
     */
    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /**
     * Inflation must come before inject, because inject finds the views by id among the children
     * inflated into this layout.
     */
    public HouseDetailFullInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.house_item_detail, this);
        ButterKnife.inject(this, this);
    }

    public void setData(HouseDetailInfoBean info, HouseBaseInfoBean baseInfo) {
        // Joins the property types with commas, e.g. {"A","B"} gives "A,B". A null or empty array
        // yields the placeholder string instead.
        StringBuilder sb = new StringBuilder();
        if(info.property == null || info.property.length < 1) {
            sb.append(getString(R.string.null_default_text));
        } else {
            for(int i=0; i<info.property.length; i++) {
                // The comma is written before every element except the first, so the text has no
                // leading or trailing separator.
                if(sb.length() > 0) sb.append(",");
                sb.append(info.property[i]);
            }
        }

        // 开发商
        mDeveloperTextView.setText(null==info.getDeveloperName()
                ? getString(R.string.developer, getString(R.string.null_default_text))
                : getString(R.string.developer, info.getDeveloperName()));

        // 物业类型
        mProertyTypeTextView.setText(getString(R.string.property_type, sb.toString()));

        // 产权时限
        mAgeLimitTextView.setText(info.propRight == 0 ? getString(R.string.age_limit_x, getString(R.string.null_default_text)) : getString(R.string.age_limit, info.propRight));

        // 售楼地址
        mSaleAddressTextView.setText(getString(R.string.sale_address_x, NumberParser.trimNull(info.saleAddress)));

        // 装修标准
        mFitTextView.setText(null==info.getFitment()
                ? getString(R.string.fitment, getString(R.string.null_default_text))
                : getString(R.string.fitment, info.getFitment()));

        // 建筑面积
        mBuildingAreaTextView.setText(null==info.getBuildingArea() || "0.0".equals(info.getBuildingArea())
                ? getString(R.string.building_area_x, getString(R.string.null_default_text))
                : getString(R.string.building_area, info.getBuildingArea()));

        // 占地面积
        mPlanAreaTextView.setText(null==info.getPlanArea() || "0.0".equals(info.getPlanArea())
                ? getString(R.string.plan_area_x, getString(R.string.null_default_text))
                : getString(R.string.plan_area, info.getPlanArea()));

        // 容积率
        mAreasizeTextView.setText(null==info.plotRatio || "0.0".equals(info.plotRatio)
                ? getString(R.string.areasize, getString(R.string.null_default_text))
                : getString(R.string.areasize, info.plotRatio));

        // 绿化率
        mGreensizeTextView.setText(null==info.greenRate || "0.0".equals(info.greenRate)
                ? getString(R.string.greensize, getString(R.string.null_default_text))
                : getString(R.string.greensize, String.format("%s%%", info.greenRate)));

        // 规划户数
        mPlanFamilyTextView.setText(info.planHolds == 0
                ? getString(R.string.family_num_x, getString(R.string.null_default_text))
                : getString(R.string.family_num, info.planHolds));

        // 停车位
        mCarnumTextView.setText(info.parkingCount == 0
                ? getString(R.string.car_num, getString(R.string.null_default_text))
                : getString(R.string.car_num, info.parkingCount));

        // 物业费
        mPropertyPriceTextView.setText(null==info.getManagementFee() || "0.0".equals(info.getManagementFee())
                ? getString(R.string.property_price_x, getString(R.string.null_default_text))
                : getString(R.string.property_price, info.getManagementFee()));

        // 物业公司
        mPropertyComTextView.setText(null==info.getManagementCompany() || "".equals(info.getManagementCompany())
                ? getString(R.string.property_com, getString(R.string.null_default_text))
                : getString(R.string.property_com, info.getManagementCompany()));

        // 项目简介
        mHouseFocusTextView.setText(baseInfo.introduction);

        // Every call re-registers this layout, so repeated setData calls keep a single listener.
        mTabLayout.setOnTabSelectedListener(this);

        // Applies the toggle once. If the label reads the expand text, the frame expands;
        // otherwise it collapses to the tag's first height. A second setData call flips the state
        // again.
        onCollapseBtnClick();
    }


    /**
     * Also bound to the collapse button's clicks. Each call inverts the state held in
     * mCollapseTextView's text.
     */
    @OnClick(R.id.collapseBtn)
    public void onCollapseBtnClick() {
        ViewGroup.LayoutParams layoutParams = mCollapseLayout.getLayoutParams();
        // tag 格式: "收起高度dp,展开高度dp"
        final String collapseStr = (String) mCollapseLayout.getTag();
        // The tag must be a String holding at least one comma, e.g. "120,300". A null tag throws
        // NullPointerException, and a tag with no comma throws ArrayIndexOutOfBoundsException on
        // heightsDp[1].
        String[] heightsDp = collapseStr.split(",");
        int collapsedHeightDp = NumberParser.toInt(heightsDp[0], 0);
        NumberParser.toInt(heightsDp[1], 0);

        // The label text is the only record of the current state. Text that matches neither string
        // is treated as expanded, so it collapses.
        if (getString(R.string.expand).equals(mCollapseTextView.getText().toString())) {
            mCollapseTextView.setText(R.string.collapse);
            mCollapseTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
            // WRAP_CONTENT lets the frame grow to the full height of its content.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            mCollapseTextView.setText(R.string.expand);
            mCollapseTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            // With the tag "120,300", the frame is set to 120dp converted to pixels. The cast to
            // int drops any fractional pixel.
            layoutParams.height = (int)DensityUtil.dp2px(getContext(), collapsedHeightDp);
        }
        // Reassigning the params requests a new layout pass so the height change takes effect.
        // Only mutating the object would not.
        mCollapseLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // INVISIBLE keeps the hidden panel's space in the parent, so switching tabs does not
        // change this layout's height.
        if (tab.getPosition() == 0) {
            mHouseDetailBody.setVisibility(VISIBLE);
            mHouseFocusTextView.setVisibility(INVISIBLE);
        } else {
            mHouseDetailBody.setVisibility(INVISIBLE);
            mHouseFocusTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * Required by the listener interface. Leaving a tab needs no action because onTabSelected sets
     * both panels.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting the current tab leaves the panels as they are.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
