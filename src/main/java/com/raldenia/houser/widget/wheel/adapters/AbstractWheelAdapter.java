/*
 * Base for wheel adapters that keeps a lazily created observer list and lets subclasses send
 * onChanged or onInvalidated to every registered observer in registration order; getEmptyItem
 * returns null unless overridden.
 */
package com.raldenia.houser.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelAdapter{

	/**
	 * 数据更新事件观察者列表
	 */
	private List<DataSetObserver> observers;

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		// Duplicates are not filtered, so an observer registered twice is notified twice, and each
		// unregister removes one occurrence.
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

	/**
	 * 通知通讯观察者数据发生变化
	 */
	protected void notifyChanged() {
		if (observers != null) {
			for (DataSetObserver observer : observers) {
				observer.onChanged();
			}
		}
	}

	/**
	 * 通知通讯观察者数据失效
	 */
	protected void notifyInvalidated() {
		if (observers != null) {
			for (DataSetObserver observer : observers) {
				observer.onInvalidated();
			}
		}
	}
}
