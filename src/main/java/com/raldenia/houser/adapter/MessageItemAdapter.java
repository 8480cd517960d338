/*
 * Lists one row per configured message type. Each row is filled from the matching MessageItemBean,
 * or from a placeholder when fewer beans are loaded. A row shows an icon and title picked by
 * messageType, the time, the latest title as content, and an unread count badge. Tapping a row
 * shows its title in a centered toast when showType is below 2. Otherwise, it opens
 * MessageHouseTypeActivity only for message type 0.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.adapter.BaseRecyclerAdapter;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.MessageItemBean;
import com.raldenia.houser.ui.message.MessageHouseTypeActivity;

public class MessageItemAdapter extends BaseRecyclerAdapter<MessageItemBean> {

    /**
     * Display names for message types, indexed by messageType. Their length also sets the row
     * count.
     */
    private final String[] messageTypeNames;

    public MessageItemAdapter(Context context) {
        super(context);
        messageTypeNames = context.getResources().getStringArray(R.array.message_types);
    }

    /**
     * Returns the number of type names rather than the size of the loaded items.
     */
    @Override
    public int getCount() {
        return messageTypeNames.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        final MessageItemBean item;
        // Positions beyond the loaded items get a placeholder with count 0, a type equal to the
        // position, and the no-activity text. With five type names and three items, positions 3
        // and 4 become placeholders of types 3 and 4.
        if (position < items.size()) {
            item = getItem(position);
        } else {
            // Compatible: For some message types have no any business received, give empty info
            item = new MessageItemBean();
            item.messageCount = 0;
            item.messageType = position;
            item.messageTitle = context.getString(R.string.no_receive_activity_info);
        }

        // The icon array is read and recycled on every bind. A type past its end gets no icon
        // instead of an out-of-range lookup.
        final TypedArray array = context.getResources().obtainTypedArray(R.array.message_icons);
        final int length = array.length();
        Drawable icon = item.messageType < length ? array.getDrawable(item.messageType) : null;
        array.recycle();

        h.mIconImageView.setImageDrawable(icon);
        // Types beyond the name array fall back to a literal label, so type 7 with fewer names
        // shows "Type=7".
        h.mTitleTextView.setText(item.messageType < messageTypeNames.length ? messageTypeNames[item.messageType] : "Type=" + item.messageType);
        h.mTimeTextView.setText(item.messageTime);
        h.mContentTextView.setText(item.messageTitle);
        // Counts of zero or below hide the badge.
        if (item.messageCount < 1) {
            h.mCountTextView.setVisibility(View.GONE);
        } else {
            h.mCountTextView.setVisibility(View.VISIBLE);
            h.mCountTextView.setText(String.valueOf(item.messageCount));
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A showType of 0 or 1 only toasts the title in white over black_corner_bg. Higher
                // values navigate, and for any type other than 0 the tap then does nothing.
                if (item.showType < 2) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(item.messageTitle);
                    // Set text color for specified range
                    builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Toast toast = Toast.makeText(context, builder, Toast.LENGTH_SHORT);
                    toast.getView().setBackgroundResource(R.drawable.black_corner_bg);
                    // Center Toast
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    if (item.messageType == 0) {
                        MessageHouseTypeActivity.startActivity(context);
                    }
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iconImageView)
        ImageView mIconImageView;
        @InjectView(R.id.countTextView)
        TextView mCountTextView;
        @InjectView(R.id.title_textView)
        TextView mTitleTextView;
        @InjectView(R.id.timeTextView)
        TextView mTimeTextView;
        @InjectView(R.id.content_textView)
        TextView mContentTextView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
