/*
 * Shows a user's collected goods in a RecyclerView whose rows can slide sideways to reveal
 * actions, and passes cancel taps to a registered callback. When the adapter is attached, it
 * builds an ItemSlideHelper, registers it as a touch listener and acts as its callback. In that
 * role it supplies the slide distance, the row under a touch point and that row's holder. Each
 * bind fills a CollectGoodsHolder from the shared list, and one bind of row 0 may play an
 * open-and-close slide hint. A successful cancel response rebinds every row and shows a toast.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.talnelin.mall.R;
import com.talnelin.mall.StoreActivity;
import com.talnelin.mall.bean.CollectGoodsBean;
import com.talnelin.mall.bean.GoodsCollectCancleBean;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.ItemSlideHelper;
import com.talnelin.mall.widget.MyLayoutManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class CollectGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAdapterInterface, GsonRequestHelper.OnResponseListener, ItemSlideHelper.Callback {
    /**
     * Held weakly so the adapter does not keep the Context alive; every use calls get() at that
     * moment.
     */
    private WeakReference<Context> context;
    /**
     * This is the caller's list object, not a copy; getItemCount and binding read it live, so the
     * caller's changes show after a notify call.
     */
    private List<CollectGoodsBean.CollectGoodsDataBean> collectGoodsList;

    private RecyclerView mRecyclerView;
    /**
     * Null until onAttachedToRecyclerView runs, which is why the slide hint checks it before use.
     */
    private ItemSlideHelper helper;
    /**
     * Each row's cancel tap handler calls this directly, so it must be set before rows can be
     * tapped.
     */
    public CollectGoodsAdapter.OnCancleCollectGoodsCallBack onCancleCollectGoodsCallBack;

    public void setOnCancleCollectGoodsCallBack(CollectGoodsAdapter.OnCancleCollectGoodsCallBack onCancleCollectGoodsCallBack) {
        this.onCancleCollectGoodsCallBack = onCancleCollectGoodsCallBack;
    }

    public CollectGoodsAdapter(Context context, List<CollectGoodsBean.CollectGoodsDataBean> collectGoodsList) {
        this.context = new WeakReference<>(context);
        this.collectGoodsList = collectGoodsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(context.get()).inflate(R.layout.collect_goods_list, parent, false);
        CollectGoodsHolder collectGoodsHolder = new CollectGoodsHolder(itemView);
        return collectGoodsHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CollectGoodsHolder) {
            CollectGoodsHolder collectGoodsHolder = (CollectGoodsHolder) holder;
            collectGoodsHolder.init(collectGoodsList, position);
            // The slide hint runs only while the stored "autoCollSlip" flag is true (true when
            // never stored), only for row 0, and only once the helper exists.
            if (SPHelper.getBooleanValue("autoCollSlip",true)&&position==0&&helper!=null){
                // The Handler is created on the thread that binds, the main thread, so both posted
                // steps run there.
                Handler handler = new Handler();
                // Opens the slide 200 ms after the bind and closes it at 1500 ms, so the actions
                // stay visible for about 1.3 seconds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helper.open();
                    }
                },200);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helper.close();
                    }
                },1500);

                // Clearing the flag right away means later binds of row 0 skip the hint.
                SPHelper.setBooleanValue("autoCollSlip",false);
            }
        }
    }

    /**
     * Sets up a horizontal list of coupon labels in the given RecyclerView;
     * CollectGoodsCouponsAdapter shows at most three of them.
     */
    public void setCouponsRecyclerView(RecyclerView recycler_view, List<CollectGoodsBean.CouponsDataBean> couponsDataList) {
        recycler_view.setLayoutManager(new MyLayoutManager(context.get(), LinearLayoutManager.HORIZONTAL, false));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        CollectGoodsCouponsAdapter adapter = new CollectGoodsCouponsAdapter(context.get(), couponsDataList);
        recycler_view.setAdapter(adapter);
    }


    /**
     * Holds one row's views, looked up once in the constructor, and rebinds them to a new item on
     * each init call.
     */
    public class CollectGoodsHolder extends RecyclerView.ViewHolder {
        public LinearLayout collect_goods;
        public ImageView collect_goods_img;
        public TextView collect_goods_name;
        public TextView collect_goods_price;
        public TextView collect_goods_price_dev;
        public LinearLayout couponsLinearLayout;
        public LinearLayout unshelveGoods;

        public TextView unshelve;
        public TextView collect_goods_to_store;
        public TextView cancle_collect;
        private View couponView;
        private int currentPos = -1;

        public CollectGoodsHolder(View itemView) {
            super(itemView);
            collect_goods = (LinearLayout) itemView.findViewById(R.id.collect_goods);
            collect_goods_img = (ImageView) itemView.findViewById(R.id.collect_goods_img);
            UIResize.setFrameResizeUINew3(collect_goods_img, 200, 200);
            unshelve = (TextView) itemView.findViewById(R.id.unshelve);
            UIResize.setFrameResizeUINew3(unshelve, 200, 50);
            collect_goods_name = (TextView) itemView.findViewById(R.id.collect_goods_name);
            collect_goods_price = (TextView) itemView.findViewById(R.id.collect_goods_price);
            collect_goods_price_dev = (TextView) itemView.findViewById(R.id.collect_goods_price_dev);
            couponsLinearLayout = (LinearLayout) itemView.findViewById(R.id.couponsLinearLayout);
            unshelveGoods = (LinearLayout) itemView.findViewById(R.id.unshelveGoods);
            collect_goods_to_store = (TextView) itemView.findViewById(R.id.collect_goods_to_store);
            cancle_collect = (TextView) itemView.findViewById(R.id.cancle_collect);
        }

        /**
         * Reads the item at position from the list. Any status other than "1" shows the off-shelf
         * label, the off-shelf panel and a store link. Status "1" hides both and rebuilds the
         * coupon strip.
         */
        public void init(List<CollectGoodsBean.CollectGoodsDataBean> beans, final int position) {
            final CollectGoodsBean.CollectGoodsDataBean bean = beans.get(position);
            // Glide shows default_logo while the image loads and if loading fails.
            Glide.with(context.get()).load(bean.getGoods_img()).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(collect_goods_img);
            if (!bean.getStatus().equals("1")) {
                unshelve.setVisibility(View.VISIBLE);
                unshelve.setText("已下架");
                unshelveGoods.setVisibility(View.VISIBLE);
                // Opens the item's store by its site id through jumpToStore.
                collect_goods_to_store.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToStore(bean.getSite_id());
                    }
                });
            } else {
                unshelve.setVisibility(View.GONE);
                unshelveGoods.setVisibility(View.GONE);
                if (bean.getCoupons()!=null && bean.getCoupons().size() > 0){
                    // Old labels are removed first, since a recycled holder still carries the
                    // labels of its earlier item.
                    couponsLinearLayout.removeAllViews();
                    couponsLinearLayout.setVisibility(View.VISIBLE);
                    // Labels are added only for one to three coupons, so the weighted labels from
                    // addToView split the row into at most three equal parts.
                    if (bean.getCoupons().size()<=3){
                        addToView(bean.getCoupons());
                    }
                }else {
                    // Rows without coupons hide the strip. A later bind of a row with coupons
                    // shows it again.
                    couponsLinearLayout.setVisibility(View.GONE);
                }
            }

            collect_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row opens the item's URL through UrlJumpUtils.
                    UrlJumpUtils.urlJump(context.get(),bean.getUrl());
                }
            });

            collect_goods_name.setText(bean.getGoods_name());
            // The price is passed as the format argument of the str_note_price string resource.
            collect_goods_price.setText(context.get().getResources().getString(R.string.str_note_price, bean.getPrice()));
            // An empty price_desc clears any text left from an earlier bind on a recycled
            // holder.
            if (!TextUtils.isEmpty(bean.getPrice_desc())){
                collect_goods_price_dev.setText(context.get().getResources().getString(R.string.str_collect_price_dev,bean.getPrice_desc()));
            } else {
                collect_goods_price_dev.setText("");
            }

            cancle_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the goods id together with the position this bind received, which
                    // the listener captured.
                    onCancleCollectGoodsCallBack.cancleGoods(bean.getGoods_id(),position);
                }
            });


        }

        /**
         * Builds one TextView label per coupon and appends it to couponsLinearLayout. Width 0 with
         * weight 1 makes the labels share the row equally, so three coupons each get a third of
         * the width left after margins.
         */
        private void addToView(List<CollectGoodsBean.CouponsDataBean> couponsDataBeanList) {
            for (int i = 0; i < couponsDataBeanList.size(); i++) {
                //动态添加优惠券Label
                TextView couponTextView = new TextView(context.get());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                // Margins and padding here are raw pixels, not dp.
                layoutParams.setMargins(0, 0, 15, 0);
                couponTextView.setLayoutParams(layoutParams);
                couponTextView.setTextSize(12);
                couponTextView.setTextColor(context.get().getResources().getColor(R.color.white));
                couponTextView.setPadding(15, 6, 15, 6);
                couponTextView.setBackgroundResource(R.drawable.shape_collect_goods_coupons);
                couponTextView.setGravity(Gravity.CENTER);
                // Setting both minimum and maximum lines to two keeps every label the same height;
                // longer names end with an ellipsis.
                couponTextView.setMinLines(2);
                couponTextView.setMaxLines(2);
                couponTextView.setEllipsize(TextUtils.TruncateAt.END);
                couponTextView.setText(couponsDataBeanList.get(i).getName());
                GradientDrawable shape_goods_identify = (GradientDrawable) couponTextView.getBackground();
                // The coupon color comes as hex without a leading '#', so "FF5000" becomes
                // "#FF5000"; Color.parseColor throws IllegalArgumentException for text it cannot
                // parse.
                shape_goods_identify.setColor(Color.parseColor("#"+couponsDataBeanList.get(i).getColor()));
                couponsLinearLayout.addView(couponTextView);
            }
        }



    }

    @Override
    public int getItemCount() {
        return collectGoodsList.size();
    }

    @Override
    public void onError(VolleyError error) {

    }

    /**
     * Acts only on a GoodsCollectCancleBean with ret 0: every row is rebound and the
     * cancel_collect message is toasted. Any other payload or ret value does nothing here.
     */
    @Override
    public void onSuccess(Object data) {
        if (data != null && data instanceof GoodsCollectCancleBean) {
            GoodsCollectCancleBean bean = (GoodsCollectCancleBean) data;
            if (bean.getRet() == 0) {
                // notifyDataSetChanged rebinds from the list as it currently stands; this adapter
                // removes nothing from the list itself.
                notifyDataSetChanged();
                ToastUtils.makeText(context.get(), context.get().getResources().getString(R.string.cancel_collect), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Every row gives the same view id, swipe_layout, as its swipe layout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Attaching is what creates the slide helper, with this adapter as its callback, and adds
        // it as an item touch listener. Slides therefore work only on a RecyclerView this adapter
        // has been attached to.
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        helper = new ItemSlideHelper(mRecyclerView.getContext(), this);
        mRecyclerView.addOnItemTouchListener(helper);
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    private void jumpToStore(String site_id) {
        Intent intent = new Intent(context.get(), StoreActivity.class);
        // StoreActivity receives the site id under the "storeId" extra.
        intent.putExtra("storeId",site_id);
        // NEW_TASK lets startActivity run when the held Context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.get().startActivity(intent);
    }

    /**
     * Receives cancel taps as the goods id and the row position.
     */
    public interface OnCancleCollectGoodsCallBack{
        void cancleGoods(String goods_id,int position);
    }
}
