package com.raldenia.houser.widget.wheel.adapters;

import android.content.Context;

import com.raldenia.houser.widget.wheel.WheelDataSource;

/**
 * Presents a WheelDataSource as a text wheel; both the item count and the item text come from the
 * wrapped source.
 */
public class WheelAdapterWrapper extends AbstractWheelTextAdapter{

	private WheelDataSource mAdapter;
	
	public WheelAdapterWrapper(Context context, WheelDataSource adapter) {
		super(context);
		this.mAdapter = adapter;
	}
	
	public WheelDataSource getAdapter(){
		return mAdapter;
	}
	
	@Override
	public int getItemsCount() {
		return mAdapter.getItemsCount();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return mAdapter.getItem(index);
	}

}
