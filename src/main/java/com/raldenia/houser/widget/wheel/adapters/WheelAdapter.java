package com.raldenia.houser.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for wheel items: views by index and count, plus observers to notify when the underlying
 * data changes.
 */
public interface WheelAdapter {
	/**
	 * 获取当前条目数目
	 */
	int getItemsCount();

	/**
	 * 获取指定索引位置的条目
	 * 
	 * @param index
	 *            目标
	 * @param convertView
	 *            条目视图
	 * @param parent
	 *            条目父容器
	 */
	View getItem(int index, View convertView, ViewGroup parent);
    
	/**
	 * 获取空视图
	 * 
	 * @param convertView
	 *            当前空视图
	 * @param parent
	 *            空视图所在容器
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册一个通讯数据更新事件观察者
	 * 
	 * @param observer
	 *            观察者
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消一个数据更新事件观察者
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
