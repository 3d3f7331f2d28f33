/*
 * Loads profit data for the income screen: two paged lists selected by a status string and one
 * summary. loadIncomeAndOut and loadWILLIncome pass their status back to ProfileActivityV on
 * success and on failure, so results of loads with different statuses can be told apart.
 * loadIncomeAll sends only the token and reports errors with a null tag. Requests run on an IO
 * thread and results arrive on the main thread through subscribers registered with the base
 * presenter; the class also implements Retrofit's Callback<Object>, whose onResponse only logs the
 * body.
 */
package com.talnelin.mall.presenter;

import android.content.Context;
import android.util.Log;

import com.talnelin.mall.bean.ProfitIncomBean;
import com.talnelin.mall.bean.ProfitSummaryBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.ProfileActivityV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileActivityP extends BasePresenter<ProfileActivityV> implements Callback<Object>  {
    public ProfileActivityP(Context context) {
        super(context);
    }
    /**
     * status is final so both callbacks can return it; for example, loadIncomeAndOut("0", "20",
     * "2") that fails calls onError(message, "2"), which lets the view send the error to the list
     * it was loading.
     */
    public void loadIncomeAndOut(String offset, String limit, final String status) {
        Subscriber<ProfitIncomBean> subscriber = new Subscriber<ProfitIncomBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), status);
            }

            @Override
            public void onNext(ProfitIncomBean profitIncomBean) {
                getMvpView().getIncomeAndOut(profitIncomBean, status);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getMyIncomeOut(offset, limit, status, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }

    /**
     * Same shape as loadIncomeAndOut, but it calls getMyWILLIncome and delivers to the view's
     * getWillIncome, again tagged with status.
     */
    public void loadWILLIncome(String offset, String limit, final String status) {
        Subscriber<ProfitIncomBean> subscriber = new Subscriber<ProfitIncomBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), status);
            }

            @Override
            public void onNext(ProfitIncomBean profitIncomBean) {
                getMvpView().getWillIncome(profitIncomBean, status);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getMyWILLIncome(offset, limit, status, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }
    /**
     * The summary has no status, so its error carries null as the second argument.
     */
    public void loadIncomeAll() {
        Subscriber<ProfitSummaryBean> subscriber = new Subscriber<ProfitSummaryBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(ProfitSummaryBean profitSummaryBean) {
                getMvpView().getIncomeAll(profitSummaryBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getMyIncomeAll(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }
    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        Log.d("ProfileActivityP", "onResponse---" + response.body().toString());
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {

    }

}
