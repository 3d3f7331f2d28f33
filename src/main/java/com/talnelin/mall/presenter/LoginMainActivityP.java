/*
 * Presenter for the login screen, covering third-party OAuth login, fetching a Sina Weibo user
 * profile and asking whether a pop-up should follow login. Each method can show the loading dialog
 * first, subscribes on the io scheduler and observes on the main thread. It closes the dialog in
 * both onNext and onError before calling LoginMainActivityV. The stored access token is added to
 * the OAuth and pop-up requests, while the Weibo request uses the token the caller supplies.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.HomeDialogBean;
import com.talnelin.mall.bean.RegisterBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.LoginMainActivityV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 显示登陆界面的Activity的presenter
 */

public class LoginMainActivityP extends BasePresenter<LoginMainActivityV> {
    public LoginMainActivityP(Context context) {
        super(context);
    }

    /**
     * Sends the third-party login data to oauth_url along with openid, device and generalize;
     * platForm is not sent to the server but is captured by the subscriber and handed back with
     * the RegisterBean, so the view knows which platform the result belongs to.
     */
    public void doOauthVerify(String oauth_url, String data,
                              String openid,String device, String generalize,
                              boolean isShowLoadingDialog, final String platForm) {
        if (isShowLoadingDialog) {
            showDialog();
        }
        Subscriber<RegisterBean> subscriber = new Subscriber<RegisterBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(RegisterBean data) {
                cancelDialog();
                getMvpView().doOauthVerify(data,platForm);
            }
        };

        addSubscriber(subscriber);
        RetrofitInit.getApi().doOauthVerify(oauth_url, data, openid, device, generalize, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Fetches the Weibo profile for uid with the caller's access_token rather than the stored one;
     * the response is typed as Object and passed on unparsed, so the view must interpret it.
     */
    public void getSinaWeiboUserInfo(String uid, String access_token, boolean isShowDialog) {
        if (isShowDialog) showDialog();
        Subscriber<Object> subscriber = new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(Object weiboInfo) {
                cancelDialog();
                getMvpView().getSinaUserinfo(weiboInfo);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getSinaWeiboUserInfo(uid, access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 是否弹出弹窗
     */

    public void isJumpAfterLogin(boolean isShowLoadingDialog, final String tipForSwitchAction){
        // tipForSwitchAction is used only on failure, as the tag passed to onError, so the view
        // can match that error to this call.
        if (isShowLoadingDialog) {
            showDialog();
        }
        Subscriber<HomeDialogBean> subscriber = new Subscriber<HomeDialogBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), tipForSwitchAction);
            }

            @Override
            public void onNext(HomeDialogBean data) {
                cancelDialog();
                // On success the HomeDialogBean goes to the view, which decides from it whether to
                // show the pop-up.
                getMvpView().isJumpAfterLogin(data);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().isJumpAfterLogin(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
