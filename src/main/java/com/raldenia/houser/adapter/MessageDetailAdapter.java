/*
 * Shows message detail rows in a RecyclerView through the BaseRecyclerAdapter hooks.
 * onCreateViewHolder2 inflates message_housetype_item and binds its views. onBindViewHolder2 fills
 * in the time, title, content and a small house image from the bean at that position, and makes
 * the row open the house detail screen.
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
import com.raldenia.houser.bean.MessageDetailBean;
import com.raldenia.houser.ui.house.HouseDetailActivity;

public class MessageDetailAdapter extends BaseRecyclerAdapter<MessageDetailBean> {


    public MessageDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching, so it gets the RecyclerView's
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.message_housetype_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        final MessageDetailBean bean = getItem(position);
        ViewHolder h = (ViewHolder) holder;
        h.mTimeTextView.setText(bean.messageTime);
        h.mTitleTextView.setText(bean.messageTitle);
        h.mContentTextView.setText(bean.messageContent);

        String url = ImageSizeHelper.getSmallImage(bean.houseImgUrl);
        // The image URL is first converted through ImageSizeHelper.getSmallImage before loading.
        ImageHelper.load(context, url, h.mImageView);

        // A new listener replaces the previous one on every bind, so a recycled row always opens
        // the house it currently shows, passing its houseId and the message title.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseDetailActivity.startActivity(context, bean.houseId, bean.messageTitle);
            }
        });


    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.timeTextView)
        TextView mTimeTextView;
        @InjectView(R.id.title_textView)
        TextView mTitleTextView;
        @InjectView(R.id.imageView)
        ImageView mImageView;
        @InjectView(R.id.content_textView)
        TextView mContentTextView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
