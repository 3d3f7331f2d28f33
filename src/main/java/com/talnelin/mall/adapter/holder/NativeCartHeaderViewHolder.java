/*
 * Binds one store header row of the shopping cart. The caller assigns the public view fields and
 * both callbacks, then calls setData for each store. setData shows the store's name, image and
 * edit label. It also wires a check toggle that flips the store's selection flag, persists the
 * cart through the save callback and then tells the optional check listener.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.CartStoreBean;
import com.talnelin.mall.utils.GlideUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

public class NativeCartHeaderViewHolder{

    public View ll_store;

    public TextView tv_store_name;

    public ImageView iv_store_img;

    public ImageView btn_store_check;

    public TextView btn_edit;

    /**
     * Called unconditionally on each check toggle, so it must be set before the user can tap the
     * check button.
     */
    public OnSaveJsonCallBack onSaveJsonCallBack;

    /**
     * Optional; the toggle skips notification while it is null.
     */
    OnCheckListener onCheckListener = null;

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    /**
     * Every view field must already be assigned; a store marked out hides the whole store row but
     * is still bound.
     */
    public void setData(final CartStoreBean storeBean) {

        if (storeBean.is_out) {
            ll_store.setVisibility(View.GONE);
        } else {
            ll_store.setVisibility(View.VISIBLE);
        }
        ll_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(ll_store.getContext(), storeBean.url);
            }
        });

        // The image loads into iv_store_img, using the check button's context only as the context
        // for the request.
        GlideUtils.showImage(btn_store_check.getContext(), storeBean.image, iv_store_img);

        if (!storeBean.is_edit_mode) {
            btn_edit.setText(R.string.edit);
        } else {
            btn_edit.setText(R.string.str_complet);
        }

        // When the whole cart is in edit mode, the per-store edit button is hidden so that only
        // one edit control applies.
        if (storeBean.is_all_edit_mode) {
            btn_edit.setVisibility(View.GONE);
        } else {
            btn_edit.setVisibility(View.VISIBLE);
        }

        tv_store_name.setText(storeBean.name);

        // The flag is flipped before saveJson runs, so the saved state already includes the
        // change; the listener is told last.
        btn_store_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeBean.isCheck_store) {
                    btn_store_check.setImageResource(R.drawable.cart_discheck);
                    storeBean.isCheck_store = false;
                    onSaveJsonCallBack.saveJson();
                    if (onCheckListener != null) {
                        onCheckListener.onDisCheck();
                    }
                } else {
                    btn_store_check.setImageResource(R.drawable.tick_enable);
                    storeBean.isCheck_store = true;
                    onSaveJsonCallBack.saveJson();
                    if (onCheckListener != null) {
                        onCheckListener.onCheck();
                    }
                }
            }
        });
        // Sets the icon from the current flag on every bind, because a recycled header may still
        // show the previous store's state.
        if (storeBean.isCheck_store) {
            btn_store_check.setImageResource(R.drawable.tick_enable);
        } else {
            btn_store_check.setImageResource(R.drawable.cart_discheck);
        }
    }

    /**
     * Implemented by the owner so that it can persist the cart after any change made in this row.
     */
    public interface OnSaveJsonCallBack {
        void saveJson();
    }
    /**
     * onCheck follows a change to selected, and onDisCheck follows a change to unselected.
     */
    public interface OnCheckListener {
        void onCheck();

        void onDisCheck();
    }
    public void setOnSaveJsonCallBack(OnSaveJsonCallBack onSaveJsonCallBack) {
        this.onSaveJsonCallBack = onSaveJsonCallBack;
    }
}
