/*
 * A vertical card on the house detail page that shows either the latest news item for a house or a
 * zero count with a button. setData picks between the two states. With news, it fills the title,
 * date and content and shows the card. Without news, it hides the news block, shows the button and
 * asks the news API for one item of that house; if the reply holds no items and the block is still
 * hidden, the whole card is hidden. The constructor's inflate-then-inject must run before setData,
 * because setData writes to the bound fields.
 */
package com.raldenia.houser.ui.house.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.houser.R;
import com.raldenia.houser.api.HouseNewsApi;
import com.raldenia.houser.bean.HouseLatestNewsBean;
import com.raldenia.houser.bean.HouseNewsBean;
import com.raldenia.houser.bean.PagedListBean;

public class HouseDetailLatestNewsLayout extends LinearLayout {

    @InjectView(R.id.house_latest_news_label)
    TextView mHouseLatestNewsLabel;
    @InjectView(R.id.house_shape_sp)
    View     mHouseShapeSp;
    @InjectView(R.id.title_textView)
    TextView mTitleTextView;
    @InjectView(R.id.date_textView)
    TextView mDateTextView;
    @InjectView(R.id.content_textView)
    TextView mContentTextView;
    @InjectView(R.id.news_layout)
    LinearLayout mNewsLayout;
    @InjectView(R.id.look_relate_btn)
    TextView     mLookRelateBtn;

    public HouseDetailLatestNewsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation makes the inflated children stack top to bottom inside this
        // LinearLayout.
        setOrientation(VERTICAL);
        inflate(context, R.layout.house_item_detail_latest_news_layout, this);
        // Injection must follow inflate, because the views are looked up among the children that
        // inflate has just added to this layout.
        ButterKnife.inject(this, this);
    }

    public void setData(final int houseId, HouseLatestNewsBean newsBean) {
        // A null bean and a bean whose count is 0 both take this branch, so the label is formatted
        // with 0 in either case.
        if (newsBean == null || newsBean.count == 0) {
            mHouseLatestNewsLabel.setText(getContext().getString(R.string.house_latest_news_x, 0));
            //隐藏展示的资讯内容
            mNewsLayout.setVisibility(GONE);
            //展示按钮
            mLookRelateBtn.setVisibility(VISIBLE);
            HouseNewsApi api = new HouseNewsApi();
            api.setHouseId(houseId);
            //只请求一条，没有资讯时隐藏整个布局
            api.setPage(1);
            // Page 1 with page size 1 fetches at most one item, which is enough to tell whether
            // the house has any news at all.
            api.setPageSize(1);
            // The response arrives later; a card filled by a later call in the meantime stays.
            HttpClient.newInstance(getContext()).request(api, new BeanRequest.SuccessListener<PagedListBean<HouseNewsBean>>() {
                @Override
                public void onResponse(PagedListBean<HouseNewsBean> beanPagedListBean) {
                    // A null list and an empty list both count as "no news"; any item in the reply
                    // leaves the card shown with only the button visible.
                    if (mNewsLayout.getVisibility() == GONE && (beanPagedListBean.getDataList() == null || beanPagedListBean.getDataList().isEmpty())) {
                        setVisibility(GONE);
                    }
                }
            });
        } else {
            mHouseLatestNewsLabel.setText(getContext().getString(R.string.house_latest_news_x, newsBean.count));
            mTitleTextView.setText(newsBean.title);
            mDateTextView.setText(newsBean.time);
            mContentTextView.setText(newsBean.content);
            mNewsLayout.setVisibility(VISIBLE);
            mLookRelateBtn.setVisibility(GONE);
            // Showing the whole card again undoes a setVisibility(GONE) left by an earlier empty
            // reply.
            setVisibility(VISIBLE);
        }
    }
}
