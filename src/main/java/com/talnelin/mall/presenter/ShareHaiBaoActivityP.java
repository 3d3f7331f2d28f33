/*
 * Presenter for the poster sharing screen that fetches poster details, share coins, user info, a
 * share id and group-buy poster data, each as an Rx request run on the IO scheduler and delivered
 * on the main thread. Every request subscribes this same object as its observer, so onNext tells
 * results apart by their runtime type and forwards each to the matching view method. The
 * isShowDialog flag is shared by all requests: whichever dialog-closing result or error arrives
 * first dismisses the dialog and clears the flag, so overlapping requests share a single tracked
 * loading dialog.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.talnelin.mall.bean.GetShareIdBean;
import com.talnelin.mall.bean.GroupbuyHaibaoBean;
import com.talnelin.mall.bean.HaiBaoDetilBean;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.bean.UserInfoBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.view.ShareHaiBaoActivityV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareHaiBaoActivityP extends BasePresenter<ShareHaiBaoActivityV> implements Callback<Object>, Observer<Object> {

    /**
     * True only while a loading dialog opened by showNetWorkDialog is still up, so that
     * cancleNetWorkDialog skips the cancel when no dialog was shown.
     */
    private boolean isShowDialog;

    public ShareHaiBaoActivityP(Context context) {
        super(context);
    }

    /**
     * 获得海报详情
     *
     * @param id
     * @param type
     * @param access_token
     * @param isShowDialog
     */
    public void getHaiBaoDetilData(String id, String type, String access_token, boolean isShowDialog) {
        showNetWorkDialog(isShowDialog);
        // The cast lets this Observer<Object> subscribe to the typed stream; the result comes back
        // through onNext and is routed there by its class.
        RetrofitInit.getApi().getHaibaoDetilData(id, type, access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((rx.Observer<? super HaiBaoDetilBean>) this);
    }

    /**
     * 获得分享的金币
     *
     * @param type
     * @param access_token
     * @param isShowDialog
     */
    public void getShareCoins(String type, String access_token, boolean isShowDialog) {
        showNetWorkDialog(isShowDialog);
        RetrofitInit.getApi().getShareCoins(type, access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((rx.Observer<? super ShareCoinBean>) this);
    }

    /**
     * 获得用户基本信息
     *
     * @param access_token
     * @param isShowDialog
     */
    public void getUserInfoBaseData(String access_token, boolean isShowDialog) {
        showNetWorkDialog(isShowDialog);
        RetrofitInit.getApi().getUserInfoBaseData(access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((rx.Observer<? super UserInfoBean>) this);
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {

    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {

    }

    /**
     * 获得分享ID
     *
     * @param element_id
     * @param element_name
     * @param share_url
     * @param type
     * @param access_token
     */
    public void getShareId(String element_id, String element_name, String share_url, String type, String access_token) {
        // No dialog is opened here, and the GetShareIdBean branch of onNext does not close one
        // either.
        RetrofitInit.getApi().getShareId(element_id, element_name, share_url, type, access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((rx.Observer<? super GetShareIdBean>) this);

    }

    public void getGroupHaibaoData(String share_id, String access_token, boolean isShowDialog) {
        showNetWorkDialog(isShowDialog);
        RetrofitInit.getApi().getGroupbuyHaiBaoData(share_id, access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((rx.Observer<? super GroupbuyHaibaoBean>) this);

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Any failing request ends here, so the view gets the exception text and the loading
        // dialog is closed if one was open.
        getMvpView().onError(e.toString(), null);
        cancleNetWorkDialog();
    }

    @Override
    public void onNext(Object o) {
        // A value of none of these types is dropped and leaves any open dialog in place.
        if (o instanceof HaiBaoDetilBean) {
            HaiBaoDetilBean bean = (HaiBaoDetilBean) o;
            getMvpView().getHaiBaoDetilData(bean);
            cancleNetWorkDialog();
        } else if (o instanceof ShareCoinBean) {
            ShareCoinBean bean = (ShareCoinBean) o;
            getMvpView().getShareCoins(bean);
            cancleNetWorkDialog();
        } else if (o instanceof UserInfoBean) {
            UserInfoBean bean = (UserInfoBean) o;
            getMvpView().getUserInfoData(bean);
            cancleNetWorkDialog();
        } else if (o instanceof GetShareIdBean) {
            GetShareIdBean bean = (GetShareIdBean) o;
            getMvpView().getShareId(bean);
        } else if (o instanceof GroupbuyHaibaoBean) {
            GroupbuyHaibaoBean bean = (GroupbuyHaibaoBean) o;
            getMvpView().getGroupbuyHaibaoData(bean);
            cancleNetWorkDialog();
        }

    }

    /**
     * Shows the dialog and raises the flag only when asked; passing false leaves the flag as it
     * was, so a dialog from an earlier call stays tracked.
     */
    private void showNetWorkDialog(boolean is) {
        if (is) {
            showDialog();
            this.isShowDialog = is;
        }
    }

    /**
     * Dismisses at most once per shown dialog: the flag is cleared so a later result or error does
     * not call cancelDialog again.
     */
    private void cancleNetWorkDialog() {
        if (isShowDialog) {
            cancelDialog();
            isShowDialog = false;
        }
    }
}
