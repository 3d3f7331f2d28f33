package com.talnelin.mall.view;

import com.talnelin.mall.bean.GridStoreCategrayBean;
import com.talnelin.mall.bean.SearchHotBean;
import com.talnelin.mall.bean.SearchKeyWordBean;
import com.talnelin.mall.bean.SearchStoreNewBean;

/**
 * Callbacks for the search screen. Keyword results come back with the searched keyword, stores and
 * goods arrive in separate beans, and hot search terms have their own callback.
 */
public interface SearchActivityV extends MvpView {
    void getSearchKeyWordResult(SearchKeyWordBean keyWordBean, String search_keyword);

    void getStoresDataResult(SearchStoreNewBean bean);

    void getGoodsDataResult(GridStoreCategrayBean bean);

    void getSearchHot(SearchHotBean searchHotBean);

}
