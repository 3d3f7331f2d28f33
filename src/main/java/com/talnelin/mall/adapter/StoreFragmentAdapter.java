/*
 * Shows a list of stores, each with a name, a logo, a favourite toggle and up to three showcase
 * images, or a single empty-state row when there are no stores. Both the item count and the view
 * type depend only on whether storeEntities is empty, so the list holds either only store rows or
 * exactly one empty row. Tapping the favourite control posts to the store's subscribe or
 * unsubscribe URL; on a success code it flips the store's flag and rebinds that row. The Context
 * is held through a WeakReference, so the adapter does not keep it alive.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.SearchStoreNewBean;
import com.talnelin.mall.bean.SubscribeStoreBean;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.SquareImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreFragmentAdapter extends RecyclerView.Adapter {

    private WeakReference<Context> context;
    private List<SearchStoreNewBean.DataEntity.StoreEntity> storeEntities;
    /**
     * Read by EmptyHolder.setData to choose between the empty-goods and the empty-store message,
     * so it has to be set before the empty row binds.
     */
    public boolean isGoodsEmpty = false;

    public StoreFragmentAdapter(Context context,List<SearchStoreNewBean.DataEntity.StoreEntity> storeEntities){
        this.context = new WeakReference<>(context);
        this.storeEntities = storeEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is a store row; any other type gets the empty row.
        if(viewType == 0){
            View view = LayoutInflater.from(context.get()).inflate(R.layout.search_store_item,parent,false);
            holder = new StoreHolder(view);
        }else {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.store_empty_item,parent,false);
            holder = new EmptyHolder(view);
        }
        return holder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof StoreHolder){
            StoreHolder storeHolder = (StoreHolder) holder;
            storeHolder.storeNameView.setText(storeEntities.get(position).getStore_name());
            // A tap on the store records an incident with fixed codes, then opens the store's URL.
            storeHolder.storeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IncidentRecordUtils.recordIncidentNew(context.get(),"2","997.5.1");
                    UrlJumpUtils.urlJump(context.get(),storeEntities.get(position).getStore_url());
                }
            });
            // Subscribed stores show a text label with no icon, and others show the favourite icon
            // on the left. Both branches set the text and the drawable, so a reused holder never
            // keeps the previous store's state.
            if(storeEntities.get(position).isSubscribe()){
                storeHolder.collectionView.setText("取消收藏");
                storeHolder.collectionView.setCompoundDrawables(null,null,null,null);
            }else {
                Drawable drawable = context.get().getResources().getDrawable(R.drawable.search_collection_store);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set
                // first; both sides use the minimum height, which gives a square icon.
                drawable.setBounds(0,0,drawable.getMinimumHeight(),drawable.getMinimumHeight());
                storeHolder.collectionView.setCompoundDrawables(drawable,null,null,null);
                storeHolder.collectionView.setText("收藏");
            }
            storeHolder.collectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IncidentRecordUtils.recordIncidentNew(context.get(),"2","997.5.2");
                    // The subscribe request is sent only when JumpLoginUtils.jumpLogin returns
                    // false.
                    if(!JumpLoginUtils.jumpLogin(context.get())){
                        collectionClick(position);
                    }
                }
            });
            Glide.with(context.get())
                    .load(storeEntities.get(position).getStore_logo())
                    .placeholder(R.drawable.default_logo)
                    .error(R.drawable.default_logo)
                    .centerCrop()
                    .into(storeHolder.storeIconView);
            // Fills the three showcase views in order from the store's showcase list: with two
            // entries, views 0 and 1 are shown and loaded and view 2 is hidden; entries past the
            // third are ignored.
            for(int i = 0;i < storeHolder.goodsList.size();i++){
                if(storeEntities.get(position).getShowcase().size() > i){
                    storeHolder.goodsList.get(i).setVisibility(View.VISIBLE);
                    Glide.with(context.get())
                            .load(storeEntities.get(position).getShowcase().get(i).getShowcase_img())
                            .placeholder(R.drawable.default_logo)
                            .error(R.drawable.default_logo)
                            .centerCrop()
                            .into(storeHolder.goodsList.get(i));
                    // Copied into a final local on each pass, so every view's click opens its own
                    // showcase URL.
                    final String url = storeEntities.get(position).getShowcase().get(i).getShowcase_url();
                    storeEntities.get(position).getShowcase().get(i).getShowcase_name();
                    storeHolder.goodsList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlJumpUtils.urlJump(v.getContext(), url);
                        }
                    });
                }else {
                    storeHolder.goodsList.get(i).setVisibility(View.GONE);
                }
            }
        }else if(holder instanceof EmptyHolder){
            ((EmptyHolder) holder).setData();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the empty row still appears.
        return storeEntities.size() > 0 ? storeEntities.size() :1;
    }

    @Override
    public int getItemViewType(int position) {
        return storeEntities.size() > 0 ? 0 :1;
    }



    public void showEmpty(){

    }

    /**
     * Chooses the unsubscribe URL when the store is currently subscribed and the subscribe URL
     * otherwise; the access token is the only form parameter.
     */
    private void collectionClick(final int position){
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(context.get());
        helper.sendPOSTRequest(storeEntities.get(position).isSubscribe()?storeEntities.get(position).getUnsubscribe_url():storeEntities.get(position).getSubscribe_url(), SubscribeStoreBean.class, params, false, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // A ret of 0 flips the local subscribe flag, which swaps both the row's label and
                // the URL the next tap will use. Any other ret shows the message from the
                // response. onError does nothing, so on a network error the row stays unchanged.
                if(data != null && data instanceof SubscribeStoreBean){
                    SubscribeStoreBean bean = (SubscribeStoreBean) data;
                    if(bean.getRet() == 0){
                        storeEntities.get(position).setSubscribe(!storeEntities.get(position).isSubscribe());
                        notifyItemChanged(position);
                    }else {
                        Toast.makeText(context.get(),bean.getData().getMsg(),Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    /**
     * An inner, non-static class, so setData can read the adapter's isGoodsEmpty flag.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {

        TextView emptyView;
        public EmptyHolder(View itemView) {
            super(itemView);
            emptyView = (TextView) itemView.findViewById(R.id.emptyView);
        }

        public void setData() {
          if(isGoodsEmpty){
              emptyView.setText(R.string.str_store_goods_empty);
          }else {
              emptyView.setText(R.string.str_store_empty);
          }
        }
    }

    /**
     * goodsList keeps goods0View to goods2View in that order, matching the showcase indexes 0 to 2
     * used in onBindViewHolder.
     */
    public static class StoreHolder extends RecyclerView.ViewHolder {
        LinearLayout storeLayout;
        ImageView storeIconView;
        TextView storeNameView,storeAddressView,collectionView;
        List<SquareImageView> goodsList = new ArrayList<>();
        public StoreHolder(View itemView) {
            super(itemView);
            storeLayout = (LinearLayout) itemView.findViewById(R.id.storeLayout);
            storeIconView = (ImageView) itemView.findViewById(R.id.storeIconView);
            storeNameView = (TextView) itemView.findViewById(R.id.storeNameView);
            storeAddressView = (TextView) itemView.findViewById(R.id.storeAddressView);
            collectionView = (TextView) itemView.findViewById(R.id.collectionView);
            SquareImageView goods0View = (SquareImageView) itemView.findViewById(R.id.goods0View);
            SquareImageView goods1View = (SquareImageView) itemView.findViewById(R.id.goods1View);
            SquareImageView goods2View = (SquareImageView) itemView.findViewById(R.id.goods2View);
            goodsList.add(goods0View);
            goodsList.add(goods1View);
            goodsList.add(goods2View);
        }
    }
}
