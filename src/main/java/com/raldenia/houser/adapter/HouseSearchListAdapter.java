/*
 * Shows house search results as rows of project name and address, colours each match of the
 * current query in red, and opens the house detail screen on tap. setQueryKey only stores the
 * query. It takes effect on rows the next time they are bound, because onBindViewHolder2 runs both
 * texts through getBuilder.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.adapter.BaseRecyclerAdapter;
import com.raldenia.common.utils.L;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.HouseBean;
import com.raldenia.houser.ui.house.HouseDetailActivity;

public class HouseSearchListAdapter extends BaseRecyclerAdapter<HouseBean> {

    /**
     * When null or empty, no highlighting is applied.
     */
    private String queryKey;
    private final Context context;

    public HouseSearchListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_search_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        // Rows whose item comes back null are skipped.
        final HouseBean bean = getItem(position);
        if (bean != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mNameTv.setText(getBuilder(bean.projectName));
            L.d("lxn","bean.address:"+bean.address);
            viewHolder.mAddressTv.setText(getBuilder(bean.address));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the detail screen from the adapter's context, not the clicked view's.
                    HouseDetailActivity.startActivity(context, bean.houseId, bean.projectName);
                }
            });
        }
    }


    // highlights every occurrence of the query key in red
    public SpannableStringBuilder getBuilder(String text){
        SpannableStringBuilder builder;
        if (text == null) {
            text = "";
        }
        builder=new SpannableStringBuilder(text);

        // Matching is case-sensitive, as String.indexOf is. Each search resumes just past the
        // previous match, so matches never overlap. "aaaa" with key "aa" gets spans 0-2 and 2-4.
        // "aaa" gets only 0-2, because at i=2 too few characters remain.
        if(!TextUtils.isEmpty(queryKey)){
            int keyLength = queryKey.length();
            for (int i = 0, length = text.length(); i + keyLength <= length; ) {
               int start = text.indexOf(queryKey, i);
                if(start == -1){
                    break;
                }
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
                // edge of the span.
                builder.setSpan(span,start,start + keyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i = start + keyLength;
            }
        }
        return  builder;
    }

    /**
     * Name and address views of one result row, filled by ButterKnife.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        @InjectView(R.id.name_tv)
        TextView mNameTv;
        @InjectView(R.id.address_tv)
        TextView mAddressTv;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
