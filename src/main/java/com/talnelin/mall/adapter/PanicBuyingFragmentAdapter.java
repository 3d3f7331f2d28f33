/*
 * Binds a list of promotion items into product rows for a RecyclerView and adds one share footer
 * row after them. Each product row shows goods, price, store and remaining stock, plus a status
 * badge chosen from ownership and stock. Clicks on a row or a store name first record a tracking
 * event. They then either open an order page through the hosting fragment's
 * startActivityForResult, or let UrlJumpUtils handle the URL and fall back to UrlWebViewActivity.
 * Positions 0 to size - 1 are products and position size is the footer; an empty list shows no
 * rows at all.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talnelin.mall.FavouritesWebViewActivity;
import com.talnelin.mall.PromotionOrderWebViewActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.bean.FetchBaseBean;
import com.talnelin.mall.bean.PromotionGoodsInfoBean;
import com.talnelin.mall.bean.TimeLineBean;
import com.talnelin.mall.bean.TimeLineDataBean;
import com.talnelin.mall.listener.OnRecyclerViewItemClickListener;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.SquareImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品适配器
 */
public class PanicBuyingFragmentAdapter extends RecyclerView.Adapter implements GsonRequestHelper.OnResponseListener {
    private static final int HEADER_TYPE=11;
    /**
     * getItemViewType returns only NORMAL_TYPE or FOOTER_TYPE, and onCreateViewHolder treats any
     * non-footer type as a product row.
     */
    private static final int NORMAL_TYPE=10;
    private static final int FOOTER_TYPE = 12;

    private static final String STATE_PENDING = "pending";
    private static final String STATE_OPENING = "opening";
    private static final String STATE_FINISHED = "finished";


    private boolean footer;
    private int currPosition = -1;
    private List<TimeLineDataBean.AD> adList = new ArrayList<>();
    /**
     * Held weakly so the adapter alone does not keep the context alive. Each use calls get(),
     * which returns null once the context has been collected.
     */
    private WeakReference<Context> context;
    private long startTime;
    private LayoutInflater layoutInflater;
    private List<PromotionGoodsInfoBean.PromotionItem> promotionItems;
    private TimeLineBean timeLineBean;
    private DisplayImageOptions defaultDisplayImageOptions;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private boolean isTouch;
    /**
     * Order pages are started through this fragment, so their results with request code 1000 go to
     * the fragment's onActivityResult.
     */
    private Fragment fragment;
    private boolean resume;
    private OnRefreshGoodsListener onRefreshGoodsListener;

    public PanicBuyingFragmentAdapter(Context context, Fragment fragment, List<PromotionGoodsInfoBean.PromotionItem> promotionItems, TimeLineBean timeLineBean) {
        this.context = new WeakReference<>(context);
        layoutInflater = LayoutInflater.from(this.context.get());
        this.promotionItems = promotionItems;
        this.timeLineBean = timeLineBean;
        startTime=timeLineBean.getStart_time();
        this.fragment=fragment;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_icon)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Footer rows inflate the share layout and get no click handling here.
        if (viewType == FOOTER_TYPE) {
            View view = layoutInflater.inflate(R.layout.panic_share_item, parent, false);
            holder = new FooterHolderView(view);
        } else {
            View view = layoutInflater.inflate(R.layout.panic_buying_item, parent, false);
            holder = new PanicBuyingHolderView(view);
            // Reports the clicked view's id, not its position. For product rows, onBindViewHolder
            // later sets another click listener on this same view, and that one replaces this one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewItemClickListener != null) {
                        onRecyclerViewItemClickListener.onRecyclerViewItemClick(v.getId());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are NORMAL_TYPE and position 3 is FOOTER_TYPE, which
        // matches getItemCount returning size + 1.
        return  position == promotionItems.size()?FOOTER_TYPE:NORMAL_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders need no binding, so only product rows are filled.
        if (holder instanceof PanicBuyingHolderView) {
            PanicBuyingHolderView holderView = (PanicBuyingHolderView) holder;
            // position is final so the click listeners below can capture it. They look the item up
            // again at click time, using this bind-time position.
            PromotionGoodsInfoBean.PromotionItem bean = promotionItems.get(position);
            //load商品图片
            Glide.with(context.get())
                    .load(bean.getGoods().getGoods_img())
                    .error(R.drawable.default_icon)
                    .placeholder(R.drawable.default_icon)
                    .centerCrop()
                    .into(holderView.goodsView);
            //设置商品名称
            holderView.nameView.setText(bean.getGoods().getGoods_name());
            //设置商品价格
            holderView.priceView.setText("￥"+bean.getPromotion().getPromotion_price());
            //设置市场价格
            holderView.marketPriceView.setText(bean.getGoods().getMarket_price());
            //设置预估赚钱
            holderView.earningView.setText(bean.getGoods().getEarnings());
            //load店家logo
            Glide.with(context.get())
                    .load(bean.getSite().getLogo())
                    .error(R.drawable.default_icon)
                    .placeholder(R.drawable.default_icon)
                    .centerCrop()
                    .into(holderView.logoView);
            //设置店家名字
            holderView.storeNameView.setText(bean.getSite().getSite_name());
            //设置剩余件数
            holderView.remainView.setText(String.valueOf(bean.getPromotion().getPromotion_remain_stock()) +"件");
            holderView.storeNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IncidentRecordUtils.recordIncidentNew(context.get(), "2", "15.3."+(position+1)+".2");
                    UrlJumpUtils urlJumpUtils = new UrlJumpUtils();
                    // If UrlJumpUtils.jump returns false, the site URL opens in UrlWebViewActivity
                    // with the same tracking code appended as the spm query parameter.
                    if(!urlJumpUtils.jump(context.get(),promotionItems.get(position).getSite().getSite_url())) {
                        Intent intent = new Intent(context.get(), UrlWebViewActivity.class);
                        intent.putExtra("title", promotionItems.get(position).getSite().getSite_name());
                        intent.putExtra("url", promotionItems.get(position).getSite().getSite_url() + "?spm=15.3."+(position+1)+".2");
                        intent.putExtra("fromPromotion", true);
                        context.get().startActivity(intent);
                    }
                }
            });
            holderView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IncidentRecordUtils.recordIncidentNew(context.get(), "2", "15.3."+(position+1)+".1");
                    // Items the user already owns go to an order page. An item whose order is
                    // already built opens FavouritesWebViewActivity. Otherwise
                    // PromotionOrderWebViewActivity opens with the goods and promotion ids and the
                    // 确认订单 title. Items not owned fall through to the goods URL.
                    if(promotionItems.get(position).getPromotion().isUser_owned()){
                        if(promotionItems.get(position).getPromotion().isBuild_order()){
                            Intent intent = new Intent(context.get(), FavouritesWebViewActivity.class);
                            intent.putExtra("source", "app_rush_list");
                            fragment.startActivityForResult(intent,1000);
                        }else {
                            Intent intent = new Intent(context.get(), PromotionOrderWebViewActivity.class);
                            intent.putExtra("goods_id", promotionItems.get(position).getPromotion().getPromotion_goods_id());
                            intent.putExtra("pro_id", promotionItems.get(position).getPromotion().getPromotion_id());
                            intent.putExtra("title", "确认订单");
                            intent.putExtra("source", "app_rush_list");
                            fragment.startActivityForResult(intent,1000);
                        }
                    }
                     else{
                        // Same jump-then-web-view fallback as the store name, using the goods URL,
                        // the goods name as title and the .1 tracking suffix.
                        UrlJumpUtils urlJumpUtils=new UrlJumpUtils();
                        if(!urlJumpUtils.jump(context.get(),promotionItems.get(position).getGoods().getGoods_url())) {
                            Intent intent = new Intent(context.get(), UrlWebViewActivity.class);
                            intent.putExtra("url", promotionItems.get(position).getGoods().getGoods_url() + "?spm=15.3."+(position+1)+".1");
                            intent.putExtra("title", promotionItems.get(position).getGoods().getGoods_name());
                            context.get().startActivity(intent);
                        }
                    }
                }
            });
            // An owned item shows the success badge even with zero stock. Otherwise stock of zero
            // or less shows the failure badge. The GONE branch is needed because a recycled holder
            // may still show a badge from an earlier item.
            if(promotionItems.get(position).getPromotion().isUser_owned()){
                holderView.panicStatusView.setVisibility(View.VISIBLE);
                holderView.panicStatusView.setImageResource(R.drawable.panic_success);
            }else{
                if(promotionItems.get(position).getPromotion().getPromotion_remain_stock()<=0){
                    holderView.panicStatusView.setVisibility(View.VISIBLE);
                    holderView.panicStatusView.setImageResource(R.drawable.panic_faile);
                }else{
                    holderView.panicStatusView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, but only when there is at least one item; an empty list
        // yields zero rows and so no footer.
        return promotionItems.size() > 0 ?promotionItems.size()+1 :0;
    }

    /**
     * Looks up the five share text views of the footer layout; this adapter sets no click handling
     * on them.
     */
    public static class FooterHolderView extends RecyclerView.ViewHolder {
        TextView circleShare;
        TextView weixinShare;
        TextView qqShare;
        TextView qzoneShare;
        TextView sinaShare;


        public FooterHolderView(View itemView) {
            super(itemView);
            circleShare=(TextView)itemView.findViewById(R.id.circle_share);
            weixinShare=(TextView)itemView.findViewById(R.id.weixin_share);
            qqShare=(TextView)itemView.findViewById(R.id.qq_share);
            qzoneShare=(TextView)itemView.findViewById(R.id.qzone_share);
            sinaShare=(TextView)itemView.findViewById(R.id.sina_share);
        }
    }

    public static class PanicBuyingHolderView extends RecyclerView.ViewHolder {

        //商品图片
        SquareImageView goodsView;
        //商品名称
        TextView nameView;
        //价格
        TextView priceView;
        //市场价
        TextView marketPriceView;
        //预估赚钱
        TextView earningView;
        //店家logo
        ImageView logoView;
        //店家名称
        TextView storeNameView;
        //剩余件数
        TextView remainView;
        //抢购状态
        ImageView panicStatusView;

        public PanicBuyingHolderView(View itemView) {
            super(itemView);
            goodsView = (SquareImageView) itemView.findViewById(R.id.iv_goods_logo);
            nameView = (TextView) itemView.findViewById(R.id.goods_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_goods_price);
            // Fake bold draws the price heavier without needing a bold typeface.
            priceView.getPaint().setFakeBoldText(true);
            marketPriceView = (TextView) itemView.findViewById(R.id.tv_goods_market_price);
            // setFlags replaces every paint flag with strike-through alone, which drops
            // anti-aliasing, so anti-aliasing is turned back on right after.
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            //抗锯齿
            marketPriceView.getPaint().setAntiAlias(true);
            earningView = (TextView) itemView.findViewById(R.id.earning_view);
            logoView = (ImageView) itemView.findViewById(R.id.logo_view);
            storeNameView = (TextView) itemView.findViewById(R.id.store_name);
            remainView = (TextView) itemView.findViewById(R.id.remain_view);
            panicStatusView = (ImageView) itemView.findViewById(R.id.panic_status);
        }
    }

    public OnRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object data) {

    }

    /**
     * Sends a POST carrying the stored access token and routes the result to this adapter's
     * onSuccess and onError. The key listener returns false, so key presses on the request's
     * dialog, including back, keep their default handling.
     */
    private void getFetch(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(context.get());
        helper.sendPOSTRequest(url, FetchBaseBean.class, params, true, null);
        helper.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                return false;
            }
        });
        helper.setOnResponseListener(this);
    }

    public OnRefreshGoodsListener getOnRefreshGoodsListener() {
        return onRefreshGoodsListener;
    }

    public void setOnRefreshGoodsListener(OnRefreshGoodsListener onRefreshGoodsListener) {
        this.onRefreshGoodsListener = onRefreshGoodsListener;
    }

    /**
     * Callback the host can supply for reloading goods; the adapter only stores it through the
     * setter.
     */
    public interface OnRefreshGoodsListener{
        void refresh();
    }

    /**
     * Same test as getItemViewType: true only for the single slot right after the last item.
     */
    public boolean isFooter(int position) {
        return position == promotionItems.size();
    }
}
