/*
 * Callbacks for the favourites screen. Goods and stores load separately, and each kind has its own
 * callback for the result of cancelling a favourite.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.CollectGoodsBean;
import com.talnelin.mall.bean.CollectStoreBean;
import com.talnelin.mall.bean.GoodsCollectCancleBean;
import com.talnelin.mall.bean.StoreCollectCancleBean;

public interface CollectActivityV extends MvpView {
    void getCollectionList(CollectGoodsBean collectGoodsBeen);

    void cancleGoodsCollect(GoodsCollectCancleBean baseBean);

    void getCollectionStore(CollectStoreBean storeBean);

    void cancleStoreCollect(StoreCollectCancleBean baseBean);
}
