package com.talnelin.mall.view;

import com.talnelin.mall.bean.CartGoodsBean;
import com.talnelin.mall.bean.CollectionBean;
import com.talnelin.mall.bean.StoreCateGoodsBean;
import com.talnelin.mall.bean.StoreGoodsCateBean;
import com.talnelin.mall.bean.StoreInfoBean;

/**
 * Callbacks for the store screen. Store info, favourite state changes, goods tagged with a
 * pageKey, the store's goods categories and the cart count each arrive separately.
 */
public interface StoreActivityV extends MvpView {
    void getStoreInfo(StoreInfoBean infoBean);

    void changeCollectionStaus(CollectionBean morenBean);

    void getStoreGoods(StoreCateGoodsBean cateGoodsBean, String pageKey);

    void getStoreGoodsCateBean(StoreGoodsCateBean bean);

    void getCartsCount(CartGoodsBean goodsBean);
}
