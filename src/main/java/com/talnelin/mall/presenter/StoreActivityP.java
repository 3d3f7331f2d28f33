/*
 * Presenter for a store page that loads the store's information together with the purchase cart
 * count, the store's goods list by category and the category list, and toggles whether the store
 * is collected. The first load zips two requests into one result so the view gets both values at
 * once, while the other methods each use one Subscriber that closes the loading dialog and
 * forwards the bean or the error text. Every view callback is guarded by isViewAttached, so
 * results arriving after the view has gone are dropped.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.CartGoodsBean;
import com.talnelin.mall.bean.CollectionBean;
import com.talnelin.mall.bean.StoreCateGoodsBean;
import com.talnelin.mall.bean.StoreGoodsCateBean;
import com.talnelin.mall.bean.StoreInfoBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.StoreActivityV;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class StoreActivityP extends BasePresenter<StoreActivityV> {


    public StoreActivityP(Context context) {
        super(context);
    }

    /**
     * 在这个页面获得进货车的商品数量和商店的信息
     *
     * @param store_id
     */
    public void initAndGetStoreInfoAndCartsCount(String store_id) {
        // The cart count request gets the stored token only when JumpLoginUtils reports a login;
        // otherwise it is sent null.
        final String token;
        if (JumpLoginUtils.isLogin()) {
            token = SPHelper.getAccess_token();
        } else {
            token = null;
        }

        // zip emits only after both requests return, pairing them through InfoAndCartsGoods; if
        // either fails, onError fires once and neither value reaches the view. The store info call
        // always sends the stored token, whatever the login state. No loading dialog is used for
        // this load.
        Observable.zip(RetrofitInit.getApi().getGoodsTobuyCount(token), RetrofitInit.getApi().getStoreInfo(store_id, SPHelper.getAccess_token()), new Func2<CartGoodsBean,StoreInfoBean, InfoAndCartsGoods>() {
            @Override
            public InfoAndCartsGoods call(CartGoodsBean cartGoodsBean,StoreInfoBean storeInfoBean) {
                return new InfoAndCartsGoods(cartGoodsBean,storeInfoBean);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InfoAndCartsGoods>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {getMvpView().onError(e.toString(), null);}
                    }

                    @Override
                    public void onNext(InfoAndCartsGoods infoAndCartsGoods) {
                        if (isViewAttached()) {
                            // Store info is handed over before the cart count, both taken from the
                            // same paired result.
                            getMvpView().getStoreInfo(infoAndCartsGoods.storeInfoBean);
                            getMvpView().getCartsCount(infoAndCartsGoods.cartGoodsBean);
                        }
                    }
                });
    }

    /**
     * 在初期解析，请求商品列表
     *
     * @param storeid
     * @param limit
     * @param offset
     */
    public void getGoodsList(String storeid, String limit, String offset, String cate_id, boolean is, String tag) {
        // limit, offset and cate_id are sent as given; tag is not part of the request and is
        // handed back to the view with the goods.
        if (is) showDialog();
        Subscriber<StoreCateGoodsBean> s = new Subscriber<StoreCateGoodsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The dialog is closed before the attach check, so it is dismissed even when the
                // view is gone.
                cancelDialog();
                if (isViewAttached()) {getMvpView().onError(e.toString(), null);}
            }

            @Override
            public void onNext(StoreCateGoodsBean bean) {
                cancelDialog();
                if (isViewAttached()) {getMvpView().getStoreGoods(bean, tag);}
            }
        };
        addSubscriber(s);
        RetrofitInit.getApi().getStoreGoodsList(storeid, limit, offset, cate_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * 门店商品分類
     *
     * @param site_id
     * @param is
     */
    public void getStoreGoodsCateBean(String site_id, boolean is) {
        if (is) showDialog();
        Subscriber<StoreGoodsCateBean> s = new Subscriber<StoreGoodsCateBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                if (isViewAttached()) {getMvpView().onError(e.toString(), null);}
            }

            @Override
            public void onNext(StoreGoodsCateBean storeGoodsCateBean) {
                cancelDialog();
                if (isViewAttached()) {getMvpView().getStoreGoodsCateBean(storeGoodsCateBean);}
            }
        };
        addSubscriber(s);
        RetrofitInit.getApi().getStoreGoodsCateBean(site_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * 收藏，取消收藏店铺
     *
     * @param url
     */
    public void changeStoreStatus(String url) {
        // No loading dialog is opened or closed for this request, and the URL is sent as given
        // with the stored access token.
        Subscriber<CollectionBean> s = new Subscriber<CollectionBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {getMvpView().onError(e.toString(), null);}

            }

            @Override
            public void onNext(CollectionBean collectionBean) {
               if (isViewAttached()){ getMvpView().changeCollectionStaus(collectionBean);                }

            }
        };
        addSubscriber(s);

        RetrofitInit.getApi().changeStoreCollectionStatus(url, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Holds the two zipped results together so the single onNext can hand each to the view; it is
     * a non-static inner class, so each instance keeps a reference to the presenter.
     */
    class InfoAndCartsGoods {
        CartGoodsBean cartGoodsBean;
        StoreInfoBean storeInfoBean;
        public InfoAndCartsGoods(CartGoodsBean cartCount, StoreInfoBean info) {
           this.cartGoodsBean= cartCount;
            this.storeInfoBean=info;
        }
    }
}
