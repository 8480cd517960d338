/*
 * Builds a city picker list. Without a filter it shows a header row with the located city and a
 * refresh button, then the top cities, then the full city list, whose first entry uses a labelled
 * layout. While a keyword is set, only the matching cities follow the header. Rows come from
 * topCityList, cityList and filteredCityList held here, so getItemViewType2, getCount and
 * onBindViewHolder2 must agree on one position scheme. setmTopCityBeanList must run before
 * unfiltered rows are bound, because it sets the offset and binding reads the top list.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.adapter.BaseRecyclerAdapter;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.bean.CityListBean.CityBean;
import com.raldenia.map.AmapLocationHelper;

import java.util.ArrayList;

public class SelectCityAdapter extends BaseRecyclerAdapter<CityBean> {

    /**
     * View type of the row at cityItemOffset. The header row uses Integer.MIN_VALUE instead.
     */
    public static final int TYPE_LABEL = 10;
    private CitySelectListener listener;
    private String gpsAddress;
    /**
     * Position of the first cityList row: one past the header and the top cities.
     */
    private int cityItemOffset;
    private ArrayList<CityBean> topCityList;
    private ArrayList<CityBean> cityList;
    private ArrayList<CityBean> filteredCityList;
    private String filterKeyword;
    private Context context;

    public SelectCityAdapter(Context context, CitySelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    public void setmCityBeanList(ArrayList<CityBean> cityList) {
        this.cityList = cityList;
    }

    public void setmTopCityBeanList(ArrayList<CityBean> topCityList) {
        this.topCityList = topCityList;
        // Example: three top cities give an offset of 4, so positions 1 to 3 are top cities and
        // position 4 is cityList[0] in the label layout. A null list throws here.
        this.cityItemOffset = topCityList.size() + 1;
    }

    public void setGpsAddress(String address) {
        gpsAddress = address;
        // Rebinds every row so the header shows the new address.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType2(int pos) {
        int viewType;
        // Position 0 is always the location header. The label type is given only while no keyword
        // is set, because filtered rows begin straight after the header.
        if (pos == 0) {
            viewType = Integer.MIN_VALUE;
        } else if (pos == cityItemOffset && TextUtils.isEmpty(filterKeyword)) {
            viewType = TYPE_LABEL;
        } else {
            viewType = super.getItemViewType2(pos);
        }
        return viewType;
    }

    @Override
    public int getCount() {
        // Starts at 1 for the header row. With three top cities and five cities, the unfiltered
        // count is 9. With a keyword and two matches, it is 3.
        int count = 1;
        if (!TextUtils.isEmpty(filterKeyword)) { // 搜索的时候
            if (filteredCityList != null) {
                count += filteredCityList.size();
            }
        } else {
            if (cityList != null) {
                count += cityList.size();
            }
            if (topCityList != null) {
                count += topCityList.size();
            }
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;
        if (type == Integer.MIN_VALUE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_city_head, parent, false);
            holder = new GpsViewHolder(view);
        } else if (type == TYPE_LABEL && TextUtils.isEmpty(filterKeyword)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_city_item_b, parent, false);
            holder = new LabelViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_city_item, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder nholder, int pos) {
        if (nholder instanceof GpsViewHolder) {
            bindGpsViewHolder(nholder);
        } else if (nholder instanceof LabelViewHolder) {
            // pos equals cityItemOffset here, so the label row always shows cityList[0].
            final CityBean bean = cityList.get(pos - cityItemOffset);
            LabelViewHolder holder = (LabelViewHolder) nholder;
            holder.mCityNameTextView.setText(bean.getCityName());// 直接使用CityName
            if (!NumberParser.isEmpty(listener)) {
                holder.mCityNameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.selectCity(bean);
                    }
                });
            }
        } else {
            if (!TextUtils.isEmpty(filterKeyword)) { // 显示搜索item
                ViewHolder holder = (ViewHolder) nholder;
                // Filtered rows sit right after the header, so position 1 maps to
                // filteredCityList[0].
                final CityBean bean = filteredCityList.get(pos - 1);
                holder.mCityName.setText(bean.getCityName());
                if (!NumberParser.isEmpty(listener)) {
                    holder.mCityName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.selectCity(bean);
                        }
                    });
                }
            } else {
                ViewHolder holder = (ViewHolder) nholder;
                final CityBean bean;
                // Positions 1 to topCityList.size() take top cities. Later positions index
                // cityList by subtracting the offset: position 6 with offset 4 gives cityList[2].
                if (pos <= topCityList.size()) {
                    bean = topCityList.get(pos - 1);
                } else {
                    bean = cityList.get(pos - cityItemOffset);
                }
                holder.mCityName.setText(bean.getCityName());
                if (!NumberParser.isEmpty(listener)) {
                    holder.mCityName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.selectCity(bean);
                        }
                    });
                }
            }
        }
    }

    private void bindGpsViewHolder(RecyclerView.ViewHolder nholder) {
        final GpsViewHolder holder = (GpsViewHolder) nholder;
        holder.mCurrentLocationCityTextView.setText(gpsAddress);
        // Both header listeners are attached only when NumberParser.isEmpty reports the listener
        // as not empty.
        if (!NumberParser.isEmpty(listener)) {
            holder.mCurrentLocationCityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.selectGPSCity(gpsAddress);
                }
            });
            holder.mCityRefreshIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The location result updates gpsAddress and this header's text directly,
                    // without notifying the adapter. Later taps on the header then report the
                    // refreshed city.
                    AmapLocationHelper.getCurrentGeoInfo(context, new AmapLocationHelper.LocationCallback() {
                        @Override
                        public void onReceiveLocation(double latitude, double longitude, String province, final String city, String district, String street) {
                            gpsAddress = city;
                            holder.mCurrentLocationCityTextView.setText(gpsAddress);
                        }
                    });
                }
            });
        }
    }


    static class GpsViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.current_location_city_textView)
        TextView mCurrentLocationCityTextView;
        @InjectView(R.id.city_refresh_iv)
        ImageView mCityRefreshIv;
        @InjectView(R.id.current_location_city_layout)
        LinearLayout mCurrentLocationCityLayout;

        GpsViewHolder(final View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.city_name_textView)
        TextView mCityName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    static class LabelViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.label_tv)
        TextView mLabelTv;
        @InjectView(R.id.city_name_textView)
        TextView mCityNameTextView;

        LabelViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Stores the keyword, then rebuilds filteredCityList from cityList and rebinds all rows. With
     * no cityList, the keyword is still stored, but the filtered list is not rebuilt and nothing
     * is rebound.
     */
    public void filterItems(String keyword) {

        filterKeyword = keyword;

        if (cityList != null) {//过滤
            this.filteredCityList = new ArrayList<CityBean>();
            // A null or empty keyword copies the whole cityList. getCount and binding then use the
            // unfiltered scheme and ignore the filtered list.
            if (TextUtils.isEmpty(keyword)) {
                this.filteredCityList.addAll(cityList);
                this.setData(filteredCityList);
                this.notifyDataSetChanged();
            } else {
                for (CityBean cityBean : cityList) {
                    // Matches with case-sensitive String.contains on getName(), while rows display
                    // getCityName().
                    if (TextUtils.isEmpty(keyword) || cityBean.getName().contains(keyword)) {
                        filteredCityList.add(cityBean);
                    }
                }
                // The filtered list is also handed to the base adapter's setData before the full
                // rebind.
                this.setData(filteredCityList);
                this.notifyDataSetChanged();
            }
        }

    }

    /**
     * A null bean is replaced by an empty CityListBean before its list goes to the base adapter.
     * The rows counted and bound here come from cityList and topCityList, which this call does not
     * change.
     */
    public void setData(CityListBean cityListBean) {
        if (cityListBean == null) {
            cityListBean = new CityListBean();
        }
        setData(cityListBean.getDataList());
    }

    /**
     * selectCity gets the tapped CityBean from any city row. selectGPSCity gets the header's
     * current gpsAddress, which stays null until setGpsAddress or a refresh sets it.
     */
    public interface CitySelectListener {
        public void selectCity(CityBean city);

        public void selectGPSCity(String gpsCity);
    }

}
