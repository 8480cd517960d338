/*
 * Lists cities in a RecyclerView with an extra header row at position 0 that shows the GPS-located
 * city and a refresh icon. The header takes view type Integer.MIN_VALUE, getCount adds one for it,
 * and city rows read item i minus one. Taps call the CitySelectListener: a city row passes its
 * CityBean, and the header passes the current gpsAddress. filterItems narrows the full list from
 * setmCityBeanList by substring and hands the result to setData.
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
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.bean.CityListBean.CityBean;
import com.raldenia.houser.helper.ToastHelper;
import com.raldenia.map.AmapLocationHelper;

import java.util.ArrayList;

public class SelectTopCityAdapter extends BaseRecyclerAdapter<CityBean> {
    private Context context;
    /**
     * 全部城市列表cityBeanList，以及按输入过滤之后得到的filteredList（交给setData显示）
     */
    private ArrayList<CityBean> cityBeanList;
    /**
     * Rebuilt on each filterItems call and passed to setData, so the adapter shows this list
     * rather than the full one.
     */
    private ArrayList<CityBean> filteredList;
    
    /**
     * GPS定位的结果城市名称
     */
    private String gpsAddress;
    
    private CitySelectListener listener;
    
    public SelectTopCityAdapter(Context context,CitySelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }
    
    /**
     * Stores the full list without refreshing; filterItems iterates it, so it must be set before
     * the first filterItems call.
     */
    public void setmCityBeanList(ArrayList<CityBean> cityBeanList) {
		this.cityBeanList = cityBeanList;
	}
    
    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getItemViewType2(int position) {
        // Integer.MIN_VALUE marks the header row; onCreateViewHolder2 checks for the same value to
        // choose the header layout.
        return position == 0 ? Integer.MIN_VALUE: super.getItemViewType2(position);
    }
    
    @Override
    public int getCount() {
        // The extra row is the GPS header, counted even when there are no cities.
        return super.getCount() + 1;
    }
    
    @Override
    
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        if (Integer.MIN_VALUE == i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.change_city_head,viewGroup,false);
            viewHolder = new GpsViewHolder(view);
        } else {
            viewHolder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.change_city_item,viewGroup,false));
        }
        return viewHolder;
    }
    
    @Override
    
    public void onBindViewHolder2(RecyclerView.ViewHolder genericViewHolder, int i) {
        if (genericViewHolder instanceof GpsViewHolder) {
            bindGpsViewHolder(genericViewHolder);
        } else {
            final ViewHolder viewHolder = (ViewHolder)genericViewHolder;
            // Rows after the header are shifted by one, e.g. adapter row 3 shows item 2.
            final CityBean city = getItem(i - 1);
            viewHolder.mCityName.setText(city.getCityName());
            // Click handlers are attached only when NumberParser.isEmpty does not report the
            // listener as empty.
            if (!NumberParser.isEmpty(listener)) {
                viewHolder.mCityName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.selectCity(city);
                        
                    }
                });
            }
        }
    }
    
    private void bindGpsViewHolder(RecyclerView.ViewHolder viewHolder){
        final GpsViewHolder gpsViewHolder = (GpsViewHolder) viewHolder;
        gpsViewHolder.mCurrentLocationCityTextView.setText(gpsAddress);
        
        if (!NumberParser.isEmpty(listener)) {
            gpsViewHolder.mCurrentLocationCityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at tap time, so a city found by a later refresh is the one
                    // reported.
                    listener.selectGPSCity(gpsAddress);
                }
            });
            gpsViewHolder.mCityRefreshIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for a fresh location; the callback updates both the field and the
                    // header text, and a toast is shown when no city name came back.
                    AmapLocationHelper.getCurrentGeoInfo(context, new AmapLocationHelper.LocationCallback() {

                        @Override
                        public void onReceiveLocation(double latitude, double longitude,
                                String province, String city, String district,
                                String street) {
                            L.d("selectadapter", "city:"+city);
                            gpsAddress = city;
                            gpsViewHolder.mCurrentLocationCityTextView.setText(gpsAddress);
                            if(TextUtils.isEmpty(city)){
                                ToastHelper.ToastMessage(context, R.string.location_city_null_tip);
                            }
                        }
                    });
                }
            });
        }
    }
    
    public interface  CitySelectListener {
        void selectCity(CityBean city);
        void selectGPSCity(String city);
    }
    
    
    /**
     * 按输入的文字过滤城市列表
     */
	public void filterItems(String filterText){
		filteredList = new ArrayList<>();
		
		if (TextUtils.isEmpty(filterText)) {
			filteredList.addAll(cityBeanList);
			setData(filteredList);
			notifyDataSetChanged();
			return;
		}
		
		for( CityBean cityBean: cityBeanList){
			if(!TextUtils.isEmpty(filterText)){
				if(!cityBean.getName().contains(filterText)){
					continue;
				}
			}
			filteredList.add(cityBean);
		}
		setData(filteredList);
		notifyDataSetChanged();
	}
	
	
	/**
	 * A null argument is replaced by a new CityListBean, and whatever its getDataList returns is
	 * passed to setData.
	 */
	public void setData(CityListBean cityListBean) {
		if(cityListBean == null){
			cityListBean = new CityListBean();
		}
		setData(cityListBean.getDataList());
	}
    
    static class GpsViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.current_location_city_textView)
        TextView mCurrentLocationCityTextView;
        
        @InjectView(R.id.city_refresh_iv)
        ImageView mCityRefreshIv;
        
        @InjectView(R.id.current_location_city_layout)
        LinearLayout mCurrentLocationCityLayout;
        
        GpsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.city_name_textView)
        TextView mCityName;
        
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
    
}
