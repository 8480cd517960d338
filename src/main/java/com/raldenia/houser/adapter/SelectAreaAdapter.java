/*
 * Lists CityBean areas as one-line rows from the change_city_item layout and reports a tapped area
 * to an AreaSelectListener. Data can arrive as a CityListBean, whose list is passed on to the base
 * adapter.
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
import com.raldenia.common.utils.NumberParser;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.bean.CityListBean.CityBean;

public class SelectAreaAdapter extends BaseRecyclerAdapter<CityBean> {
    private AreaSelectListener listener;

    public SelectAreaAdapter(Context context, AreaSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_city_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder nholder, int pos) {
        ViewHolder holder = (ViewHolder) nholder;
        final CityBean bean = getItem(pos);
        holder.mCityName.setText(bean.getName());
        // The click listener is attached only when NumberParser.isEmpty reports the listener as
        // not empty. Otherwise rows show names but ignore taps.
        if (!NumberParser.isEmpty(listener)) {
            holder.mCityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.selectArea(bean);
                }
            });
        }
    }

    /**
     * A null CityListBean is replaced by a new empty one, so the base adapter receives that bean's
     * getDataList() instead of the call failing on null.
     */
    public void setData(CityListBean cityListBean) {
        if (cityListBean == null) {
            cityListBean = new CityListBean();
        }
        setData(cityListBean.getDataList());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.city_name_textView)
        TextView mCityName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Receives the CityBean of the row whose name was tapped.
     */
    public interface AreaSelectListener {
        public void selectArea(CityBean area);
    }

}
