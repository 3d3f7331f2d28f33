/*
 * Presenter for the goods detail screen: each public method sends one request through the API from
 * RetrofitInit, adds the access token read from SPHelper, and passes the parsed bean to the
 * matching GoodsNewActivityV callback. Every method follows the same steps: it builds an anonymous
 * RxJava Subscriber, passes it to addSubscriber, then subscribes with the network work on the io
 * scheduler and the results delivered on the Android main thread. Failures reach the view's
 * onError as the exception text with a null tag. Only loadGoodsNewBean opens the loading dialog
 * itself. Every request method except loadGoodsTobuyCounts closes it in onNext, so a dialog the
 * caller opened is dismissed once a result arrives.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.CartBean;
import com.talnelin.mall.bean.CartGoodsBean;
import com.talnelin.mall.bean.CheckOutBean;
import com.talnelin.mall.bean.GetShareIdBean;
import com.talnelin.mall.bean.GoodsNewBean;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.bean.ShareCopyBean;
import com.talnelin.mall.bean.ShareUserCreateBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.GoodsNewActivityV;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 显示商品详情的Activity的presenter
 */

public class GoodsNewActivityP extends BasePresenter<GoodsNewActivityV> {
    /**
     * The context goes straight to BasePresenter; no request is made until one of the load methods
     * is called.
     */
    public GoodsNewActivityP(Context context) {
        super(context);
    }

    /**
     * Asks the server for the count of goods to buy for the stored access token and passes the
     * CartGoodsBean to getGoodsTobuyCount; no dialog is shown or closed here.
     */
    public void loadGoodsTobuyCounts() {
        Subscriber<CartGoodsBean> subscriber = new Subscriber<CartGoodsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // e.toString() gives the exception class name followed by its message, and that
                // text is all the view receives; the second argument is a tag, left null here.
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(CartGoodsBean goodsBean) {
                getMvpView().getGoodsTobuyCount(goodsBean);
            }
        };
        // The subscriber is passed to addSubscriber before subscribe is called, so the base
        // presenter already holds it when the request starts.
        addSubscriber(subscriber);
        // subscribeOn(Schedulers.io()) runs the HTTP call off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) brings onNext and onError back to it, which
        // the view callbacks need because they update the screen.
        RetrofitInit.getApi().getGoodsTobuyCount(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Loads the full detail bean for goods_id with particular_mark passed through unchanged;
     * isShowDialog lets a silent refresh skip the loading dialog.
     */
    public void loadGoodsNewBean(String goods_id,String particular_mark,boolean isShowDialog) {
        if (isShowDialog) showDialog();
        Subscriber<GoodsNewBean> subscriber = new Subscriber<GoodsNewBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The dialog is closed on failure as well, so a dialog opened at the start does
                // not stay on screen after an error.
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(GoodsNewBean newBean) {
                // The view gets the bean before the dialog is closed.
                getMvpView().getGoodsNewsBean(newBean);
                cancelDialog();
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getGoodsNewBean(goods_id,particular_mark,SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Adds count units of the given product and sku to the cart; all three values are sent as
     * strings exactly as given.
     */
    public void addToCart(String product_id, String sku_id, String count) {
        Subscriber<CartBean> subscriber = new Subscriber<CartBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(CartBean cartBean) {
                getMvpView().addToCartResult(cartBean);
                cancelDialog();
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().addGoodsToCart(product_id, sku_id, count,SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Starts an immediate purchase and hands the CheckOutBean to the view's buyGoodsNow; type and
     * particular_mark go to the server as given.
     */
    public void buyGoodsNow(String product_id, String sku_id, String count, String type, String particular_mark) {
        Subscriber<CheckOutBean> subscriber = new Subscriber<CheckOutBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(CheckOutBean outBean) {
                getMvpView().buyGoodsNow(outBean);
                cancelDialog();
            }
        };
        addSubscriber(subscriber);
        Map<String, String> keyValueMap = new HashMap<>();
        if (product_id != null) keyValueMap.put("product_id", product_id);
        RetrofitInit.getApi().buyGoodsNow(product_id, sku_id, count, type,particular_mark, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same flow as buyGoodsNow but through the group-buy endpoint, with groupbuy_goods_id in place
     * of particular_mark; the result reaches the same buyGoodsNow view callback, so both purchase
     * paths share one result handler.
     */
    public void buyGoodsNowGroup(String product_id, String sku_id, String count, String type, String groupbuy_goods_id) {
        Subscriber<CheckOutBean> subscriber = new Subscriber<CheckOutBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(CheckOutBean outBean) {
                getMvpView().buyGoodsNow(outBean);
                cancelDialog();
            }
        };
        addSubscriber(subscriber);
        Map<String, String> keyValueMap = new HashMap<>();
        if (product_id != null) keyValueMap.put("product_id", product_id);
        RetrofitInit.getApi().buyGoodsNowGroup(product_id, sku_id, count, type,groupbuy_goods_id, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Requests a page of hot shares for one goods item and returns the ShareCopyBean to
     * getHotSharesGoods.
     */
    public void getHotSharesGoods(String goods_id,String offset,String limit,String type) {
        Subscriber<ShareCopyBean> subscriber = new Subscriber<ShareCopyBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(ShareCopyBean normBaseBean) {
                getMvpView().getHotSharesGoods(normBaseBean);
                cancelDialog();
            }
        };
        addSubscriber(subscriber);
        // The API takes type before offset and limit, which differs from this method's parameter
        // order; getHotSharesGoods("5", "0", "10", "1") sends "5", "1", "0", "10".
        RetrofitInit.getApi().getHotSharesGoods(goods_id,type,offset,limit,SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Asks the server for a share id for the described element and share link, then returns it to
     * the view through getShareId.
     */
    public void getShareId(String element_id,String element_name,String share_url,String type) {
        Subscriber<GetShareIdBean> subscriber = new Subscriber<GetShareIdBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(GetShareIdBean getShareIdBean) {
                getMvpView().getShareId(getShareIdBean);
                cancelDialog();
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getShareId(element_id,element_name,share_url,type,SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Requests the coin result for a share of the given share_type and passes the ShareCoinBean on
     * unchanged.
     */
    public void getShareCion(String share_type) {
        Subscriber<ShareCoinBean> subscriber = new Subscriber<ShareCoinBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(ShareCoinBean normBaseBean) {
                getMvpView().getShareCion(normBaseBean);
                cancelDialog();
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getShareCion(share_type,SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Reports a share of goods_id to the server through postShareUserData and returns the
     * ShareUserCreateBean to postShareDataResult.
     */
    public void postShareDataResult(String goods_id){
        Subscriber<ShareUserCreateBean> subscriber = new Subscriber<ShareUserCreateBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(ShareUserCreateBean normBaseBean) {
                getMvpView().postShareDataResult(normBaseBean);
                cancelDialog();
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().postShareUserData(goods_id,SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
