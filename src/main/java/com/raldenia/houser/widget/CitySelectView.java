/*
 * Shows the user's chosen city as a text label and, on click, drops a popup list of top cities
 * fetched from the address API. The fetched list lives in a static field shared by every instance
 * and by the single shared adapter, and it is requested again on inflate or click only while it is
 * still null. setAnchor must be called before a click can place the popup under its anchor. City
 * changes announced by CityChangeNotifier arrive through onCityChange, which updates both the
 * label and the highlighted row.
 */
package com.raldenia.houser.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.houser.R;
import com.raldenia.houser.api.AddressListApi;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.bean.CityListBean.CityBean;
import com.raldenia.houser.helper.AppConfig;
import com.raldenia.houser.helper.CityChangeNotifier;
import com.raldenia.houser.ui.MainApp;

import java.util.List;

public class CitySelectView extends TextView implements View.OnClickListener,CityChangeNotifier.CityChangeListener{

	private PopupWindow popupWindow;
	private View anchorView;
	private ListView cityListView;
	private CityListAdapter cityAdapter;

	/**
	 * Shared by all instances and read directly by CityListAdapter; stays null until a request
	 * returns a non-null response.
	 */
	private static List<CityBean> topCities;

	private int anchorWidth;

	public CitySelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sends an asynchronous request with requestType 0 and keeps only the top list. No failure
	 * listener is passed, so after an error topCities stays null and the next inflate or click
	 * asks again.
	 */
	private void loadTopCities() {

		AddressListApi api = new AddressListApi();
		api.requestType = 0;
		HttpClient httpClient = HttpClient.newInstance(MainApp.getInstance());
		httpClient.request(api, new BeanRequest.SuccessListener<CityListBean>() {

			@Override
			public void onResponse(CityListBean response) {
				if (response != null) {
					topCities = response.getTopList();
				}
			}
		});
	}
	

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnClickListener(this);
		CityBean userCity = AppConfig.getAppConfig(getContext()).getUserCity();
		if(userCity != null){
			setText(userCity.getCityName());
		}
		
		if (topCities == null) {
			loadTopCities();
		}
		
		CityChangeNotifier.addCityChangeListener(this);
	}

	/**
	 * While the list is not loaded, a click only starts the request, and a later click builds and
	 * shows the popup.
	 */
	private void showCityPopup() {

		if (topCities == null) {
			loadTopCities();

		} else {
			if (popupWindow == null) {
				popupWindow = getPopupWindow();
			}

			// The list view and adapter are built once per view, so their listener and content are
			// set only on the first successful click.
			if (cityListView == null) {
				cityListView = (ListView) View.inflate(getContext(),
						R.layout.list_view, null);
				cityListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> listView,
									View view, int position, long id) {
								popupWindow.dismiss();
								final CityBean cityBean = (CityBean) listView
										.getItemAtPosition(position);
								if(cityAdapter != null)
									cityAdapter.setCurrentCity(cityBean.getCityName());
								
								// The city is saved only when it differs from the label. The label
								// is not set here and changes only through onCityChange.
								if(cityBean != null && !getText().toString().equals(cityBean.getCityName())){
									AppConfig.getAppConfig(getContext()).saveUserCity(cityBean);
								}
								
								if(getText().toString().equals(cityBean.getCityName())){
									return;
								}
							}
						});
				cityAdapter = CityListAdapter.getInstance(getContext());
				cityAdapter.setCurrentCity(getText().toString());
				cityListView.setAdapter(cityAdapter);
				popupWindow.setContentView(cityListView);
			}

			if (!popupWindow.isShowing()) {
				// Centers the 300-pixel-wide popup under the anchor's midpoint; with anchorWidth
				// 720, the offset is 360 - 150 = 210, so the popup spans 210 to 510.
				int offset = anchorWidth / 2 - 150;
				popupWindow.showAsDropDown(anchorView, offset, 0);
			}

			// Replaces the empty listener from getPopupWindow on every click, so any dismissal,
			// including an outside touch, turns the arrow back down.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					arrowDrawable = getResources().getDrawable(
							R.drawable.icon_city_arrow_down);
					// setCompoundDrawables draws nothing for a drawable without bounds, so the
					// intrinsic size is set first.
					arrowDrawable.setBounds(0, 0,
							arrowDrawable.getIntrinsicWidth(),
							arrowDrawable.getIntrinsicHeight());
					setCompoundDrawables(null, null, arrowDrawable, null);
				}
			});
			// Checked after showAsDropDown, so the arrow points up whenever this click left the
			// popup open.
			if (popupWindow.isShowing()) {
				arrowDrawable = getResources().getDrawable(
						R.drawable.icon_city_arrow_up);
				arrowDrawable.setBounds(0, 0,
						arrowDrawable.getIntrinsicWidth(),
						arrowDrawable.getIntrinsicHeight());
				setCompoundDrawables(null, null, arrowDrawable, null);
			}
		}
	}

	private Drawable arrowDrawable;

	private PopupWindow getPopupWindow() {
		// A fixed 300 by 550 pixel focusable popup. The background drawable together with
		// setOutsideTouchable lets a touch outside dismiss it.
		PopupWindow popupWindow = new PopupWindow(null, 300, 550, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xC0000000));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		return popupWindow;
	}

	/**
	 * showAsDropDown uses this view as the anchor, and anchorWidth is the width used to center the
	 * popup under it.
	 */
	public void setAnchor(View view, int anchorWidth) {
		this.anchorView = view;
		this.anchorWidth = anchorWidth;
	}

	@Override
	public void onClick(View view) {
		showCityPopup();
	}
	
	/**
	 * A single adapter is shared by all instances, and it keeps the application context, so it
	 * holds on to no screen.
	 */
	static class CityListAdapter extends BaseAdapter {

		private static CityListAdapter instance;

		public static CityListAdapter getInstance(Context context) {

			if (instance == null) {
				instance = new CityListAdapter(context.getApplicationContext());
			}
			return instance;
		}
		
		private String currentCity;
		public void setCurrentCity(String currentCity){
			this.currentCity = currentCity;
		}
		
		private Context context;

		public CityListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return topCities.size();
		}

		@Override
		public Object getItem(int position) {

			return topCities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = null;

			if (convertView == null) {
				view = View.inflate(context, R.layout.citylist_item, null);
			} else {
				view = convertView;
			}
			TextView text = (TextView) view;
			// The row whose name matches the shared currentCity turns red and every other row
			// white. Each row sets a color because recycled views keep their old one.
			if(currentCity.equals(topCities.get(position).getCityName())){
				text.setTextColor(Color.RED);
			}else{
				text.setTextColor(Color.WHITE);
			}
			
			text.setText(topCities.get(position).getCityName());
			return view;
		}
	}

	@Override
	public void onCityChange(int cityId, String cityName) {
		if(cityAdapter != null){
			cityAdapter.setCurrentCity(cityName);
		}
		setText(cityName);
	}
}
