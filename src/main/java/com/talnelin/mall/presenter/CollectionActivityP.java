/*
 * Fetches the user's saved goods and saved stores, and removes single entries from either list,
 * forwarding every outcome to the collection view. All four requests attach the access token read
 * from SPHelper, run on the IO scheduler and deliver on the Android main thread. The two list
 * loads may show a progress dialog and close it on success or failure. The two removal calls show
 * no dialog. On failure they call onErrorToast and pass the caller's errorTag back to the view.
 * Every subscriber is registered with addSubscriber before its request starts.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.CollectGoodsBean;
import com.talnelin.mall.bean.CollectStoreBean;
import com.talnelin.mall.bean.GoodsCollectCancleBean;
import com.talnelin.mall.bean.StoreCollectCancleBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.CollectActivityV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionActivityP extends BasePresenter<CollectActivityV> {
    public CollectionActivityP(Context context) {
        super(context);
    }

    //收藏商品列表
    public void getCollectionList(boolean isShowDialog){
        // The dialog is shown only on request, but both callbacks close it unconditionally before
        // notifying the view.
        if (isShowDialog) {
            showDialog();
        }
        Subscriber<CollectGoodsBean> subscriber = new Subscriber<CollectGoodsBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(),null);
            }

            @Override
            public void onNext(CollectGoodsBean collectGoodsBean) {
                cancelDialog();
                getMvpView().getCollectionList(collectGoodsBean);
            }
        };
        addSubscriber(subscriber);
        // The token is the only argument. The whole CollectGoodsBean goes to the view as received,
        // without being checked here.
        RetrofitInit.getApi().getCollectionList(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**收藏店铺列表
     * @param isShowDialog
     */
    public void getCollectionStore(boolean isShowDialog){
        if (isShowDialog) {
            showDialog();
        }
        Subscriber<CollectStoreBean> subscriber = new Subscriber<CollectStoreBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(CollectStoreBean collectStoreBean) {
                cancelDialog();
                getMvpView().getCollectionStore(collectStoreBean);
            }
        };
        addSubscriber(subscriber);
        // Mirrors the goods list load for stores, reporting the CollectStoreBean through
        // getCollectionStore, or the error text with a null tag.
        RetrofitInit.getApi().getCollectionStore(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**取消商品收藏
     * @param goods_id
     * @param errorTag
     */
    public void cancleGoodsCollect(String goods_id,final String errorTag){
        // No dialog is shown for a removal, so neither callback closes one. A successful response
        // is passed straight to the view without its contents being checked here.
        Subscriber<GoodsCollectCancleBean> subscriber = new Subscriber<GoodsCollectCancleBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // onErrorToast runs before the view is told. errorTag lets the view match the
                // failure to the goods removal it started.
                onErrorToast();
                getMvpView().onError(e.toString(), errorTag);
            }

            @Override
            public void onNext(GoodsCollectCancleBean goodsCollectCancleBean) {
                getMvpView().cancleGoodsCollect(goodsCollectCancleBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().cancleCollectGoods(goods_id, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same as cancleGoodsCollect, with a site id in place of a goods id. It answers through
     * cancleStoreCollect, and the view receives the same errorTag on failure.
     */
    public void cancleStoreCollect(String site_id,final String errorTag){
        Subscriber<StoreCollectCancleBean> subscriber = new Subscriber<StoreCollectCancleBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onErrorToast();
                getMvpView().onError(e.toString(), errorTag);
            }

            @Override
            public void onNext(StoreCollectCancleBean storeCollectCancleBean) {
                getMvpView().cancleStoreCollect(storeCollectCancleBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().cancleCollectStore(site_id,SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
