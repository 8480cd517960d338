package com.raldenia.houser.widget.wheel.adapters;

import android.content.Context;

import com.raldenia.houser.widget.wheel.WheelAdapter;

/**
 * Presents a text data source as a text wheel; both the item count and the item text come from the
 * wrapped source. The source is the old text interface widget.wheel.WheelAdapter (imported above,
 * so in this file it hides this package's view adapter of the same name).
 */
public class WheelAdapterWrapper extends AbstractWheelTextAdapter{

	private WheelAdapter mAdapter;
	
	public WheelAdapterWrapper(Context context, WheelAdapter adapter) {
		super(context);
		this.mAdapter = adapter;
	}
	
	public WheelAdapter getAdapter(){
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
