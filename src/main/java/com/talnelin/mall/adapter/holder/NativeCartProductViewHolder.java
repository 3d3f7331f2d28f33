/*
 * Binds one product row of the shopping cart and handles its controls. setData switches between
 * the detail and edit layouts, wires the quantity buttons and count field, the selection toggle
 * and the collect buttons, and writes each change back into the CartProduct. It then calls the
 * save callback. Collect and cancel-collect go through a lazily created GoodsModel, whose response
 * updates the product flag, both collect labels and a toast. The caller assigns every public view
 * field and the save callback before the first setData.
 */
package com.talnelin.mall.adapter.holder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.CartProduct;
import com.talnelin.mall.bean.GoodsCollectSuccessBean;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.model.GoodsModel;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.GlideUtils;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.CartEditText;
import com.talnelin.mall.widget.SwipeLayout2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Not a RecyclerView holder; the owner creates it, fills the public fields and calls setData again
 * whenever the row is reused.
 */
public class NativeCartProductViewHolder {

    public View collect_goods;
    public View ll_goods_detail;
    public View ll_edit;
    public ImageView xiangView;
    public ImageView btn_check;
    public View btn_add;
    public View btn_sub;
    public View ll_clean_xiajia;
    public View rl_goods;
    public CartEditText et_goods_count;
    public View ll_content;
    public View tv_xiajia;
    public TextView btn_delete;
    public TextView btn_collect;
    public TextView btn_edit_collect;
    public ImageView iv_goods;
    public TextView tv_sku;
    public TextView tv_name;
    public TextView tv_price;
    public TextView tv_goods_count;
    public TextView tv_rebate;
    public SwipeLayout2 swipeLayout;
    public RelativeLayout cart_goods_select;
    /**
     * Invoked without a null check by the count field, the quantity buttons, the selection toggle
     * and successful collect responses.
     */
    public OnSaveJsonCallBack onSaveJsonCallBack;
    public TextView tv_all_profit;
    public View ll_all_profit;
    public View rl_edit_collect;
    OnCheckListener onCheckListener = null;
    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }
    /**
     * Created on the first collect or cancel, using ll_content's context, and reused after that.
     */
    GoodsModel goodsModel;
    /**
     * Closes the swipe menu first, then sends a list holding this single product id. A response
     * with ret 0 marks the product as collected, saves, switches both labels and shows a toast;
     * any other ret shows the failure toast and leaves the flag unchanged.
     */
    private void collect(final CartProduct cartProduct){
        if(goodsModel==null){
            goodsModel = new GoodsModel(ll_content.getContext());
        }
        swipeLayout.close();
        List<Integer> goods_ids = new ArrayList<>();
        goods_ids.add(Integer.valueOf(cartProduct.product_id));
        goodsModel.goodsAddCollect(goods_ids, new MessageResponeListener() {
            @Override
            public void onMessageRespone(String respone, String url, Object tag) {
                Gson gson = new Gson();
                GoodsCollectSuccessBean goodsCollectSuccessBean = gson.fromJson(respone, GoodsCollectSuccessBean.class);
                if (goodsCollectSuccessBean.getRet() == 0) {
                    cartProduct.is_collect = 1;
                    onSaveJsonCallBack.saveJson();
                    btn_edit_collect.setText(R.string.str_store_collectioned);
                    btn_collect.setText(R.string.str_store_collectioned);
                    ToastUtils.showText(ll_content.getContext(), ll_content.getContext().getString(R.string.add_collect));
                } else {
                    ToastUtils.makeText(ll_content.getContext(), ll_content.getContext().getString(R.string.add_collect_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * Mirrors collect. It sends only the product id, and a response with ret 0 resets is_collect
     * to 0 and restores both labels to the uncollected text.
     */
    private void cancleColect(final CartProduct cartProduct){
        if(goodsModel==null){
            goodsModel = new GoodsModel(ll_content.getContext());
        }
        swipeLayout.close();
        goodsModel.goodsCancleCollect(cartProduct.product_id, new MessageResponeListener() {
            @Override
            public void onMessageRespone(String respone, String url, Object tag) {
                Gson gson = new Gson();
                GoodsCollectSuccessBean goodsCollectSuccessBean = gson.fromJson(respone, GoodsCollectSuccessBean.class);
                if (goodsCollectSuccessBean.getRet() == 0) {
                    cartProduct.is_collect = 0;
                    onSaveJsonCallBack.saveJson();
                    btn_edit_collect.setText(R.string.str_store_collection);
                    btn_collect.setText(R.string.str_store_collection);
                    ToastUtils.showText(ll_content.getContext(), ll_content.getContext().getResources().getString(R.string.cancel_collect));
                } else {
                    ToastUtils.makeText(ll_content.getContext(), ll_content.getContext().getString(R.string.cancel_collect_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }
    /**
     * Formats to two decimals with a zero before the point: 3.456f shows as 3.46 and 0f as 0.00.
     */
    public void showAllProfit(float profit){
        this.ll_all_profit.setVisibility(View.VISIBLE);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        String p = decimalFormat.format(profit);

        tv_all_profit.setText(p);
    }

    public void hideAllProfit(){
        ll_all_profit.setVisibility(View.GONE);
    }

    /**
     * The order matters: the store edit block sets swipe, panels and margin, then the all-edit
     * block may override the swipe and panels.
     */
    public void setData(final CartProduct cartProduct) {
        swipeLayout.setClickToClose(false);
        // A product that is out hides its check and collect buttons, so it cannot be selected or
        // collected from the normal layout.
        if (!cartProduct.is_out) {
            tv_xiajia.setVisibility(View.GONE);
            btn_check.setVisibility(View.VISIBLE);
            btn_collect.setVisibility(View.VISIBLE);
        } else {
            btn_collect.setVisibility(View.GONE);
            tv_xiajia.setVisibility(View.VISIBLE);
            btn_check.setVisibility(View.GONE);
        }
        rl_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(collect_goods.getContext(), cartProduct.url);
            }
        });
        if (cartProduct.show_clean_btn) {
            ll_clean_xiajia.setVisibility(View.VISIBLE);
        } else {
            ll_clean_xiajia.setVisibility(View.GONE);
        }
        // The profit row is hidden on every bind, so showAllProfit has to be called after setData
        // for it to appear.
        ll_all_profit.setVisibility(View.GONE);
        tv_name.setText(cartProduct.name);
        // An out product's attribute text is replaced by a fixed message.
        if (!cartProduct.is_out) {
            tv_sku.setText(cartProduct.attr_desc);
        } else {
            tv_sku.setText("对不起，该商品卖光了");
        }
        tv_rebate.setText(cartProduct.rebate);

        // Both collect labels are set together so that the normal layout and the edit layout
        // agree.
        if(cartProduct.is_collect==0){//没有收藏
            btn_edit_collect.setText(R.string.str_store_collection);
            btn_collect.setText(R.string.str_store_collection);
        }else {
            btn_edit_collect.setText(R.string.str_store_collectioned);
            btn_collect.setText(R.string.str_store_collectioned);
        }

        // Both buttons go through collectBtnClick, which reads is_collect at tap time and so picks
        // collect or cancel from the latest state.
        rl_edit_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectBtnClick(cartProduct);
            }
        });

        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectBtnClick(cartProduct);
            }
        });

        GlideUtils.showImage(btn_check.getContext(), cartProduct.image, iv_goods);
        tv_price.setText("￥" + (cartProduct.price));
        tv_goods_count.setText("x" + cartProduct.count);
        // This runs before the new watcher is added, and the new watcher is bound to this row's
        // product.
        et_goods_count.clearTextChangerListener();
        et_goods_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including an empty one, is stored as text and persisted straight away.
                cartProduct.edit_count = String.valueOf(s.toString());
                onSaveJsonCallBack.saveJson();
            }
        });
        // Because the watcher is already attached, this setText fires afterTextChanged, which
        // writes the same value back and calls saveJson once during bind.
        et_goods_count.setText(cartProduct.edit_count);

        // An empty field becomes 1; otherwise the count drops by one and is clamped at 1, so "5"
        // becomes 4 and "1" stays 1. The setText at the end also fires the watcher, so saveJson
        // runs twice.
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer count = 1;
                if (!TextUtils.isEmpty(et_goods_count.getText().toString())) {
                    count = Integer.valueOf(et_goods_count.getText().toString());
                    count--;
                }
                if (count < 1) {
                    count = 1;
                }
                cartProduct.edit_count = String.valueOf(count);
                onSaveJsonCallBack.saveJson();
                et_goods_count.setText(String.valueOf(count));
            }
        });

        // An empty field becomes 1 rather than 2, and otherwise the count goes up by one (for
        // example, "3" becomes 4). There is no upper bound here.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer count = 1;
                if (!TextUtils.isEmpty(et_goods_count.getText().toString())) {
                    count = Integer.valueOf(et_goods_count.getText().toString());
                    count++;
                }
                cartProduct.edit_count = String.valueOf(count);
                onSaveJsonCallBack.saveJson();
                et_goods_count.setText(String.valueOf(count));
            }
        });

        // Toggles isCheck_goods and the check icon, persists, and then notifies the optional
        // listener.
        cart_goods_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartProduct.isCheck_goods) {
                    btn_check.setImageResource(R.drawable.cart_discheck);
                    cartProduct.isCheck_goods = false;
                    onSaveJsonCallBack.saveJson();
                    if (onCheckListener != null) {
                        onCheckListener.onDisCheck();
                    }
                } else {
                    btn_check.setImageResource(R.drawable.tick_enable);
                    cartProduct.isCheck_goods = true;
                    onSaveJsonCallBack.saveJson();
                    if (onCheckListener != null) {
                        onCheckListener.onCheck();
                    }
                }
            }
        });
        // Sets the row background and the icon from the stored flag, because the row may be reused
        // for another product.
        if (cartProduct.isCheck_goods) {
            collect_goods.setBackgroundColor(collect_goods.getContext().getResources().getColor(R.color.cart_item_check_bg));
            btn_check.setImageResource(R.drawable.tick_enable);
        } else {
            collect_goods.setBackgroundColor(collect_goods.getContext().getResources().getColor(R.color.cart_item_discheck_bg));
            btn_check.setImageResource(R.drawable.cart_discheck);
        }
        // Closes any swipe menu left open by the product this row showed before.
        swipeLayout.close();

        // Store edit mode turns off swiping, shows the edit panel and adds a 50dp right margin.
        // The collect control in edit mode appears only for products that are not out.
        if (cartProduct.is_store_edit_mode) {
            swipeLayout.setRightSwipeEnabled(false);
            ll_goods_detail.setVisibility(View.GONE);
            ll_edit.setVisibility(View.VISIBLE);
            if(!cartProduct.is_out){
                rl_edit_collect.setVisibility(View.VISIBLE);
            }else {
                rl_edit_collect.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
            layoutParams.rightMargin =  DensityUtil.dip2px(ll_content.getContext(), 50);
            ll_content.setLayoutParams(layoutParams);
        } else {
            swipeLayout.setRightSwipeEnabled(true);
            ll_goods_detail.setVisibility(View.VISIBLE);
            ll_edit.setVisibility(View.GONE);
            rl_edit_collect.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dip2px(ll_content.getContext(), 0);
            ll_content.setLayoutParams(layoutParams);
        }

        // All-edit mode overrides only the swipe and the panels; the margin and the edit-mode
        // collect control stay as the block above left them. With all=true and store=false, for
        // example, the edit panel shows with a 0dp margin and no collect control. The else branch
        // does nothing when store edit mode is on, so that block's result stands.
        if (cartProduct.is_all_edit_mode) {
           swipeLayout.setRightSwipeEnabled(false);
            ll_goods_detail.setVisibility(View.GONE);
            ll_edit.setVisibility(View.VISIBLE);
        }else {
            if (!cartProduct.is_store_edit_mode) {
                swipeLayout.setRightSwipeEnabled(true);
                ll_goods_detail.setVisibility(View.VISIBLE);
                ll_edit.setVisibility(View.GONE);
            }
        }
    }

    private void collectBtnClick(CartProduct cartProduct) {
        if(cartProduct.is_collect==0){//没有收藏
            collect(cartProduct);
        }else{//已经收藏
            cancleColect(cartProduct);
        }
    }

    /**
     * Implemented by the owner to persist the cart after any change made in this row.
     */
    public interface OnSaveJsonCallBack {
        void saveJson();
    }

    public interface OnCheckListener {
        void onCheck();

        void onDisCheck();
    }

    /**
     * Must be set before setData, because binding the count field already calls saveJson.
     */
    public void setOnSaveJsonCallBack(OnSaveJsonCallBack onSaveJsonCallBack) {
        this.onSaveJsonCallBack = onSaveJsonCallBack;
    }
}
