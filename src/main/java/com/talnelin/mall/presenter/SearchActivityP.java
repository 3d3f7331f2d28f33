/*
 * Runs the search screen's requests: hot searches, goods matching a parameter map, stores matching
 * a keyword, and keyword suggestions. Each method builds a subscriber for its bean type, registers
 * it with the base presenter and subscribes it with the request on an IO thread and callbacks on
 * the main thread, passing the bean or the error text to SearchActivityV. The first three can show
 * a progress dialog; their onNext closes it only when the flag was set, while their onError calls
 * cancelDialog every time. getSearchKeyWord never shows a dialog.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.MallApp;
import com.talnelin.mall.bean.GridStoreCategrayBean;
import com.talnelin.mall.bean.SearchHotBean;
import com.talnelin.mall.bean.SearchKeyWordBean;
import com.talnelin.mall.bean.SearchStoreNewBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.Utils;
import com.talnelin.mall.view.SearchActivityV;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivityP extends BasePresenter<SearchActivityV> {
    public SearchActivityP(Context context) {
        super(context);
    }
    /**
     * isHowDialog is final because onNext reads it to decide whether to close the dialog it opened
     * here.
     */
    public void getSearchHotBean(final boolean isHowDialog) {
        if (isHowDialog)
            showDialog();
        Subscriber<SearchHotBean> subscriber = new Subscriber<SearchHotBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(SearchHotBean searchHotBean) {
                if (isHowDialog)
                    cancelDialog();
                getMvpView().getSearchHot(searchHotBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getSearchHotBean()
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }


    /**
     * params goes to searchGoods as it is, so the caller decides every query key; this method adds
     * no access token of its own.
     */
    public void getGoodsBean(Map<String, String> params, final boolean isHowDialog) {
        if (isHowDialog)
            showDialog();
        Subscriber<GridStoreCategrayBean> subscriber = new Subscriber<GridStoreCategrayBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(GridStoreCategrayBean gridStoreCategrayBean) {
                if (isHowDialog)
                    cancelDialog();
                getMvpView().getGoodsDataResult(gridStoreCategrayBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().searchGoods(params)
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }

    /**
     * Besides keyword, offset and limit, the request sends Utils.getMobileIMEI for the application
     * instance and the access token stored in SPHelper.
     */
    public void getStoreBean(String keyword, final String offset, String limit, boolean isHowDialog) {
        if (isHowDialog)
            showDialog();
        Subscriber<SearchStoreNewBean> subscriber = new Subscriber<SearchStoreNewBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(SearchStoreNewBean searchHotBean) {
                if (isHowDialog)
                    cancelDialog();
                getMvpView().getStoresDataResult(searchHotBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().searchStores(keyword, offset, limit, Utils.getMobileIMEI(MallApp.getInstance()), SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }
    /**
     * keyword is final so onNext can return it with the suggestions; with several requests in
     * flight, for example for "ph" and then "pho", each answer reaches the view tagged with the
     * keyword that produced it, whatever order they arrive in.
     */
    public void getSearchKeyWord(final String keyword) {
        Subscriber<SearchKeyWordBean> subscriber = new Subscriber<SearchKeyWordBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // No dialog is involved here, so a failure only forwards the error text with a
                // null second argument.
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(SearchKeyWordBean searchKeyWordBean) {
                getMvpView().getSearchKeyWordResult(searchKeyWordBean, keyword);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().searchKeyWords(keyword, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }
}
