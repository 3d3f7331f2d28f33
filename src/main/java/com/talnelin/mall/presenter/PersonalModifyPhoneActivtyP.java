/*
 * Handles the phone-number screens: changing the mobile number, binding a number with a login
 * code, sending a verification code and reading the user profile. Each method sends one API
 * request, registers its subscriber with the base presenter and forwards either the returned bean
 * or the error text to PersonalModifyPhoneActivtyV on the main thread. changePhoneNumber and
 * bindPhoneNumber both take a verify_code, which sendVerifyCode is the method here that asks the
 * API for. None of these methods shows a progress dialog.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.OtherLoginBean;
import com.talnelin.mall.bean.UserInfoBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.PersonalModifyPhoneActivtyV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalModifyPhoneActivtyP extends BasePresenter<PersonalModifyPhoneActivtyV> {

    public PersonalModifyPhoneActivtyP(Context context) {
        super(context);
    }

    /**
     * Unlike bindPhoneNumber, this request carries the access token stored in SPHelper along with
     * the new mobile and its verify_code.
     */
    public void changePhoneNumber(String mobile, String verify_code) {
        Subscriber<OtherLoginBean> subscriber = new Subscriber<OtherLoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(OtherLoginBean otherLoginBean) {
                getMvpView().changePhoneNumber(otherLoginBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().changePhoneNumber(mobile, verify_code, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }

    /**
     * This request sends login_code, mobile and verify_code and never reads SPHelper, so it does
     * not depend on a token having been stored.
     */
    public void bindPhoneNumber(String login_code, String mobile, String verify_code) {
        Subscriber<OtherLoginBean> subscriber = new Subscriber<OtherLoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(OtherLoginBean otherLoginBean) {
                getMvpView().bindPhoneNumber(otherLoginBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().bindPhoneNumber(login_code, mobile, verify_code)
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }

    /**
     * mobile and type are sent unchanged; the third argument to sendVerifyCode is null and
     * SPHelper is not read, so no stored state is needed.
     */
    public void sendVerifyCode(String mobile, String type) {
        Subscriber<OtherLoginBean> subscriber = new Subscriber<OtherLoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(OtherLoginBean otherLoginBean) {
                // A verification-code request is answered with the same OtherLoginBean type used
                // by the change and bind requests.
                getMvpView().sendVerifyCode(otherLoginBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().sendVerifyCode(mobile, type, null)
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }

    /**
     * Same postUserProfile call as PersonalInfoActivityP.getProfileInfo, delivered to this view's
     * getUserProfile.
     */
    public void getUserProfile() {
        Subscriber<UserInfoBean> subscriber = new Subscriber<UserInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(UserInfoBean userInfoBean) {
                getMvpView().getUserProfile(userInfoBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().postUserProfile(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }

}
