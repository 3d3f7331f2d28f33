/*
 * View-based wheel data source. The wheel asks it for the item count and for a View per index,
 * reusing convertView when it can. It also asks for a view to fill empty positions. Observers
 * registered here are notified when the data changes, so the wheel can rebuild its items.
 */
package com.talnelin.mall.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * 获取项目针对指定的索引
	 * @param index项目索引
	 * @param convertView重用一个视图，如果它不是空，或者空针
	 * @param parent自动充气布局参数为空
	 * @return item的视图
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Get empty item.
	 * @param convertView the old view to reuse if possible. Note: You should check that this view
	 *        is non-null and of an appropriate type before using. If it is not possible to convert
	 *        this view to display the correct data, this method can create a new view.
	 * @param parent the parent that this view will eventually be attached to
	 * @return the empty item view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 将要使用的数据集观察者/观察
	 * @param observer the observer to register
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters an observer for data change notifications.
	 * @param observer the observer to unregister
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
