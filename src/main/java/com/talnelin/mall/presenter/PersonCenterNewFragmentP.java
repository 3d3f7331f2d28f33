/*
 * Loads the personal-centre data for the stored access token and passes the PersonalCenterBean or
 * the error text to PersonCenterNewFragmentV, optionally inside a progress dialog.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.PersonalCenterBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.PersonCenterNewFragmentV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人中心界面
 */

public class PersonCenterNewFragmentP extends BasePresenter<PersonCenterNewFragmentV> {

    public PersonCenterNewFragmentP(Context context) {
        super(context);

    }

    /**
     * isShowDialog is captured by the subscriber, so the same flag decides both whether the dialog
     * opens here and whether the callbacks close it; a call with false never touches the dialog.
     */
    public void getPesonalMenu( boolean isShowDialog) {
        if (isShowDialog)
            showDialog();
        Subscriber<PersonalCenterBean> subscriber = new Subscriber<PersonalCenterBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Unlike OrderActivityP, the view is told about the outcome before the dialog is
                // closed.
                getMvpView().onError(e.toString(), null);

                if (isShowDialog)
                    cancelDialog();
            }

            @Override
            public void onNext(PersonalCenterBean personalCenterBean) {
                getMvpView().getPesonalMenu(personalCenterBean);
                if (isShowDialog)
                    cancelDialog();
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getPersonCenterInfo(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }
}
