/*
 * Shows a shopping cart as a sticky-header list: rows are the in-stock products followed by
 * out_products, and each row's header is the store found at that product's srote_position in
 * stores. Check, edit and delete actions change flags on the shared product and store beans and
 * then call notifyDataSetChanged. That call informs the listener, writes stores, products and
 * out_products as JSON to the cart cache, and then redraws. Count changes and deletions go to the
 * server through Retrofit and RxJava on the IO scheduler. The local lists change only on the main
 * thread, and only after a response with ret 0.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.NativeCartHeaderViewHolder;
import com.talnelin.mall.adapter.holder.NativeCartProductViewHolder;
import com.talnelin.mall.bean.BaseResponse;
import com.talnelin.mall.bean.BaseRetBean;
import com.talnelin.mall.bean.CartListBean;
import com.talnelin.mall.bean.CartProduct;
import com.talnelin.mall.bean.CartStoreBean;
import com.talnelin.mall.cache.CartListCache;
import com.talnelin.mall.model.ShoppingCartModel;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.widget.CartEditText;
import com.talnelin.mall.widget.SwipeLayout2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * StickyListHeaders groups consecutive rows that share a header id, so rows with the same
 * srote_position sit under one store header.
 */
public class NativeCartAdapter extends BaseAdapter implements StickyListHeadersAdapter, NativeCartHeaderViewHolder.OnSaveJsonCallBack, NativeCartProductViewHolder.OnSaveJsonCallBack {

    private Context context;
    /**
     * In-stock products; for row positions below products.size(), the row position is also the
     * index into this list.
     */
    private List<CartProduct> products;
    /**
     * Out-of-stock products, shown after every in-stock row; row position p maps to index p -
     * products.size().
     */
    private List<CartProduct> out_products;
    /**
     * Indexed by CartProduct.srote_position; the store-wide methods below find a store's products
     * by comparing the bean reference, not by equality.
     */
    private List<CartStoreBean> stores;

    private CartListCache cartListCache;

    /**
     * Reused for every save; saveJson overwrites its three list fields just before each
     * serialization.
     */
    private CartListBean cartListBean = new CartListBean();

    onDataChangeListener onDataChangeListener;
    private Gson gson;
    /**
     * Profit total shown under the last row only while it is above zero.
     */
    float all_profit = 0;
    private String zhuan_url;
    /**
     * Set to 1 while the one-time swipe hint is still due; the "autoCartSlip" preference keeps it
     * off across launches once the hint has played.
     */
    int isAutoCartSlip = 0;
    ShoppingCartModel shoppingCartModel;

    public NativeCartAdapter(Context context, List<CartProduct> products, List<CartProduct> out_products,
                             List<CartStoreBean> stores, CartListCache cartListCache) {
        this.context = context;
        this.out_products = out_products;
        this.products = products;
        this.stores = stores;
        this.cartListCache = cartListCache;
        // Image loaded into every product row's xiangView; the stored preference wins over the
        // built-in default.
        zhuan_url = SPHelper.getStringValue("zhuan","http://cdn.shop.example/assets/img/mine/zhuan.png?v=0.2");
        // The preference defaults to true, so the swipe hint plays the first time this adapter
        // runs.
        if(SPHelper.getBooleanValue("autoCartSlip",true)){
            isAutoCartSlip = 1;
        }
    }

    /**
     * 累计利润
     * @param all_profit
     */
    public void setAllProfit(float all_profit){
        // Redraws only on a real change, because every redraw also rewrites the whole cart cache.
        if(this.all_profit != all_profit){
            this.all_profit = all_profit;
            notifyDataSetChanged();
        }
    }

    public void setOnDataChangeListener(onDataChangeListener onDataChangeListener){
        this.onDataChangeListener =onDataChangeListener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Order matters: the listener runs first, then the cache is written, then the list
        // redraws, so the cache already matches the state being drawn.
        if(onDataChangeListener != null)
            onDataChangeListener.OnDataChange();
        saveJson();
        super.notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        NativeCartHeaderViewHolder holder;
        // Header views are recycled, and the holder is kept in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cart_store, null);
            holder = new NativeCartHeaderViewHolder();
            // The holder can ask this adapter to save the cart JSON after changing bean state
            // itself.
            holder.setOnSaveJsonCallBack(this);
            holder.ll_store = convertView.findViewById(R.id.ll_store);
            holder.btn_edit = (TextView) convertView.findViewById(R.id.btn_edit);
            holder.btn_store_check = (ImageView) convertView.findViewById(R.id.btn_store_check);
            holder.iv_store_img = (ImageView) convertView.findViewById(R.id.iv_store_img);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);

            convertView.setTag(holder);
        } else {
            holder = (NativeCartHeaderViewHolder) convertView.getTag();
        }

        // Rows past the in-stock part get a blank CartStoreBean with is_out set, which acts as the
        // out-of-stock header; that header gets no check or edit listeners.
        if (position <= products.size() - 1) {

            // Example: products.get(3).srote_position is 1, so the header for row 3 shows
            // stores.get(1).
            final CartStoreBean storeBean = stores.get(products.get(position).srote_position);
            final NativeCartHeaderViewHolder storeHolder = holder;
            holder.setData(storeBean);

            // Listeners are rebound on every call because a recycled holder may have been showing
            // a different store.
            holder.setOnCheckListener(new NativeCartHeaderViewHolder.OnCheckListener() {
                @Override
                public void onCheck() {
                    onStoreCheck(storeBean);
                }

                @Override
                public void onDisCheck() {
                    onStoreDisCheck(storeBean);
                }
            });

            // The same button toggles: the first tap puts the store in edit mode, and the next tap
            // leaves it and sends any changed counts.
            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!storeBean.is_edit_mode){
                        enterEditMode(storeHolder,storeBean);
                    }else{
                        finishEdit(storeBean,storeHolder);
                    }
                }
            });

        } else {
            CartStoreBean storeBean = new CartStoreBean();
            storeBean.is_out = true;
            holder.setData(storeBean);
        }

        return convertView;
    }

    private void onStoreDisCheck(final CartStoreBean storeBean) {

        // Only products whose store is this exact bean are unchecked; out_products are never
        // touched.
        for (int i = 0; i < products.size(); i++) {
            if (stores.get(products.get(i).srote_position) == storeBean)
                products.get(i).isCheck_goods = false;
        }
        notifyDataSetChanged();
    }


    private void onStoreCheck(final CartStoreBean storeBean) {

        for (int i = 0; i < products.size(); i++) {
            if (stores.get(products.get(i).srote_position) == storeBean)
                products.get(i).isCheck_goods = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Leaving edit mode sends one changeCount request for each product of this store whose typed
     * edit_count differs from its count. The redraw at the end happens before the responses
     * arrive; each successful response redraws again.
     */
    private void finishEdit(CartStoreBean storeBean,NativeCartHeaderViewHolder holder) {
        storeBean.is_edit_mode = false;
        holder.btn_edit.setText(R.string.edit);
        final List<CartProduct> edit_count_products = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            if (stores.get(products.get(i).srote_position) == storeBean) {
                products.get(i).is_store_edit_mode = false;
                // count and edit_count are Strings compared by text, so "2" and "02" count as a
                // change.
                if(!products.get(i).count.equals(products.get(i).edit_count)){
                    edit_count_products.add(products.get(i));
                }
            }
        }
        for (int i = 0;i<edit_count_products.size();i++) {
            changeCount(edit_count_products.get(i));
        }
        notifyDataSetChanged();
    }

    public void changeCount(final CartProduct edit_count_product){
        // edit_count must parse as an integer; zero or a negative value shows a toast and sends no
        // request.
        if (Integer.parseInt(edit_count_product.edit_count) <= 0) {
            ToastUtils.showText(context, "输入格式不正确");
            return;
        }
        // The request runs on the IO scheduler and the result comes back on the main thread, so
        // the beans and views are only touched on the UI thread.
        RetrofitInit.getApi()
                .changeCartGoodsCount(edit_count_product.id, edit_count_product.edit_count, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse baseRetBean) {
                        // On success, the typed value becomes the real count. On failure, the
                        // server message is shown and edit_count is reset to count, so the next
                        // finishEdit does not send it again.
                        if (baseRetBean.ret == 0) {
                            edit_count_product.count = edit_count_product.edit_count;
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.showText(context, baseRetBean.data.msg);
                            edit_count_product.edit_count = edit_count_product.count;
                        }
                    }
                });
    }

    /**
     * Marks the store and each of its in-stock products as being edited; the button label changes
     * to the finish text.
     */
    private void enterEditMode(NativeCartHeaderViewHolder holder,CartStoreBean storeBean) {
        holder.btn_edit.setText(R.string.str_complet);
        storeBean.is_edit_mode = true;
        for (int i = 0; i < products.size(); i++) {
            if (stores.get(products.get(i).srote_position) == storeBean)
                products.get(i).is_store_edit_mode = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the store index. Example: with 2 in-stock products, row 3 takes
        // out_products.get(1).srote_position.
        return position <= products.size() - 1 ? products.get(position).srote_position : out_products.get(position - products.size()).srote_position;
    }

    @Override
    public int getCount() {
        // The in-stock and out-of-stock rows together form a single list.
        return products.size() + out_products.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are resolved from the position inside getView and getHeaderView, so no item or id
        // is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NativeCartProductViewHolder holder;
        // Product row views are recycled the same way as headers, with every subview cached in the
        // holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cart_product, null);
            holder = new NativeCartProductViewHolder();
            holder.setOnSaveJsonCallBack(this);
            holder.tv_xiajia = convertView.findViewById(R.id.tv_xiajia);
            holder.tv_rebate = (TextView) convertView.findViewById(R.id.tv_rebate);
            holder.ll_clean_xiajia = convertView.findViewById(R.id.ll_clean_xiajia);
            holder.ll_all_profit = convertView.findViewById(R.id.ll_all_profit);
            holder.swipeLayout = (SwipeLayout2) convertView.findViewById(R.id.swipe_layout);
            holder.btn_add = convertView.findViewById(R.id.btn_add);
            holder.tv_all_profit = (TextView) convertView.findViewById(R.id.tv_all_profit);
            holder.collect_goods = convertView.findViewById(R.id.collect_goods);
            holder.btn_sub = convertView.findViewById(R.id.btn_sub);
            holder.btn_check = (ImageView) convertView.findViewById(R.id.btn_check);
            holder.cart_goods_select = (RelativeLayout) convertView.findViewById(R.id.cart_goods_select);
            holder.et_goods_count = (CartEditText) convertView.findViewById(R.id.et_goods_count);
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.ll_edit = convertView.findViewById(R.id.ll_edit);
            holder.ll_goods_detail = convertView.findViewById(R.id.ll_goods_detail);
            holder.rl_edit_collect = convertView.findViewById(R.id.rl_edit_collect);
            holder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_sku = (TextView) convertView.findViewById(R.id.tv_sku);
            holder.ll_content = convertView.findViewById(R.id.ll_content);
            holder.btn_edit_collect = (TextView) convertView.findViewById(R.id.btn_edit_collect);
            holder.btn_collect = (TextView) convertView.findViewById(R.id.btn_collect);
            holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
            holder.rl_goods = convertView.findViewById(R.id.rl_goods);
            holder.xiangView = (ImageView) convertView.findViewById(R.id.xiangView);
            convertView.setTag(holder);
        } else {
            holder = (NativeCartProductViewHolder) convertView.getTag();
        }

        // Loaded again on each bind whenever the preference value is non-empty.
        if(!TextUtils.isEmpty(zhuan_url)){
            Glide.with(context).load(zhuan_url).into(holder.xiangView);
        }

        if (position <= products.size() - 1) {

            // Listeners are rebound per bind so a recycled holder acts on the product it now
            // shows.
            final CartProduct product = products.get(position);
            holder.setData(product);
            holder.setOnCheckListener(new NativeCartProductViewHolder.OnCheckListener() {
                @Override
                public void onCheck() {
                    onGoodsCheck(product);
                }

                @Override
                public void onDisCheck() {
                    onGoodsDisCheck(product);
                }
            });

            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteGoods(product);
                }
            });


        } else {
            CartProduct product1 = out_products.get(position - products.size());
            // Only the final row of the whole list gets show_clean_btn; the flag is set before
            // setData so this bind already sees it.
            if(position == getCount()-1){
                product1.show_clean_btn = true;
            }
            // Every out-of-stock row gets the clean-all listener; whether the button is visible
            // depends on the holder.
            holder.ll_clean_xiajia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cleanAllOutProduct();
                }
            });
            final CartProduct product = product1;
            holder.setData(product1);
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteGoods(product);
                }
            });
        }

        //累计利润
        if(position == getCount() - 1 && all_profit > 0 && (products.isEmpty() || !products.get(0).is_all_edit_mode)){
            holder.showAllProfit(all_profit);
        }else{
            holder.hideAllProfit();
        }

        //首次展示时自动滑开再收起第一条商品，提示可滑动操作
        if(isAutoCartSlip == 1 && position == 0){
            // getView runs on the UI thread, so this Handler posts to the main looper: it opens
            // the first row after 100 ms and closes it after 2000 ms.
            Handler handler = new Handler();
            final NativeCartProductViewHolder finalHolder = holder;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalHolder.swipeLayout.open();
                }
            },100);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalHolder.swipeLayout.close();
                }
            },2000);
            // The flag is cleared and saved at once, so later binds of position 0 do not play the
            // hint again.
            SPHelper.setBooleanValue("autoCartSlip",false);
            isAutoCartSlip = 0;
        }

        return convertView;
    }

    public void cleanAllOutProduct() {
        // Removes all out-of-stock products with one server request.
        deleteMutilGoods(new ArrayList<>(out_products));
    }

    private void deleteMutilGoods(final List<CartProduct> deleteProducts) {

        if (shoppingCartModel == null) {
            shoppingCartModel = new ShoppingCartModel(context);
        }
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < deleteProducts.size(); i++) {
            // Ids are parsed from strings and sent as a JSON array, for example [12,15].
            ids.add(Integer.valueOf(deleteProducts.get(i).id));
        }
        RetrofitInit.getApi()
                .deleteCarts(new Gson().toJson(ids), SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribe(new Subscriber<BaseRetBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseRetBean baseRetBean) {
                        if (baseRetBean.getRet() == 0) {
                            // cleanAllOutProduct passes a copy of out_products as deleteProducts,
                            // so removing from out_products here does not disturb this walk by
                            // index.
                            for (int i = 0; i < deleteProducts.size(); i++) {
                                // Each deleted product is removed from whichever list holds it,
                                // found with contains and equals.
                                if (products.contains(deleteProducts.get(i))) {
                                    products.remove(deleteProducts.get(i));
                                } else {
                                    out_products.remove(deleteProducts.get(i));
                                }
                            }
                            notifyDataSetChanged();
                            ToastUtils.showText(context, "删除成功");
                        } else {
                            ToastUtils.showText(context, "删除失败");
                        }
                    }
                });

    }

    private void deleteGoods(final CartProduct product) {

        if (shoppingCartModel == null) {
            shoppingCartModel = new ShoppingCartModel(context);
        }
        List<Integer> ids = new ArrayList<Integer>();
        // Sends the same JSON array format as the multi-delete, with a single id, for example
        // [12].
        ids.add(Integer.valueOf(product.id));
        RetrofitInit.getApi()
                .deleteCarts(new Gson().toJson(ids), SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribe(new Subscriber<BaseRetBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseRetBean baseRetBean) {
                        if (baseRetBean.getRet() == 0) {
                            if (products.contains(product)) {
                                products.remove(product);
                            } else {
                                out_products.remove(product);
                            }
                            notifyDataSetChanged();
                            ToastUtils.showText(context, "删除成功");
                        } else {
                            ToastUtils.showText(context, "删除失败");
                        }

                    }
                });
    }

    private void onGoodsDisCheck(CartProduct product) {

        // Unchecking one product always unchecks its store; this method does not change the
        // product's own flag.
        stores.get(product.srote_position).isCheck_store = false;
        notifyDataSetChanged();

    }


    private void onGoodsCheck(CartProduct product) {
        onGoodsCheckClick(product);
        notifyDataSetChanged();
    }


    private void onGoodsCheckClick(CartProduct product) {

        // Example: a store has product A checked and product B unchecked, so the loop stops at B
        // and the store stays unchecked.
        boolean hasOtherDisCheck = false;

        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).srote_position == product.srote_position) {
                if (!products.get(i).isCheck_goods) {
                    hasOtherDisCheck = true;
                    break;
                }
            }
        }

        // The store is checked only when every in-stock product with the same srote_position is
        // checked.
        if (hasOtherDisCheck) {
            stores.get(product.srote_position).isCheck_store = false;
        } else {
            stores.get(product.srote_position).isCheck_store = true;
        }

    }

    public void comeFromOrderAndHasSelected(String[] ids) {

    }

    @Override
    public void saveJson() {
        // The lists are assigned by reference each time, so the JSON reflects their current
        // contents.
        cartListBean.stores = stores;
        cartListBean.products = products;
        cartListBean.new_out_products = out_products;
        // Created once, on the first save, and reused after that.
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        String cartListJson = gson.toJson(cartListBean);
        // With no cache, nothing is saved, but notifyDataSetChanged still redraws.
        if(cartListCache != null){
            cartListCache.saveCartListJson(cartListJson);
        }
    }

    /**
     * Called at the start of every notifyDataSetChanged, before the cache write and the redraw.
     */
    public interface onDataChangeListener{
        void OnDataChange();
    }


}
