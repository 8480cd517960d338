/*
 * Shows AroundBean items as store rows in a RecyclerView. onCreateViewHolder2 inflates
 * around_list_item and wraps it in ItemViewHolder, whose constructor has ButterKnife fill the
 * annotated fields. onBindViewHolder2 delegates to bindItem, which copies the bean's text fields
 * into the views, loads the small variant of the store image with list_loading as placeholder and
 * error image, and sets a click listener that opens the store detail screen for the bean's
 * agencyId.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.adapter.BaseRecyclerAdapter;
import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.helper.ImageSizeHelper;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.AroundBean;
import com.raldenia.houser.ui.around.StoreDetailActivity;

public class AroundListAdapter extends BaseRecyclerAdapter<AroundBean> {

    public AroundListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.around_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.image_view)
        public ImageView mImageView;
        @InjectView(R.id.agencyName_tv)
        public TextView mAgencyNameTv;
        @InjectView(R.id.areaName_tv)
        public TextView mAreaNameTv;
        @InjectView(R.id.streetName_tv)
        public TextView mStreetNameTv;
        @InjectView(R.id.distance_tv)
        public TextView mDistanceTv;
        @InjectView(R.id.company_tv)
        public TextView mCompanyTv;

        ItemViewHolder(View view) {
            super(view);
            // Fills the @InjectView fields; they are null before this call.
            ButterKnife.inject(this, view);
        }
    }


    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final AroundBean bean = getItem(position);

        itemViewHolder.mAgencyNameTv.setText(bean.agencyName);
        itemViewHolder.mAreaNameTv.setText(bean.areaName);
        itemViewHolder.mStreetNameTv.setText(bean.streetName);
        // distance is passed as the bean holds it, with no formatting here.
        itemViewHolder.mDistanceTv.setText(bean.distance);
        itemViewHolder.mCompanyTv.setText(bean.companyName);

        String smallImg = ImageSizeHelper.getSmallImage(bean.agencyImg);
        ImageHelper.load(context, smallImg, itemViewHolder.mImageView,
                null, true, R.drawable.list_loading, R.drawable.list_loading);

        // A new listener is set on every bind, so a recycled row opens the store of the bean it
        // now shows.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreDetailActivity.startActivity(v.getContext(), bean.agencyId);
            }
        });
    }

}
