/*
 * Loads the discover page's category list and its paged content. Both results are delivered to the
 * same view method, getDiscoverBean, so the view receives DiscoverBean objects with no marker of
 * which request produced them. Each request carries the access token from SPHelper and passes
 * through a map step that returns its input unchanged. It runs on the IO scheduler and delivers on
 * the Android main thread. A progress dialog is shown only when the caller asks.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.DiscoverBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.DiscoverFragmentV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DiscoverFragmentP extends BasePresenter<DiscoverFragmentV> {
    public DiscoverFragmentP(Context context) {
        super(context);
    }

    /**
     * The category request goes through getHomePageCates, with the access token as its only
     * argument.
     */
    public void loadDiscovePageCates( boolean isShowDialog) {
        if (isShowDialog) {
            showDialog();
        }
        Subscriber<DiscoverBean> subscriber = new Subscriber<DiscoverBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
                if (isShowDialog) {
                    cancelDialog();
                }
            }

            @Override
            public void onNext(DiscoverBean discoverBean) {
                // On success the view is updated first, and the dialog is closed afterwards only
                // when this call opened it.
                getMvpView().getDiscoverBean(discoverBean);
                if (isShowDialog) {
                    cancelDialog();
                }
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getHomePageCates(SPHelper.getAccess_token())
                .map(new Func1<DiscoverBean, DiscoverBean>() {
                    @Override
                    public DiscoverBean call(DiscoverBean discoverBean) {
                        return discoverBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * page, pageSize and type are forwarded as strings exactly as given, followed by the access
     * token. Their values are not checked here, so an empty or non-numeric page goes to the server
     * unchanged.
     */
    public void loadDiscovePageData(String page, String pageSize, String type, boolean isShowDialog) {
        if (isShowDialog) {
            showDialog();
        }
        Subscriber<DiscoverBean> subscriber = new Subscriber<DiscoverBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
                if (isShowDialog) {
                    cancelDialog();
                }
            }

            @Override
            public void onNext(DiscoverBean discoverBean) {
                getMvpView().getDiscoverBean(discoverBean);
                if (isShowDialog) {
                    cancelDialog();
                }
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getHomePageData(page, pageSize, type, SPHelper
                .getAccess_token())
                .map(new Func1<DiscoverBean, DiscoverBean>() {
                    @Override
                    public DiscoverBean call(DiscoverBean discoverBean) {
                        return discoverBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
