package com.talnelin.mall.presenter;

import android.app.Dialog;
import android.content.Context;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.DialogUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.view.MvpView;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * presenter 基类：持有界面、加载框，并记录经 addSubscriber 登记的订阅，detachView 时全部取消，
 * 界面离开后不再收到回调。
 */
public class BasePresenter<V extends MvpView> implements Presenter<V> {

    protected final Context context;
    private V mvpView;
    private Dialog dialog;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void detachView() {
        mvpView = null;
        subscriptions.clear();
        cancelDialog();
    }

    public V getMvpView() {
        return mvpView;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    /** 登记订阅，detachView 时取消 */
    protected void addSubscriber(Subscriber<?> subscriber) {
        subscriptions.add(subscriber);
    }

    /** 显示加载框（返回键可关闭） */
    protected void showDialog() {
        try {
            if (dialog == null) {
                dialog = DialogUtils.createLoadingDialog(context);
                dialog.setCancelable(true);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // context 不是可见的 Activity 时显示不了，请求照常进行
            LogUtils.e("BasePresenter", "showDialog: " + e);
        }
    }

    protected void cancelDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /** 通用的网络失败提示 */
    protected void onErrorToast() {
        ToastUtils.showText(context, context.getString(R.string.str_network_fail));
    }
}
