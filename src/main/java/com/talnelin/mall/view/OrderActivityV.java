/*
 * Callbacks for the order list. The pay and buy-again results also carry back a status string next
 * to their bean.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.BuyAgainBean;
import com.talnelin.mall.bean.OrderBean;
import com.talnelin.mall.bean.PayOrderBean;

public interface OrderActivityV extends MvpView {
    void getOrderList(OrderBean mOrderBean);

    void payOrder(PayOrderBean bean, String mStatus);

    void buyOrderAgain(BuyAgainBean bean, String status);
}
