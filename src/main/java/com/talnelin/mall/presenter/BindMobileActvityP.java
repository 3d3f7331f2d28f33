/*
 * Requests a phone verification code and then binds the phone number, which the view handles as a
 * login. Each call optionally shows a progress dialog and runs its request on the IO scheduler. It
 * delivers the response on the Android main thread, then closes the dialog before passing either
 * the bean or the exception text to the view. sendLoginCode passes the caller's errorTag back on
 * failure, while doDynamicLogin passes null.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.BaseDataBean;
import com.talnelin.mall.bean.BaseLatestBean;
import com.talnelin.mall.bean.RegisterBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.BindMobilePhoneV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 说明：绑定手机
 */
public class BindMobileActvityP extends BasePresenter<BindMobilePhoneV> {
    public BindMobileActvityP(Context context) {
        super(context);
    }


    /**
     * errorTag is handed back unchanged with any failure, so the view can tell a failed code
     * request from its other errors. This subscriber is created inline and is not passed to
     * addSubscriber.
     */
    public void sendLoginCode(String mobile_phone, String type, String is_tts,boolean isShowDialog,final String errorTag){
        if (isShowDialog) {
            showDialog();
        }
        // The code request sends only the phone number, type and is_tts values as given, with no
        // access token.
        RetrofitInit.getApi().sendBindVerifyCode(mobile_phone,type,is_tts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseLatestBean<BaseDataBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelDialog();
                        getMvpView().onError(e.toString(), errorTag);
                    }

                    @Override
                    public void onNext(BaseLatestBean<BaseDataBean> sendCodeBean) {
                        cancelDialog();
                        getMvpView().sendLoginCode(sendCodeBean);
                    }
                });
    }

    /**
     * 绑定手机号，做登录
     *
     * @param isShowDialog
     * @param user_mobile
     * @param verify_code
     * @param third_type
     * @param third_id
     * @param cache_key
     * @param user_device
     * @param source_code
     */
        public void doDynamicLogin(String user_mobile, String verify_code, String third_type, String third_id,
                                   String cache_key, String user_device, String source_code, boolean isShowDialog) {
            // The dialog is shown only when the caller asks, but both callbacks below call
            // cancelDialog regardless.
            if (isShowDialog) {
                showDialog();
            }
            Subscriber<RegisterBean> subscriber = new Subscriber<RegisterBean>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed bind reports a null tag, unlike sendLoginCode, so the view cannot
                    // separate it from other untagged errors by tag.
                    cancelDialog();
                    getMvpView().onError(e.toString(), null);
                }

                @Override
                public void onNext(RegisterBean sendCodeBean) {
                    cancelDialog();
                    getMvpView().doDynamicLogin(sendCodeBean);
                }
            };
            addSubscriber(subscriber);
            // The current access token from SPHelper is appended after the seven bind arguments,
            // in the order the parameters are declared.
            RetrofitInit.getApi().bindMobile(user_mobile, verify_code, third_type, third_id, cache_key, user_device, source_code, SPHelper
                    .getAccess_token()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);

    }
}
