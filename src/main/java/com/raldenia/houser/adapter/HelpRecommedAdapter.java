/*
 * Fills the rows of a ListView-style list of recommended housing projects from FilterButtonBean
 * items, using the house_list_item layout. getView reuses a recycled row through the ViewHolder
 * kept in its tag. It then sets the image, name, label strip, price, sale status, group-buy badge,
 * discount text and VR markers for the bean at that position. Sale status names come from a string
 * array read once in the constructor and are indexed directly by each bean's status code.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.helper.ImageSizeHelper;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.FilterButtonBean;
import com.raldenia.houser.widget.SingleHouseLabelView;

import java.util.ArrayList;
import java.util.List;

public class HelpRecommedAdapter extends BaseAdapter {

    /**
     * Scratch array overwritten on every getView call; it only carries the current bean's sale
     * points into the label list and holds no state between rows.
     */
    private String[] salePoints;
    private List<FilterButtonBean> beans;
    private String[] saleStatusNames;
    private Context context;

    public HelpRecommedAdapter(Context context, List<FilterButtonBean> beans) {
        this.context = context;
        this.beans = beans;
        // Status codes 0 to 3 index this array in getView, so the sale_status resource needs at
        // least four entries or those rows throw ArrayIndexOutOfBoundsException.
        saleStatusNames = context.getResources().getStringArray(R.array.sale_status);
    }

    @Override
    public int getCount() {
        // The list given to the constructor is held by reference, so it must be non-null, and
        // changes to it appear after notifyDataSetChanged.
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id does not stay with a bean when the list is
        // reordered.
        return position;
    }

    @SuppressWarnings("ConstantConditions")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FilterButtonBean bean = beans.get(position);
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // stored in the tag; otherwise the stored holder is reused. Because rows are reused, every
        // view below is set on both branches so nothing from the previous bean remains.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.house_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String picUrl = ImageSizeHelper.getSmallImage(bean.getPicUrl());
        ImageHelper.load(context, picUrl, viewHolder.mImageView, null, true, R.drawable.list_loading,
                R.drawable.list_loading);
        viewHolder.mHouseNameTextView.setText(bean.getProjectName());
        // A missing sale-point array is treated as empty, so the label strip still gets the area
        // name alone.
        if (bean.getSalePoint() != null) {
            salePoints = bean.getSalePoint();
        } else {
            salePoints = new String[0];
        }
        // The area name goes first, then the sale points in order. For example, area "A" with
        // points ["x", "y"] gives labels ["A", "x", "y"]; a null area name is added as a null
        // entry.
        List<String> labelList = new ArrayList<>();
        labelList.add(0, bean.getAreaName());
        for (int i = 0; i < salePoints.length; i++) {
            labelList.add(salePoints[i]);
        }
        String[] labels = labelList.toArray(new String[labelList.size()]);
        viewHolder.mLabelView.setLabels(labels);
        // The null test comes first so trim() is never called on null. Only the exact strings
        // "0.0" and "0" and blank text count as no price. "12000" is shown bold with mShowTextView
        // visible.
        boolean noPrice = bean.getPrice() == null || "0.0".equals(bean.getPrice()) || "0".equals(bean.getPrice()) || "".equals(bean.getPrice().trim());

        if (noPrice) {
            viewHolder.mAveragePriceTextView.getPaint().setFakeBoldText(false);
            viewHolder.mAveragePriceTextView.setText("均价待定");
            viewHolder.mShowTextView.setVisibility(View.GONE);
        } else {
            viewHolder.mAveragePriceTextView.getPaint().setFakeBoldText(true);
            viewHolder.mAveragePriceTextView.setText(bean.getPrice());
            viewHolder.mShowTextView.setVisibility(View.VISIBLE);
        }
        // Codes 2 and 3 show the label selected, codes 0 and 1 show it unselected, and any other
        // code hides it. For example, code 3 shows saleStatusNames[3] in the selected state.
        int saleStatus = bean.getSaleStatus();

        if (saleStatus == 2 || saleStatus == 3) {
            viewHolder.mFavOnsaleLabel.setVisibility(View.VISIBLE);
            viewHolder.mFavOnsaleLabel.setSelected(true);
            viewHolder.mFavOnsaleLabel.setText(saleStatusNames[saleStatus]);
        } else {
            if (saleStatus == 0 || saleStatus == 1) {
                viewHolder.mFavOnsaleLabel.setVisibility(View.VISIBLE);
                viewHolder.mFavOnsaleLabel.setSelected(false);
                viewHolder.mFavOnsaleLabel.setText(saleStatusNames[saleStatus]);
            } else {
                viewHolder.mFavOnsaleLabel.setVisibility(View.GONE);
            }
        }
        // Only the value 1 shows the group-buy badge; any other value hides it.
        viewHolder.mGrouponLabelImageView.setVisibility(bean.getCanGroupon() == 1 ? View.VISIBLE : View.GONE);
        //处理优惠
        if (!android.text.TextUtils.isEmpty(bean.getPreferential())) {
            viewHolder.mHousePreferential.setVisibility(View.VISIBLE);
            viewHolder.mHousePreferential.setText(bean.getPreferential());
        } else {
            viewHolder.mHousePreferential.setVisibility(View.GONE);
        }
        // Both VR markers follow the same rule, visible only when getHasVr returns 1.
        viewHolder.mVrFlagImageView.setVisibility(bean.getHasVr() == 1 ? View.VISIBLE : View.GONE);
        viewHolder.mVrLabelImageView.setVisibility(bean.getHasVr() == 1 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Holds the row's views so getView skips repeated lookups. ButterKnife.inject fills the fields
     * in the constructor, so each id here must exist in house_list_item.
     */
    static class ViewHolder {
        @InjectView(R.id.image_view)
        ImageView mImageView;
        @InjectView(R.id.fav_onsale_label)
        TextView mFavOnsaleLabel;
        @InjectView(R.id.vr_flag_imageView)
        ImageView mVrFlagImageView;
        @InjectView(R.id.image_layout)
        FrameLayout mImageLayout;
        @InjectView(R.id.house_name_text_view)
        TextView mHouseNameTextView;
        @InjectView(R.id.label_view)
        SingleHouseLabelView mLabelView;
        @InjectView(R.id.average_price_text_view)
        TextView mAveragePriceTextView;
        @InjectView(R.id.show_text_view)
        TextView mShowTextView;
        @InjectView(R.id.house_preferential)
        TextView mHousePreferential;
        @InjectView(R.id.grouponLabelImageView)
        ImageView mGrouponLabelImageView;
        @InjectView(R.id.vrLabelImageView)
        ImageView mVrLabelImageView;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
