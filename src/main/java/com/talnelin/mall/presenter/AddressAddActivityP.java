/*
 * Loads one saved address and submits a new address for the address-editing screen, and hands each
 * result to the attached view. Both calls follow the same sequence. Each optionally shows a
 * progress dialog, builds a subscriber that closes the dialog and forwards either the bean or the
 * error text, and registers it with addSubscriber. It then starts the request on the IO scheduler,
 * with callbacks delivered on the Android main thread so the view can be updated directly.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.AddressAddBean;
import com.talnelin.mall.bean.AddressInfoBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.AddressAddActivityV;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressAddActivityP extends BasePresenter<AddressAddActivityV> {
    public AddressAddActivityP(Context context) {
        super(context);
    }

    /**
     * The access token is read from SPHelper at the moment the request is built and sent with
     * address_id.
     */
    public void getAddressInfo(String address_id,boolean isShowDialog) {
        if (isShowDialog) {
            showDialog();
        }
        Subscriber<AddressInfoBean> subscriber = new Subscriber<AddressInfoBean>() {
            @Override
            public void onCompleted() {
            }

            // Failures reach the view as the exception's toString text with a null tag.
            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(AddressInfoBean addressInfoBean) {
                cancelDialog();
                getMvpView().getAddressInfo(addressInfoBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getAddressInfo(address_id, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * No token is added here. Unlike getAddressInfo, everything this request carries comes from
     * pageMap as the caller filled it.
     */
    public void addAddress(Map<String, String> pageMap, boolean isShowDialog) {
        if (isShowDialog) {
            showDialog();
        }
        Subscriber<AddressAddBean> subscriber = new Subscriber<AddressAddBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(AddressAddBean addressAddBean) {
                cancelDialog();
                getMvpView().addAddress(addressAddBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().addAddress(pageMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
