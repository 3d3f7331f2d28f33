/*
 * Callbacks for the cart screen: the full cart list, an empty-cart bean paired with a string, the
 * checkout result, and the result of deleting goods.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.BaseRetBean;
import com.talnelin.mall.bean.CartCheckoutBean;
import com.talnelin.mall.bean.CartListBean;
import com.talnelin.mall.bean.EmptyCartBean;

public interface NativeCartFragmentV extends MvpView {
    void getAllCartsGoods(CartListBean cartListBean);

    void getEmptyCart(EmptyCartBean bean, String str);

    void checkout(CartCheckoutBean cartCheckoutBean);

    void deleteCartsGoods(BaseRetBean retBean);
}
