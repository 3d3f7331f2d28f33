/*
 * Loads one page of wallet records, ten per request starting at the given offset, and reports
 * success or failure to the view.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.ResponseBean;
import com.talnelin.mall.bean.WalletBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.WalletV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WalletP extends BasePresenter<WalletV> {
    public WalletP(Context context) {
        super(context);
    }

    public void loadWalletData(int offset) {
        Subscriber<ResponseBean<WalletBean>> s = new Subscriber<ResponseBean<WalletBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Uses the exception's message rather than toString, so the text carries no class
                // name prefix.
                getMvpView().onError(e.getMessage(), null);
            }

            @Override
            public void onNext(ResponseBean<WalletBean> walletBeanResponseBean) {
                // A delivered response can still fail: isSuccess decides, and on failure the msg
                // carried in data is shown as the error.
                if (walletBeanResponseBean.isSuccess())
                    getMvpView().loadSuccess(walletBeanResponseBean.data);
                else getMvpView().onError(walletBeanResponseBean.data.msg, null);
            }
        };

        addSubscriber(s);


        // Page size is fixed at 10 here; offset is passed on from the caller unchanged, with the
        // token read from SPHelper at call time.
        RetrofitInit.getApi().getWallet(SPHelper.getAccess_token(), 10, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);

    }
}
