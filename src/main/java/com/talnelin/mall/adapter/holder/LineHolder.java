/*
 * Sizes a divider row and colors its line from a GoodsBlockDataBean.
 */
package com.talnelin.mall.adapter.holder;

import android.graphics.Color;
import android.view.View;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.GoodsBlockDataBean;
import com.talnelin.mall.utils.DensityUtil;

/**
 * 分割线模块
 */
public class LineHolder extends BaseHolder {

    View lineView;

    public LineHolder(View itemView) {
        super(itemView);
        lineView= itemView.findViewById(R.id.lineView);
    }

    public void  initData(GoodsBlockDataBean goodsBlockDataBean){
        // The data height is halved before dp conversion, so a height of 2 becomes 1 dp.
        itemView.getLayoutParams().height= DensityUtil.dip2px(itemView.getContext(),goodsBlockDataBean.height/2.0F);
        // Color.parseColor throws IllegalArgumentException on an unrecognised color string.
        lineView.setBackgroundColor(Color.parseColor(goodsBlockDataBean.color));
    }
}
