/*
 * Resets a password by phone number and sends verification codes for that flow, forwarding results
 * to the view. modifyPwdByPhone and sendLoginCode subscribe with a plain Subscriber that closes
 * the dialog and passes either the bean or the exception text to the view. sendLoginCode2 sends
 * the same code request but routes it through MapServerResponseFunc and OnErrorHttpResponseFunc.
 * As a result, its subscriber receives failures as a Transformers.ApiException. None of the three
 * methods passes its subscriber to addSubscriber.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.BaseDataBean;
import com.talnelin.mall.bean.BaseLatestBean;
import com.talnelin.mall.bean.RegisterBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.retrofit.Transformers;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.ForgetPasswordV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPasswordP extends BasePresenter<ForgetPasswordV> {
    public ForgetPasswordP(Context context) {
        super(context);
    }

    /**
     * Arguments go out in the order phone, new password, verify code, then the access token read
     * from SPHelper when the call is made.
     */
    public void modifyPwdByPhone(String phone,String new_pwd, String verify_code,boolean isShowDialog){
        if (isShowDialog) {
            showDialog();
        }
        RetrofitInit.getApi().modifyPwbPhone(phone,new_pwd, verify_code, SPHelper
                .getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseLatestBean<RegisterBean.RegisterDataBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelDialog();
                        getMvpView().onError(e.toString(), null);
                    }

                    @Override
                    public void onNext(BaseLatestBean<RegisterBean.RegisterDataBean> dataBeanBaseLatestBean) {
                        cancelDialog();
                        // The view receives the BaseLatestBean wrapping RegisterDataBean as
                        // returned. Its contents are not checked here.
                        getMvpView().modifyPwdByPhone(dataBeanBaseLatestBean);
                    }
                });
    }


    /**
     * Same request and handling as BindMobileActvityP's sendLoginCode. errorTag is echoed back
     * with any failure so the view can tell which code request failed.
     */
    public void sendLoginCode(String mobile_phone, String type, String is_tts,boolean isShowDialog,final String errorTag){
        if (isShowDialog) {
            showDialog();
        }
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

    public void sendLoginCode2(String mobile_phone, String type, String is_tts, boolean isShowDialog, final String errorTag) {
        if (isShowDialog) {
            showDialog();
        }


        // observeOn comes before map and onErrorResumeNext, so both of those steps run on the
        // Android main thread rather than the IO thread.
        RetrofitInit.getApi().sendBindVerifyCode(mobile_phone, type, is_tts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new MapServerResponseFunc<BaseLatestBean<BaseDataBean>>() )
                .onErrorResumeNext(new OnErrorHttpResponseFunc())
                .subscribe(new NewSubscriber<BaseLatestBean<BaseDataBean>>() {
                    // This callback receives the ApiException instead of a raw Throwable. The
                    // dialog is closed and the view is told before apiException.showError runs.
                    @Override
                    protected void onError(Transformers.ApiException apiException) {
                        cancelDialog();
                        getMvpView().onError(apiException.toString(), errorTag);
                        apiException.showError();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(BaseLatestBean<BaseDataBean> sendCodeBean) {
                        cancelDialog();
                        getMvpView().sendLoginCode(sendCodeBean);
                    }
                });
    }
}
