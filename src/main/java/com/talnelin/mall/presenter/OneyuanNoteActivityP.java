/*
 * Fetches a NoteBean for a note_id and share_id and hands it to OneyuanNoteActivityV.
 * loadOneyuanNoteData builds an RxJava subscriber, registers it with the base presenter and then
 * subscribes it to the API observable, so either the bean or the error text reaches the view on
 * the main thread.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.NoteBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.OneyuanNoteActivityV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OneyuanNoteActivityP extends BasePresenter<OneyuanNoteActivityV> implements Callback<Object> {
    public OneyuanNoteActivityP(Context context) {
        super(context);
    }

    /**
     * Fetches one note for the current token, the given note_id and share_id. The subscriber is
     * registered through addSubscriber, like the other presenters.
     */
    public void loadOneyuanNoteData(String note_id, String share_id) {
        // Both callbacks run on the main thread because of observeOn below, so they can call the
        // view directly; onCompleted does nothing, and the view hears only from onNext or onError.
        Subscriber<NoteBean> subscriber = new Subscriber<NoteBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is reduced to its toString text, and the second argument
                        // is null here, unlike ProfileActivityP's list loads, which pass their
                        // status back.
                        getMvpView().onError(e.toString(), null);
                    }

                    @Override
                    public void onNext(NoteBean noteBean) {
                        getMvpView().getOneyuanNote(noteBean);
                    }
                };
        addSubscriber(subscriber);
        // The access token is read from SPHelper when the call is made, so a token stored after
        // this presenter was created is still sent.
        RetrofitInit.getApi().getOneyuanNoteData(SPHelper.getAccess_token() , note_id, share_id)
                .subscribeOn(Schedulers.io()) //设置请求网络数据过程在IO线程，对应一个IO线程池；
                .observeOn(AndroidSchedulers.mainThread()) // 设置接收结果回调在主线程
                .subscribe(subscriber);
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {

    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {

    }
}
