package com.talnelin.mall.presenter;

import com.talnelin.mall.retrofit.Transformers;

import rx.Subscriber;

/**
 * 错误统一以 Transformers.ApiException 交给子类
 */
public abstract class NewSubscriber<T> extends Subscriber<T> {

    @Override
    public final void onError(Throwable e) {
        onError(OnErrorHttpResponseFunc.toApiException(e));
    }

    protected abstract void onError(Transformers.ApiException apiException);
}
