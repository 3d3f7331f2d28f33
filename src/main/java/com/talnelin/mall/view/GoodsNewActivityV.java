/*
 * Callbacks for the goods screen, one per server action: loading the goods, adding to the cart,
 * reading the cart count and buying now. The share flow adds four more: fetching a share id,
 * posting share data, loading share goods and loading share coins.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.CartBean;
import com.talnelin.mall.bean.CartGoodsBean;
import com.talnelin.mall.bean.CheckOutBean;
import com.talnelin.mall.bean.GetShareIdBean;
import com.talnelin.mall.bean.GoodsNewBean;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.bean.ShareCopyBean;
import com.talnelin.mall.bean.ShareUserCreateBean;

public interface GoodsNewActivityV extends MvpView {
    void getGoodsNewsBean(GoodsNewBean bean);

    void addToCartResult(CartBean cartBean);

    void getGoodsTobuyCount(CartGoodsBean baseBean);

    void buyGoodsNow(CheckOutBean checkOutBean);

    void getShareId(GetShareIdBean bean);

    void postShareDataResult(ShareUserCreateBean bean);

    void getHotSharesGoods(ShareCopyBean bean);

    void getShareCion(ShareCoinBean cinBean);
}
