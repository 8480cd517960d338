/*
 * Fills a ListView with house rows from a list of house items. getView reuses recycled row views
 * through a ViewHolder kept in the view's tag. It then writes the image, the name, the area and
 * sale-point labels, the price, the sale status badge, the offer text, the distance, and the
 * groupon and VR markers. Because rows are recycled, each visibility is set on both branches, so
 * no row keeps a previous house's state. The sale status names are loaded once in the constructor
 * and indexed by each house's numeric status.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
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
import com.raldenia.houser.bean.HouseListBean;
import com.raldenia.houser.widget.SingleHouseLabelView;

import java.util.ArrayList;
import java.util.List;

public class HouseToastListAdapter extends BaseAdapter {


    private Context context;
    /**
     * Sale status labels from R.array.sale_status, indexed directly by the parsed status value 0
     * to 3.
     */
    private String[] saleStatusNames;
    private List<HouseListBean.HousePageData.HouseItem> houses;
    /**
     * Scratch copy of the current house's sale points. It is overwritten at the start of every
     * getView, so it carries no meaning between calls.
     */
    private String[] salePoints;


    /**
     * The list is kept by reference, so later changes to it are what getCount and getView read.
     */
    public HouseToastListAdapter(Context context, List<HouseListBean.HousePageData.HouseItem> houses) {
        this.context = context;
        this.houses = houses;
        saleStatusNames = context.getResources().getStringArray(R.array.sale_status);
    }


    @Override
    public int getCount() {
        return houses.size();
    }

    @Override
    public Object getItem(int position) {
        return houses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final HouseListBean.HousePageData.HouseItem house = houses.get(position);

        ViewHolder holder;
        // A fresh row is inflated, and its holder stored in the tag, only when there is nothing to
        // recycle. Otherwise the holder from the earlier inflate is reused without another view
        // lookup.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.house_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String url = ImageSizeHelper.getSmallImage(house.getPicUrl());


        ImageHelper.load(context, url, holder.mImageView, null, true,
                R.drawable.list_loading, R.drawable.list_loading);


        holder.mHouseNameTextView.setText(house.getProjectName());

        // A null sale point array is treated as empty, so the label list below still holds the
        // area name.
        if (house.getSalePoint() != null) {
            salePoints = house.getSalePoint();
        } else {
            salePoints = new String[0];
        }
        ArrayList<String> labelList = new ArrayList<String>();
        // The area name is always the first label, followed by the sale points in order. For area
        // "Downtown" and points ["Metro","School"], the view gets ["Downtown","Metro","School"].
        labelList.add(0, house.getAreaName());
        for (int i = 0; i < salePoints.length; i++) {
            labelList.add(salePoints[i]);
        }
        String[] array = labelList.toArray(new String[labelList.size()]);

        holder.mLabelView.setLabels(array);

        // The null test must come first, because the later trim() would throw on null. Null, "0",
        // "0.0" and blank prices show the pending-price text unbolded and hide mShowTextView. Any
        // other string is shown bold as is.
        if (house.getPrice() == null || "0.0".equals(house.getPrice()) || "0".equals(house.getPrice()) || "".equals(house.getPrice().trim())) {
            holder.mAveragePriceTextView.getPaint().setFakeBoldText(false);
            holder.mAveragePriceTextView.setText("均价待定");
            holder.mShowTextView.setVisibility(View.GONE);
        } else {
            holder.mAveragePriceTextView.getPaint().setFakeBoldText(true);
            holder.mAveragePriceTextView.setText(house.getPrice());
            holder.mShowTextView.setVisibility(View.VISIBLE);
        }

        // getSaleStatus must hold a decimal integer, because Integer.parseInt throws on null or
        // other text.
        final int status = Integer.parseInt(house.getSaleStatus());
        switch (status) {
            // Statuses 2 and 3 show the badge in its selected state, 0 and 1 show it unselected,
            // and any other value hides it. saleStatusNames must have entries at indices 0 to 3
            // for these lookups.
            case 2:
            case 3:
                holder.mFavOnsaleLabel.setVisibility(View.VISIBLE);
                holder.mFavOnsaleLabel.setSelected(true);
                holder.mFavOnsaleLabel.setText(saleStatusNames[status]);
                break;
            case 0:
            case 1:
                holder.mFavOnsaleLabel.setVisibility(View.VISIBLE);
                holder.mFavOnsaleLabel.setSelected(false);
                holder.mFavOnsaleLabel.setText(saleStatusNames[status]);
                break;
            default:
                holder.mFavOnsaleLabel.setVisibility(View.GONE);
                break;
        }

        //可以团购显示标签
        holder.mGrouponLabelImageView.setVisibility(house.getCanGroupon() == 1 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(house.getPreferential())) {
            holder.mHousePreferential.setVisibility(View.VISIBLE);
            holder.mHousePreferential.setText(house.getPreferential());
        } else {
            holder.mHousePreferential.setVisibility(View.GONE);
        }
        // The distance is formatted through the x_km string resource, with the house's distance as
        // its argument.
        holder.mDistanceTextView.setText(this.context.getString(R.string.x_km, house.getDistance()));
        //VR
        holder.mVrFlagImageView.setVisibility(house.getHasVr() == 1 ? View.VISIBLE : View.GONE);
        // Both VR views follow the same hasVr flag and are shown only when it equals 1.
        holder.mVrLabelImageView.setVisibility(house.getHasVr() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * ButterKnife fills each field from the row view in the constructor, using the id in the
     * field's annotation.
     */
    static class ViewHolder {
        @InjectView(R.id.image_view)
        ImageView mImageView;
        @InjectView(R.id.fav_onsale_label)
        TextView mFavOnsaleLabel;

        @InjectView(R.id.vr_flag_imageView)
        ImageView mVrFlagImageView;//VR标志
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
        @InjectView(R.id.distanceTextView)
        TextView mDistanceTextView;
        @InjectView(R.id.grouponLabelImageView)
        ImageView mGrouponLabelImageView;
        @InjectView(R.id.vrLabelImageView)
        ImageView mVrLabelImageView;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
