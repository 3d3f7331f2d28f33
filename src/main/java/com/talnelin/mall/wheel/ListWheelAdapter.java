/*
 * Supplies the text for each row of a wheel from a list. Items of type AreaBaseBean show their
 * name, and Strings show as they are.
 */
package com.talnelin.mall.wheel;

import android.content.Context;

import com.talnelin.mall.bean.AreaBaseBean;

import java.util.List;

public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	private List<T> itemList;
	
	public ListWheelAdapter(Context context,List<T> itemList){
		super(context);
		this.itemList = itemList;
	}

	@Override
	public CharSequence getItemText(int index) {
		CharSequence text = "";
		// An index out of range, or an item of any other type, yields an empty string rather than
		// an exception.
		if (index >= 0 && index < itemList.size()) {
			Object item = itemList.get(index);
			if (item instanceof AreaBaseBean) {
				AreaBaseBean base = (AreaBaseBean) item;
				text = base.getName();
				
			} else if (item instanceof String) {
				text = (CharSequence) item;
			}
		}
		
		return text;
	}

	@Override
	public int getItemsCount() {
		return itemList.size();
	}

}
