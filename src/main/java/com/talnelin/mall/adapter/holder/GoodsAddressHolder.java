/*
 * Fills the delivery-address row of a product detail page with three parts: the province, city and
 * district joined by spaces, the stock text, and an optional service row.
 */
package com.talnelin.mall.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.GoodsBlockDataBean;
import com.talnelin.mall.bean.UserAddressBean;

/**
 * 商品地址模块Holder
 */
public class GoodsAddressHolder extends BaseHolder {

    /**目标地址*/
    public TextView toAddressView;

    /**库存*/
    public TextView stockView;

    /**服务信息*/
    public TextView serviceView;

    /**服务信息区域*/
    public TableRow serviceLayout;

    public GoodsAddressHolder(View itemView) {
        super(itemView);
        toAddressView = (TextView) itemView.findViewById(R.id.toAddressView);
        stockView = (TextView) itemView.findViewById(R.id.stockView);
        serviceView = (TextView) itemView.findViewById(R.id.serviceView);
        serviceLayout = (TableRow) itemView.findViewById(R.id.serviceLayout);
    }

    /**
     * 初始化地址模块数据
     * @param goodsBlockDataBean
     */
    public void initData(GoodsBlockDataBean goodsBlockDataBean){
        UserAddressBean userAddressBean = goodsBlockDataBean.user_address;
        // Without a user address nothing is updated, so a reused view keeps what it showed before.
        if(userAddressBean != null){
            // For example, province A, city B and district C show "A B C"; a null part appears as
            // the text null.
            toAddressView.setText(userAddressBean.province_name + " "
                    + userAddressBean.city_name + " "
                    + userAddressBean.district_name);
            //设置库存信息
            stockView.setText(goodsBlockDataBean.goods_stock_str);

            // An empty or null service_jd hides the whole row. Otherwise the row is made visible
            // again, which matters when the view was hidden by an earlier bind.
            if(TextUtils.isEmpty(goodsBlockDataBean.service_jd))
                serviceLayout.setVisibility(View.GONE);
            else{
                serviceLayout.setVisibility(View.VISIBLE);
                serviceView.setText(goodsBlockDataBean.service_jd);
            }
        }
    }


}
