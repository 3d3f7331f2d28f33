/*
 * Loads one page of the discover listing for a zone and hands it to the view, with an optional
 * loading dialog.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.DiscoverBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.SightFragmentV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SightFragmentP extends BasePresenter<SightFragmentV> {

    public SightFragmentP(Context context) {
        super(context);
    }

    public void getSightData(String zone, boolean showDialog, int offset, int limit) {

        if (showDialog) showDialog();

        Subscriber<DiscoverBean> s = new Subscriber<DiscoverBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The dialog is closed on error and on success whether or not this call opened it.
                cancelDialog();
                getMvpView().onError(e.toString(),null);
            }

            @Override
            public void onNext(DiscoverBean bean) {
                cancelDialog();
                getMvpView().getSigthData(bean);
            }
        };
        addSubscriber(s);

        // Offset and limit go out as strings, and the access token is read from SPHelper at call
        // time, so a page from offset 20 with limit 10 is sent as "20" and "10".
        RetrofitInit.getApi().getSightBeanData(zone, String.valueOf(offset), String.valueOf(limit), SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);

    }
}
