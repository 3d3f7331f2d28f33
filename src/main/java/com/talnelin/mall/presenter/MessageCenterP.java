/*
 * Presenter for the message centre: getMessageList loads a page of messages and changeMsgStatus
 * changes the status of one message. Each sends the stored access token and returns its bean to
 * MessageCenterV on the main thread. Errors reach onError with a null tag.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.BaseBean;
import com.talnelin.mall.bean.MessageBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.MessageCenterV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity的presenter
 */

public class MessageCenterP extends BasePresenter<MessageCenterV> {
    public MessageCenterP(Context context) {
        super(context);
    }

    /**
     * isRefresh is not sent to the server; the subscriber captures it and returns it with the
     * MessageBean, so the view can choose between replacing the list and appending a page.
     */
    public void getMessageList(String is_get_bonus_msgs,String limit, String offset, String type,
                               boolean isShowDialog,boolean isRefresh) {
        if (isShowDialog) showDialog();
        Subscriber<MessageBean> subscriber = new Subscriber<MessageBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(MessageBean messageBean) {
                cancelDialog();
                getMvpView().getMsgList(messageBean,isRefresh);
            }
        };
        addSubscriber(subscriber);
        // Arguments go out as is_get_bonus_msgs, type, offset, limit, which reverses the
        // signature's order of limit, offset and type; limit "20", offset "40" and type "1" reach
        // the API as "1", "40", "20".
        RetrofitInit.getApi().getMessageList(is_get_bonus_msgs, type, offset, limit, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Changes a message's status without any dialog; isNeedRefresh is echoed back to the view's
     * changeMsgStatus together with the BaseBean.
     */
    public void changeMsgStatus(String user_id, String message_id,boolean isNeedRefresh) {
        Subscriber<BaseBean> subscriber = new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(BaseBean orderBean) {
                getMvpView().changeMsgStatus(orderBean,isNeedRefresh);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().changeMessageStatus(user_id,message_id,SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
