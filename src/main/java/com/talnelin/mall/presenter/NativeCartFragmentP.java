/*
 * Presenter for the cart fragment: it deletes cart entries, loads the cart, loads a page into an
 * EmptyCartBean and checks out selected items. Each call sends the stored access token, runs on
 * the io scheduler and reports to NativeCartFragmentV on the main thread. The delete and checkout
 * calls show no dialog and call onErrorToast after the view's onError. The two load calls take an
 * isShowDialog flag and a tag, and the tag comes back with errors.
 */
package com.talnelin.mall.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.talnelin.mall.bean.BaseRetBean;
import com.talnelin.mall.bean.CartCheckoutBean;
import com.talnelin.mall.bean.CartListBean;
import com.talnelin.mall.bean.CheckoutItem;
import com.talnelin.mall.bean.EmptyCartBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.NativeCartFragmentV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 显示购物车中商品的Fragment的presenter
 */

public class NativeCartFragmentP extends BasePresenter<NativeCartFragmentV> {
    public NativeCartFragmentP(Context context) {
        super(context);
    }

    /**
     * Deletes cart entries by their integer ids and passes the server's BaseRetBean to the view's
     * deleteCartsGoods.
     */
    public void deleteCartsGoods(List<Integer> idList) {
        Subscriber<BaseRetBean> subscriber = new Subscriber<BaseRetBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
                onErrorToast();
            }

            @Override
            public void onNext(BaseRetBean retBean) {
                getMvpView().deleteCartsGoods(retBean);
            }
        };
        addSubscriber(subscriber);
        // Gson turns the whole id list into one JSON array string, so ids 3 and 7 are sent as
        // "[3,7]".
        String idListString = new Gson().toJson(idList);
        RetrofitInit.getApi().deleteCarts(idListString, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getAllCartsGoods(boolean isShowDialog, final String tag) {
        if (isShowDialog) showDialog();
        Subscriber<CartListBean> subscriber = new Subscriber<CartListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), tag);
                // The dialog is closed only when this call opened it, unlike the presenters that
                // call cancelDialog unconditionally.
                if (isShowDialog) cancelDialog();
            }

            @Override
            public void onNext(CartListBean retBean) {
                getMvpView().getAllCartsGoods(retBean);
                if (isShowDialog) cancelDialog();
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi().getAllCartsGoods(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Loads a page into an EmptyCartBean, with limit and offset taken as ints.
     */
    public void getEmptyCartsGoods(int limit, int offset, final String tag,
                                   boolean isShowDialog) {
        if (isShowDialog) showDialog();
        Subscriber<EmptyCartBean> subscriber = new Subscriber<EmptyCartBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), tag);
                if (isShowDialog) cancelDialog();
            }

            @Override
            public void onNext(EmptyCartBean retBean) {
                // tag is returned with a successful result too, not only with errors.
                getMvpView().getEmptyCart(retBean, tag);
                if (isShowDialog) cancelDialog();
            }
        };
        addSubscriber(subscriber);
        // The API takes offset before limit, both turned into strings; limit 10 with offset 20
        // sends "20" and then "10".
        RetrofitInit.getApi().getEmptyCartsGoods(String.valueOf(offset), String.valueOf(limit), SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Checks out the selected cart items by flattening them into one form map whose keys use the
     * bracketed items[i][field] form.
     */
    public void checkoutCartsGoods(List<CheckoutItem> items) {
        Subscriber<CartCheckoutBean> subscriber = new Subscriber<CartCheckoutBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
                onErrorToast();
            }

            @Override
            public void onNext(CartCheckoutBean retBean) {
                getMvpView().checkout(retBean);
            }
        };
        addSubscriber(subscriber);
        Map<String, String> itemsData = new HashMap<>();
        // The access token travels inside the map rather than as a separate argument, and type is
        // always the literal "cart".
        itemsData.put("access_token", SPHelper.getAccess_token());
        itemsData.put("type", "cart");
        // Each item i adds three keys: items[i][count], items[i][product_id] and items[i][sku_id].
        // Two items give six item keys plus access_token and type, eight entries in all, and an
        // empty list sends only those last two.
        for (int i = 0; i < items.size(); i++) {
            StringBuffer countBuffer = new StringBuffer();
            countBuffer.append("items[").append(i).append("][count]");
            itemsData.put(countBuffer.toString(), items.get(i).count);

            StringBuffer product_idBuffer = new StringBuffer();
            product_idBuffer.append("items[").append(i).append("][product_id]");
            itemsData.put(product_idBuffer.toString(), items.get(i).product_id);

            StringBuffer sku_idBuffer = new StringBuffer();
            sku_idBuffer.append("items[").append(i).append("][sku_id]");
            // A null sku_id is replaced by "0" before sending; the assignment writes into the
            // caller's CheckoutItem, so the list still holds "0" after this call returns.
            if (items.get(i).sku_id == null) {
                items.get(i).sku_id = "0";
            }
            itemsData.put(sku_idBuffer.toString(), items.get(i).sku_id);
        }
        RetrofitInit.getApi().checkoutCartsGoods(itemsData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
