/*
 * Backs the personal-info screen: it edits single profile fields, reads the user profile and binds
 * a third-party account, each with one token-authenticated API call. Every method builds a
 * subscriber that forwards the bean or the error text to PersonalInfoActivityV, registers it with
 * the base presenter and subscribes it with the request on an IO thread and callbacks on the main
 * thread. No method here shows a progress dialog. modifySex and modifyName use the same
 * postModifyPersonInfo endpoint and differ only in which view callback gets the answer.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.OtherLoginBean;
import com.talnelin.mall.bean.UserInfoBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.PersonalInfoActivityV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人信息界面
 */

public class PersonalInfoActivityP extends BasePresenter<PersonalInfoActivityV> {

    public PersonalInfoActivityP(Context context) {
        super(context);
    }

    /**
     * field names the profile attribute and value carries its new content, both sent unchanged;
     * sex is not sent but is final so onNext can hand it back to the view alongside the response.
     */
    public void modifySex(String field, String value, final String sex) {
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
                getMvpView().modifySexResult(otherLoginBean, sex);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().postModifyPersonInfo(field, value, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same request as modifySex, but modifyNameResult receives only the response, so the new name
     * is not handed back to the view from here.
     */
    public void modifyName(String field, String value) {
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
                getMvpView().modifyNameResult(otherLoginBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().postModifyPersonInfo(field, value, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }

    /**
     * Reads the current user's profile through postUserProfile;
     * PersonalModifyPhoneActivtyP.getUserProfile makes the same call.
     */
    public void getProfileInfo() {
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
                getMvpView().getProfileInfo(userInfoBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().postUserProfile(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }

    /**
     * type and data are sent unchanged along with the access token, and the returned
     * OtherLoginBean goes to the view's bindThirdAccount.
     */
    public void bindThirdAccount(String type, String data) {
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
                getMvpView().bindThirdAccount(otherLoginBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().bindThirdAccount(type, data, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }


}
