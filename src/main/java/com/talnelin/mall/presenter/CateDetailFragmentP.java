/*
 * Loads category data for a paged category screen, in one form scoped to a class id and one
 * without. Both overloads send the same two fixed string arguments plus the index as text. They
 * return that index to the view alongside the result, so the view can match each response to the
 * request that produced it. The dialog is opened only when requested and closed only in that case,
 * after the view has received the data or the error.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.CategoryInfoNewBean;
import com.talnelin.mall.bean.CategoryNewBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.view.CateDetailFragmentV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CateDetailFragmentP extends BasePresenter<CateDetailFragmentV> {
    public CateDetailFragmentP(Context context) {
        super(context);
    }

    /**
     * The anonymous subscriber reads isShowDialog and index directly. Java allows this because
     * neither parameter is reassigned in the method.
     */
    public void getCate(int index, String classId, boolean isShowDialog) {
        if (isShowDialog) {
            showDialog();
        }

        final Subscriber<CategoryInfoNewBean> subscriber = new Subscriber<CategoryInfoNewBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The view is told about the failure first, then the dialog is closed, and only
                // when this call opened it.
                getMvpView().onError(e.toString(), null);
                if (isShowDialog) {
                    cancelDialog();
                }
            }

            @Override
            public void onNext(CategoryInfoNewBean cateInfoDatas) {
                getMvpView().getCateInfoNewData(cateInfoDatas, index);
                if (isShowDialog) {
                    cancelDialog();
                }
            }
        };
        addSubscriber(subscriber);
        // "10" and "0" go out unchanged on every call. Only index, sent as its decimal string, and
        // classId vary between requests.
        RetrofitInit.getApi().postCategoryInfoNewBean("10", "0", String.valueOf(index), classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same flow as the classId overload, but it calls postCategoryNewBean without a class id and
     * reports through getCateData instead of getCateInfoNewData.
     */
    public void getCate(int index, boolean isShowDialog) {
        if (isShowDialog) {
            showDialog();
        }

        final Subscriber<CategoryNewBean> subscriber = new Subscriber<CategoryNewBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
                if (isShowDialog) {
                    cancelDialog();
                }
            }

            @Override
            public void onNext(CategoryNewBean cateDatas) {
                getMvpView().getCateData(cateDatas, index);
                if (isShowDialog) {
                    cancelDialog();
                }
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().postCategoryNewBean("10", "0", String.valueOf(index))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
