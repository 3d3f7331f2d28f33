/*
 * Presenter for the album detail screen that loads album details from a full URL and posts a share
 * event to get share coins. Both methods follow the same pattern: optionally open a loading
 * dialog, build a Subscriber that closes the dialog and forwards either the result or the error
 * text to the view, register it with addSubscriber, then run the request on the IO scheduler with
 * delivery on the main thread.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.GetZhuanjiDetilBean;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.SpecialTopicActivityV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpecialTopicActivityP extends BasePresenter<SpecialTopicActivityV> {


    public SpecialTopicActivityP(Context context) {
        super(context);
    }

    /**
     * 获得专辑的详细信息
     *
     * @param url
     * @param tag
     */

    public void getZhuanjiDetailsBean(String url, boolean is, String tag, boolean isMore) {
        // The is flag only controls whether the dialog opens; tag and isMore are not used in the
        // request and are handed back to the view unchanged with the result.
        if (is) showDialog();
        Subscriber<GetZhuanjiDetilBean> s = new Subscriber<GetZhuanjiDetilBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(GetZhuanjiDetilBean getZhuanjiDetilBean) {
                cancelDialog();
                getMvpView().getZhuanjiDetilBean(getZhuanjiDetilBean, tag, isMore);
            }
        };

        addSubscriber(s);

        // The URL is passed through as given and no access token is added to this request.
        RetrofitInit.getApi().getZhuanjiDetilBean(url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);

    }

    /**
     * 分享功能
     *
     * @param share_type
     * @param is
     */
    public void getShareCoinBean(String share_type, boolean is) {
        if (is) showDialog();
        Subscriber<ShareCoinBean> s = new Subscriber<ShareCoinBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(ShareCoinBean shareCoinBean) {
                cancelDialog();
                getMvpView().getShareCoinBean(shareCoinBean);
            }
        };
        addSubscriber(s);

        // The share type is sent with the access token stored in SPHelper at the time of the call.
        RetrofitInit.getApi().postShareCoinBean(share_type, SPHelper.getAccess_token()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);

    }

}
