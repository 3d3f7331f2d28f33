/*
 * Presenter for the red-packet detail screen: it fetches the detail bean and sends a donation to a
 * phone number. Both requests can show the loading dialog first, run on the io scheduler and
 * deliver either the result or the exception text to HongBaoDetailsActivityV on the main thread.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.BonusDetilBean;
import com.talnelin.mall.bean.DonationBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.HongBaoDetailsActivityV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity的presenter
 */

public class HongBaoDetailActivityP extends BasePresenter<HongBaoDetailsActivityV> {
    public HongBaoDetailActivityP(Context context) {
        super(context);
    }

    /**
     * 获取红包详情的信息
     */
    public void getHongBaoDetails(String url,String id,boolean isShowDialog) {
        // The dialog is shown only on request. Both callbacks still call cancelDialog even when
        // isShowDialog was false.
        if (isShowDialog) showDialog();
        Subscriber<BonusDetilBean> subscriber = new Subscriber<BonusDetilBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(BonusDetilBean bonusDetilBean) {
                // The dialog is closed before the view is notified, the reverse of the order in
                // the goods presenter, so it is already gone when the view reacts.
                cancelDialog();
                getMvpView().getHongBaoTetails(bonusDetilBean);
            }
        };
        addSubscriber(subscriber);
        // url and id are passed to the API as given, followed by the stored access token.
        RetrofitInit.getApi().getHongBaoTetails(url,id, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Donates the packet identified by id to the user with mobile_number; the API receives id,
     * then the stored access token, then mobile_number, so the token sits between the two caller
     * values.
     */
    public void donateFriends(String id,String mobile_number,boolean isShowDialog) {
        if (isShowDialog) showDialog();
        Subscriber<DonationBean> subscriber = new Subscriber<DonationBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(DonationBean bonusDetilBean) {
                cancelDialog();
                getMvpView().donateFriends(bonusDetilBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().postDonationBean(id,SPHelper.getAccess_token(),mobile_number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
