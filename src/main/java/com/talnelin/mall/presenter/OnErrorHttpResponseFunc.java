package com.talnelin.mall.presenter;

import com.google.gson.JsonParseException;
import com.talnelin.mall.constant.ErrorCode;
import com.talnelin.mall.retrofit.Transformers;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;
import rx.functions.Func1;

/**
 * onErrorResumeNext 用：把请求链上的任何错误换成 Transformers.ApiException 再交给订阅者
 */
public class OnErrorHttpResponseFunc<T> implements Func1<Throwable, Observable<T>> {

    @Override
    public Observable<T> call(Throwable throwable) {
        return Observable.error(toApiException(throwable));
    }

    static Transformers.ApiException toApiException(Throwable throwable) {
        if (throwable instanceof Transformers.ApiException) {
            return (Transformers.ApiException) throwable;
        }
        if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            return new Transformers.ApiException(ErrorCode.NETWORD_ERROR, "网络错误（HTTP " + e.code() + "）", e);
        }
        if (throwable instanceof IOException) {
            return new Transformers.ApiException(ErrorCode.NETWORD_ERROR, "网络连接失败，请检查网络", throwable);
        }
        if (throwable instanceof JsonParseException || throwable instanceof IllegalStateException) {
            return new Transformers.ApiException(ErrorCode.PARSE_ERROR, "数据解析错误", throwable);
        }
        return new Transformers.ApiException(ErrorCode.UNKNOWN, "未知错误", throwable);
    }
}
