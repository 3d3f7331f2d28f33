/*
 * Shows the products of one order as rows, each with image, name, attributes, count, price, a
 * divider and a share button. Each holder receives the whole product list and picks its product by
 * getAdapterPosition, so its data and click handlers follow the row's current position. Tapping
 * the plain share button records an incident and calls shareOrder, which posts to the share
 * endpoint and opens the product's share url only when the reply's ret is 0. Tapping the row opens
 * the order url given to the constructor.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.OrderDeleteBean;
import com.talnelin.mall.bean.ProductEntity;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.SquareImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ProductEntity> products;
    /**
     * order_id goes into the share request path; order_url is what a tap on any row opens.
     */
    private String order_url;
    private int order_id;

    public OrderGoodsAdapter(Context context, List<ProductEntity> products,int order_id,String order_url) {
        this.context = context;
        this.products = products;
        this.order_id=order_id;
        this.order_url=order_url;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the item layout's root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.order_goods_item, null);
        OrderGoodsHolder orderGoodsHolder = new OrderGoodsHolder(view);
        return orderGoodsHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderGoodsHolder) {
            OrderGoodsHolder orderGoodsHolder = (OrderGoodsHolder) holder;
            // Marked non-recyclable on every bind, so RecyclerView does not reuse this holder for
            // another position.
            orderGoodsHolder.setIsRecyclable(false);
            orderGoodsHolder.setData(products);
        }
    }

    @Override
    public int getItemCount() {
        // products must be non-null; it is read here without a check.
        return products.size();
    }

    /**
     * Posts the stored access token to the share endpoint for this order; a reply that is an
     * OrderDeleteBean with ret 0 opens share_url, while any other reply and any network error are
     * ignored.
     */
    private void shareOrder(int orderId, final String share_url) {
        GsonRequestHelper requestHelper = new GsonRequestHelper(context);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        requestHelper.sendPOSTRequest(ApiDefine.SHARE_ORDER + orderId, OrderDeleteBean.class,
                params, false, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    if (response instanceof OrderDeleteBean) {
                        OrderDeleteBean orderDelete = (OrderDeleteBean) response;
                        if (orderDelete.ret == 0) {
                            UrlJumpUtils.urlJump(context, share_url);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Inner rather than static, so it can use the adapter's context, order_id and order_url and
     * call shareOrder.
     */
    public class OrderGoodsHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.order_goods_img)
        SquareImageView order_goods_img;
        @BindView(R.id.goods_name)
        TextView goods_name;
        @BindView(R.id.goods_size)
        TextView goods_size;
        @BindView(R.id.single_goods_num)
        TextView single_goods_num;
        @BindView(R.id.single_goods_price)
        TextView single_goods_price;
        @BindView(R.id.order_share_with_friends)
        TextView order_share_with_friends;
        @BindView(R.id.order_share_btn)
        TextView order_share_btn;
        @BindView(R.id.goods_line)
        View goods_line;
        @BindView(R.id.order_item)
        LinearLayout order_item;

        public OrderGoodsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // setCompoundDrawables draws nothing unless bounds are set, hence setBounds first; the
            // same drawable instance goes to both buttons.
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.share_normal);
            drawable1.setBounds(0, 0, 50, 50);//第一0是距左边距离，第二0是距上边距离，50分别是长宽
            order_share_btn.setCompoundDrawables(drawable1, null, null, null);//只放左边
            order_share_with_friends.setCompoundDrawables(drawable1, null, null, null);//只放左边
        }

        public void setData(final List<ProductEntity> products) {
            Glide.with(context).load(products.get(getAdapterPosition()).image)
                    .into(order_goods_img);
            goods_name.setText(products.get(getAdapterPosition()).name);
            // An empty attribute description shows the fixed placeholder text instead of a blank
            // field.
            if (TextUtils.isEmpty(products.get(getAdapterPosition()).attr_desc)) {
                goods_size.setText("无");
            } else {
                goods_size.setText(products.get(getAdapterPosition()).attr_desc);
            }
            single_goods_num.setText(context.getResources().getString(R.string.order_single_goods_num,
                    products.get(getAdapterPosition()).count));
            single_goods_price.setText("" + products.get(getAdapterPosition()).price);
            // The divider shows under every product except the last, e.g. with 3 products it is
            // hidden only at position 2; a single product never shows it.
            if (products.size() > 1) {
                if (getAdapterPosition() == products.size() - 1) {
                    goods_line.setVisibility(View.GONE);
                } else {
                    goods_line.setVisibility(View.VISIBLE);
                }
            } else {
                goods_line.setVisibility(View.GONE);
            }
            // Group-price products with non-empty friends text show the friends button instead of
            // the share button; its click is wired only when a friends url exists.
            if (products.get(getAdapterPosition()).isGoodGroupPriceGoods && !TextUtils.isEmpty(products.get(getAdapterPosition()).enjoy_with_friends_test)) {
                order_share_with_friends.setText(products.get(getAdapterPosition()).enjoy_with_friends_test);
                if (!TextUtils.isEmpty(products.get(getAdapterPosition()).enjoy_with_friends_url)) {
                    order_share_with_friends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is read when the tap happens, not when the row was
                            // bound.
                            UrlJumpUtils.urlJump(context, products.get(getAdapterPosition()).enjoy_with_friends_url);
                        }
                    });
                }
                order_share_with_friends.setVisibility(View.VISIBLE);
                order_share_btn.setVisibility(View.GONE);
            } else {
                order_share_with_friends.setVisibility(View.GONE);
                order_share_btn.setVisibility(View.VISIBLE);
                order_share_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The incident is recorded before the share request, whatever that
                        // request's outcome.
                        IncidentRecordUtils.recordIncidentNew(context, "12", "124.6.2");
                        shareOrder(order_id,products.get(getAdapterPosition()).share_url);
                    }
                });
            }
            // The whole row opens order_url, the same target for every product in this order.
            order_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IncidentRecordUtils.recordIncidentNew(context, "2", "124.6.8");
                    UrlJumpUtils.urlJump(context, order_url);
                }
            });
        }
    }
}
