/*
 * Shows search results as rows of store name and address, with every match of the current query
 * key colored red. setQueryKey only stores the key, which is read when rows are bound, so rows
 * already on screen keep their old highlighting until they bind again. Binding delegates text
 * styling to getBuilder and sets a click listener that opens the store detail screen for the
 * bean's agencyId.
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
import com.raldenia.houser.R;
import com.raldenia.houser.bean.AroundBean;
import com.raldenia.houser.ui.around.StoreDetailActivity;

public class AroundSearchListAdapter extends BaseRecyclerAdapter<AroundBean> {

    private String queryKey;
    private final Context context;

    public AroundSearchListAdapter(Context context) {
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
        return new AroundSearchListAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_search_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        final AroundBean bean = getItem(position);
        // A null item leaves the recycled row showing its previous content.
        if (bean != null) {
            final AroundSearchListAdapter.ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mNameTv.setText(getBuilder(bean.agencyName));
            viewHolder.mAddressTv.setText(getBuilder(bean.address));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreDetailActivity.startActivity(v.getContext(), bean.agencyId);
                }
            });

        }
    }


    /**
     * Null text becomes an empty builder. Matches are found left to right and do not overlap. For
     * "abcab" with key "ab": a span covers 0 to 2, the search resumes at 2, finds 3, spans 3 to 5,
     * and stops at i = 5 because 5 + 2 > 5. For "aaa" with key "aa", only 0 to 2 is colored.
     */
    public SpannableStringBuilder getBuilder(String str) {
        str = str == null ? "" : str;
        SpannableStringBuilder builder = new SpannableStringBuilder(str);

        if (!TextUtils.isEmpty(queryKey)) {
            int keyLength = queryKey.length();
            int location;
            // highlight every occurrence of the query key in red
            for (int i = 0; i + keyLength <= str.length(); i = location + keyLength) {
                location = str.indexOf(queryKey, i);
                if (location == -1) {
                    break;
                }
                builder.setSpan(new ForegroundColorSpan(Color.RED), location, location + keyLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return builder;
        } else {
            return builder;

        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.name_tv)
        TextView mNameTv;
        @InjectView(R.id.address_tv)
        TextView mAddressTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }


    }
}
