/*
 * Binds HouseBean items held by the base recycler adapter into house_list_item rows, and opens the
 * project's detail screen when a row is tapped. onCreateViewHolder2 inflates a row with its
 * ItemViewHolder. onBindViewHolder2 passes each position to bindHouseItem, which sets the image,
 * name, label strip, VR markers, price, sale status, group-buy badge and discount text. Sale
 * status names are read once in the constructor and indexed by each house's status code.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.adapter.BaseRecyclerAdapter;
import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.helper.ImageSizeHelper;
import com.raldenia.common.utils.L;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.HouseBean;
import com.raldenia.houser.ui.house.HouseDetailActivity;
import com.raldenia.houser.widget.SingleHouseLabelView;

import java.util.ArrayList;
import java.util.List;

public class HouseListAdapter extends BaseRecyclerAdapter<HouseBean> {

    /**
     * Scratch array overwritten on every bind; it only carries the current house's sale points
     * into the label list.
     */
    private String[] salePoints;
    private final String[] saleStatusNames;

    public HouseListAdapter(Context context) {
        super(context);
        // Status codes 0 to 3 index this array, so the sale_status resource needs at least four
        // entries.
        saleStatusNames = context.getResources().getStringArray(R.array.sale_status);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.house_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        bindHouseItem(holder, position);
    }

    @SuppressWarnings("ConstantConditions")
    private void bindHouseItem(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // getItem and context come from BaseRecyclerAdapter. house is final so the click listener
        // below can capture it.
        final HouseBean house = getItem(position);
        // A null salePoint is treated as empty, so the strip still shows the area name.
        if (house.salePoint != null) {
            salePoints = house.salePoint;
        } else {
            salePoints = new String[]{};
        }
        // Labels list the area name first, then the sale points. For example, area "A" with ["x"]
        // gives ["A", "x"].
        List<String> labelList = new ArrayList<>();
        labelList.add(0, house.areaName);
        for (int i = 0; i < salePoints.length; i++) {
            labelList.add(salePoints[i]);
        }
        String[] labels = labelList.toArray(new String[labelList.size()]);
        // The small-image URL is logged under the "dev" tag before it is loaded into the row
        // image.
        String smallImg = ImageSizeHelper.getSmallImage(house.picUrl);
        L.i("dev","houseListimg:"+smallImg);
        ImageHelper.load(context, smallImg, viewHolder.mImageView, null, true, R.drawable.list_loading, R.drawable.list_loading);
        viewHolder.mHouseNameTextView.setText(house.projectName);
        viewHolder.mLabelView.setLabels(labels);

        //设置VR
        boolean showVr = house.hasVr;
        // Both VR markers follow the boolean hasVr together, and the distance text is always
        // hidden in this list.
        viewHolder.mVrFlagImageView.setVisibility(showVr ? View.VISIBLE : View.GONE);
        viewHolder.mVrLabelImageView.setVisibility(showVr ? View.VISIBLE : View.GONE);

        viewHolder.mDistanceTextView.setVisibility(View.GONE);


        // Null is checked first so startsWith and trim never run on null. Any price that starts
        // with "0" counts as no price, for example "0", "0.0" and "05", and so does blank text.
        // "12000" is shown bold with mShowTextView visible.
        boolean noPrice = house.price == null || house.price.startsWith("0") || "".equals(house.price.trim());

        if (noPrice) {
            viewHolder.mAveragePriceTextView.getPaint().setFakeBoldText(false);
            viewHolder.mAveragePriceTextView.setText("均价待定");
            viewHolder.mShowTextView.setVisibility(View.GONE);
        } else {
            viewHolder.mAveragePriceTextView.getPaint().setFakeBoldText(true);
            viewHolder.mAveragePriceTextView.setText(house.price);
            viewHolder.mShowTextView.setVisibility(View.VISIBLE);
        }

        // Codes 2 and 3 show the label selected, codes 0 and 1 show it unselected, and anything
        // else hides it. For example, saleStatus 1 shows saleStatusNames[1] unselected.
        if (house.saleStatus == 2 || house.saleStatus == 3) {
            viewHolder.mFavOnsaleLabel.setVisibility(View.VISIBLE);
            viewHolder.mFavOnsaleLabel.setSelected(true);
            viewHolder.mFavOnsaleLabel.setText(saleStatusNames[house.saleStatus]);
        } else {
            if (house.saleStatus == 0 || house.saleStatus == 1) {
                viewHolder.mFavOnsaleLabel.setVisibility(View.VISIBLE);
                viewHolder.mFavOnsaleLabel.setSelected(false);
                viewHolder.mFavOnsaleLabel.setText(saleStatusNames[house.saleStatus]);
            } else {
                viewHolder.mFavOnsaleLabel.setVisibility(View.GONE);
            }
        }

        // Only canGroupon == 1 shows the group-buy badge.
        viewHolder.mGrouponLabelImageView.setVisibility(house.canGroupon == 1 ? View.VISIBLE : View.GONE);

        // TextUtils.isEmpty treats null and "" alike, and both hide the discount line. Each branch
        // sets visibility so a recycled row does not keep the previous house's state.
        if (!TextUtils.isEmpty(house.preferential)) {
            viewHolder.mHousePreferential.setVisibility(View.VISIBLE);
            viewHolder.mHousePreferential.setText(house.preferential);
        } else {
            viewHolder.mHousePreferential.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, replacing the one from the row's previous house. It
        // opens the detail screen with this house's id and project name.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseDetailActivity.startActivity(context, house.houseId, house.projectName);
            }
        });
    }


    /**
     * Holds the twelve row views; ButterKnife.inject assigns them in the constructor, so each id
     * must exist in house_list_item.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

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
        @InjectView(R.id.vrLabelImageView)
        ImageView mVrLabelImageView;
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

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
