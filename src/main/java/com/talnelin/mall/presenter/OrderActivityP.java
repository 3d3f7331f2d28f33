/*
 * Drives the order screen: it loads a page of orders, starts payment for an order and re-orders a
 * past order, each with one API call whose result goes to OrderActivityV. All three methods follow
 * the same steps: optionally show the progress dialog, build a subscriber that closes the dialog
 * and forwards either the bean or the error text, register it with the base presenter, then
 * subscribe it so the request runs on an IO thread and the callbacks on the main thread. Every
 * request carries the access token stored in SPHelper.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.BuyAgainBean;
import com.talnelin.mall.bean.OrderBean;
import com.talnelin.mall.bean.PayOrderBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.OrderActivityV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderActivityP extends BasePresenter<OrderActivityV> {


    public OrderActivityP(Context context) {
        super(context);
    }

    /**
     * offset, limit and status are sent unchanged as strings together with the stored token; the
     * caller chooses the page and the status.
     */
    public void getOrderList(String offset, String limit, final String status, boolean isShowDialog) {
        if (isShowDialog)
            showDialog();
        Subscriber<OrderBean> subscriber = new Subscriber<OrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // cancelDialog runs before the view callback in both branches, so the view handles
                // the outcome with the dialog already closed.
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(OrderBean orderBean) {
                cancelDialog();
                getMvpView().getOrderList(orderBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getOrderList(offset, limit, status, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }

    /**
     * payment_code is final because the anonymous subscriber captures it and hands it back with
     * the PayOrderBean, so the view gets the response together with the code it was requested
     * with.
     */
    public void payOrder(String orderId, final String payment_code, boolean isShowDialog) {
        if (isShowDialog)
            showDialog();
        Subscriber<PayOrderBean> subscriber = new Subscriber<PayOrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(PayOrderBean payOrderBean) {
                cancelDialog();
                getMvpView().payOrder(payOrderBean, payment_code);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().payOrder(orderId, payment_code, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) // 设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);

    }

    /**
     * Re-orders the given order_id with the stored token; the isShowDilog flag only decides
     * whether the dialog is opened before the request.
     */
    public void buyOrderAgain(String order_id, boolean isShowDilog) {
        if (isShowDilog)
            showDialog();
        Subscriber<BuyAgainBean> subscriber = new Subscriber<BuyAgainBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(BuyAgainBean buyAgainBean) {
                cancelDialog();
                // The second argument is always null when this presenter calls the view's
                // buyOrderAgain.
                getMvpView().buyOrderAgain(buyAgainBean, null);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getBuyOrderAgain(order_id, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) // 设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }

}
