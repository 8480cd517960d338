/*
 * Lists news entries under a fixed header view, with an optional end row after them. getCount adds
 * the header and, after setEnd(true), the end row. getItemViewType2 tags those two positions with
 * sentinel types, and onCreateViewHolder2 builds a holder for each type. onBindViewHolder2 fills
 * only real news rows, reading items shifted by one for the header.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.adapter.BaseRecyclerAdapter;
import com.raldenia.common.utils.DateUtils;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.HouseNewsBean;
import com.raldenia.houser.ui.WebViewActivity;

public class HouseNewsListAdapter extends BaseRecyclerAdapter<HouseNewsBean> {

    /**
     * Supplied by the caller and used as-is for the header holder; it is never inflated here.
     */
    private final View headerView;
    private boolean hasEnd;

    public HouseNewsListAdapter(Context context, View headerView) {
        super(context);
        this.headerView = headerView;
    }

    /**
     * With 3 news items and hasEnd true, the count is 5. Position 0 is the header, position 4 is
     * the end row, and 1 to 3 map to items 0 to 2.
     */
    @Override
    public int getItemViewType2(int position) {
        if (position == 0) {
            return Integer.MIN_VALUE;
        } else if (hasEnd && position == getCount() - 1) {
            return Integer.MAX_VALUE - 1;
        }
        return super.getItemViewType2(position);
    }

    @Override
    public int getCount() {
        return super.getCount() + (hasEnd ? 1 : 0) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        if (viewType == Integer.MIN_VALUE) {
            viewHolder = new RecyclerView.ViewHolder(headerView) {};
        } else if (viewType == Integer.MAX_VALUE - 1) {
            viewHolder = new RecyclerView.ViewHolder(inflater.inflate(R.layout.house_detail_news_list_empty, parent, false)) {};
        } else {
            View view = inflater.inflate(R.layout.house_detail_news_list_item, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        // Header and end holders are anonymous RecyclerView.ViewHolder subclasses, so they fail
        // this check and get no binding.
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            // position 0 is the header view
            final HouseNewsBean news = items.get(position - 1);
            vh.mNameTextView.setText(news.name);
            // The timestamp is multiplied by 1000L, so the product is computed as a long before
            // formatting.
            vh.mTimeTextView.setText(DateUtils.timestampToString(news.set_time * 1000L));
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.startActivity(v.getContext(), news.name, null, news.url);
                }
            });
        }
    }

    /**
     * This changes the count and the last position's type, but the adapter is not notified here,
     * so the list shows the change only after a refresh.
     */
    public void setEnd(boolean end) {
        hasEnd = end;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.nameTextView)
        TextView mNameTextView;
        @InjectView(R.id.timeTextView)
        TextView mTimeTextView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
