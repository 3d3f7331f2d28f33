/*
 * Holds a row view through BaseHolder, adding no views or binding.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;

public class GoodsPullHolder extends BaseHolder{

	public GoodsPullHolder(View itemView) {
		super(itemView);
	}
}
