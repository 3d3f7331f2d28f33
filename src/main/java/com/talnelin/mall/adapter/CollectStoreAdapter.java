/*
 * Shows a user's collected stores, each row with a logo, name, location, up to three coupon labels
 * and up to three showcase images. Rows slide sideways through an ItemSlideHelper, as in the goods
 * list. Attaching the adapter creates the helper and registers it as a touch listener; the helper
 * then asks this adapter for the slide distance, the row under a touch and that row's holder. Row,
 * coupon and showcase taps open URLs through UrlJumpUtils. Cancel taps go to a registered callback
 * with the store's site id and current position.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.CollectStoreBean;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.ItemSlideHelper;
import com.talnelin.mall.widget.SquareImageView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class CollectStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {

    /**
     * Held weakly so the adapter does not keep the Context alive; each use calls get() at that
     * moment.
     */
    private WeakReference<Context> context;
    /**
     * This is the caller's list, not a copy; binding and cancel taps read it live.
     */
    private List<CollectStoreBean.CollectStoreDataBean> collectStoreList;

    private RecyclerView mRecyclerView;
    private ItemSlideHelper helper;
    /**
     * May stay null, because the cancel handler checks it before calling.
     */
    public CollectStoreAdapter.OnCancleStoreCollectCallBack onCancleStoreCollectCallBack;

    public void setOnCancleStoreCollectCallBack(CollectStoreAdapter.OnCancleStoreCollectCallBack onCancleStoreCollectCallBack) {
        this.onCancleStoreCollectCallBack = onCancleStoreCollectCallBack;
    }

    public CollectStoreAdapter(Context context, List<CollectStoreBean.CollectStoreDataBean> collectStoreList) {
        this.context = new WeakReference<>(context);
        this.collectStoreList = collectStoreList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context.get()).inflate(R.layout.collect_store_list, parent, false);
        CollectStoreHolder collectStoreHolder = new CollectStoreHolder(itemView);
        return collectStoreHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Keeps this holder out of the recycled pool, so views hidden during one bind are not
        // passed through the pool to a row for a different store.
        holder.setIsRecyclable(false);
        if (holder instanceof CollectStoreHolder) {
            CollectStoreHolder collectStoreHolder = (CollectStoreHolder) holder;
            collectStoreHolder.init(collectStoreList.get(position));
        }
    }

    /**
     * Appends an app tag and the version code to the system http.agent value; a version code of 57
     * gives the suffix " 121App/57".
     */
    private String getUserAgent() {
        String defaultUserAgent = System.getProperty("http.agent");
        String ua = " 121App/" + ContentUtil.getVersionCode();
        return defaultUserAgent + ua;
    }

    /**
     * Adds each map entry as a form field; a null map adds nothing.
     */
    private void addParams(FormBody.Builder builder, Map<String, String> params) {
        if (params != null) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }
    }

    /**
     * Looks up the row's views once; init fills them from one store bean.
     */
    public class CollectStoreHolder extends RecyclerView.ViewHolder {
        private LinearLayout store_item;
        private ImageView store_img;
        private TextView store_name;
        private LinearLayout store_address;
        private TextView store_address_province;
        private TextView store_address_city;
        private LinearLayout couponLayout;
        private LinearLayout storeShowCasesLayout;
        private TextView cancle_collect;

        public CollectStoreHolder(View itemView) {
            super(itemView);
            store_item = (LinearLayout) itemView.findViewById(R.id.store_item);
            store_img = (ImageView) itemView.findViewById(R.id.store_img);
            store_name = (TextView) itemView.findViewById(R.id.store_name);
            store_address = (LinearLayout) itemView.findViewById(R.id.store_address);
            store_address_province = (TextView) itemView.findViewById(R.id.store_address_province);
            store_address_city = (TextView) itemView.findViewById(R.id.store_address_city);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.couponLayout);
            storeShowCasesLayout = (LinearLayout) itemView.findViewById(R.id.storeShowCasesLayout);
            cancle_collect = (TextView) itemView.findViewById(R.id.cancle_collect);

        }

        public void init(final CollectStoreBean.CollectStoreDataBean bean) {
            // Glide shows default_logo while the logo loads and when loading fails.
            Glide.with(context.get()).load(bean.site_logo).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(store_img);
            store_name.setText(bean.site_name);
            // With a province, the two views read as "province-city", so "Zhejiang" and "Hangzhou"
            // show as "Zhejiang" and "-Hangzhou". With no province, the province view is hidden
            // and only the city shows.
            if(!TextUtils.isEmpty(bean.province)) {
                store_address_province.setText(bean.province);
                store_address_city.setText("-" + bean.city);
            }else{
                store_address_province.setVisibility(View.GONE);
                store_address_city.setText(bean.city);
            }
            store_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(context.get(), bean.url);
                }
            });

            // Tapping the coupon area opens the same store URL as tapping the row.
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(context.get(), bean.url);
                }
            });

            // A null coupon list hides the layout. A non-null list of four or more clears it and
            // shows only the first three. An empty list leaves the layout visible but empty.
            if (bean.coupons!=null) {
                couponLayout.removeAllViews();
                if (bean.coupons.size()>0) {
                    LinearLayout.LayoutParams layoutParams = null;
                    // Stops at three even when more coupons exist, so five coupons give three
                    // labels.
                    for (int i = 0; i < bean.coupons.size() && i < 3; i++) {

                        TextView textView = new TextView(context.get());
                        // The newline puts the fixed label on the first line and the coupon name
                        // on the second.
                        textView.setText("优惠券\n" + bean.coupons.get(i).name);
                        textView.setTextColor(context.get().getResources().getColor(R.color.white));
                        textView.setTextSize(12);
                        textView.setGravity(Gravity.CENTER);
                        textView.setPadding(dp2px(5),0,dp2px(5),0);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setBackgroundResource(R.drawable.collect_store_coupon);

                        // Each label is 90 by 50 dp, with 15 dp above and below it and 5 dp to its
                        // right before the next one.
                        layoutParams = new LinearLayout.LayoutParams(dp2px(90), dp2px(50));
                        layoutParams.setMargins(0,dp2px(15),dp2px(5),dp2px(15));

                        textView.setLayoutParams(layoutParams);
                        couponLayout.addView(textView);
                    }
                }
            }else {
                couponLayout.setVisibility(View.GONE);
            }

            // Follows the same rules as the coupons: a null list hides the layout, and any other
            // list clears it and refills it with at most three images.
            if (bean.showcases!=null) {
                storeShowCasesLayout.removeAllViews();
                if (bean.showcases.size()>0) {
                    for (int i = 0; i < bean.showcases.size() && i < 3; i++) {
                        SquareImageView collect_store_showCaseImg = new SquareImageView(context.get());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(0,0,dp2px(12),0);
                        collect_store_showCaseImg.setLayoutParams(layoutParams);
                        // CENTER_CROP fills the square view and trims the longer side of the
                        // image.
                        collect_store_showCaseImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        UIResize.setLinearResizeUI(collect_store_showCaseImg,180,180);
                        Glide.with(context.get()).load(bean.showcases.get(i).imgurl).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(collect_store_showCaseImg);
                        // finalI copies the loop index so each click listener opens its own
                        // showcase's URL.
                        final int finalI = i;
                        collect_store_showCaseImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UrlJumpUtils.urlJump(context.get(), bean.showcases.get(finalI).url);
                            }
                        });
                        storeShowCasesLayout.addView(collect_store_showCaseImg);
                    }
                }
            }else {
                storeShowCasesLayout.setVisibility(View.GONE);
            }
            cancle_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCancleStoreCollectCallBack!=null && getAdapterPosition()!=RecyclerView.NO_POSITION) {
                        // Reads the live adapter position when clicked, so it stays correct after
                        // earlier rows are removed. It returns NO_POSITION (-1) during a pending
                        // layout, and the tap is then ignored.
                        onCancleStoreCollectCallBack.cancleStore(collectStoreList.get(getAdapterPosition()).site_id,getAdapterPosition());
                    }
                }


            });
        }
    }

    @Override
    public int getItemCount() {
        return collectStoreList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Attaching creates the slide helper with this adapter as its callback and registers it
        // for touches. A second attach replaces both the stored RecyclerView and the helper.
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


    /**
     * Converts through DensityUtil.dip2px with the held Context; all coupon label sizes and
     * showcase gaps go through it.
     */
    public int dp2px(float dpValue) {
        return DensityUtil.dip2px(context.get(), dpValue);
    }

    /**
     * Receives cancel taps as the store's site id and its adapter position at the time of the tap.
     */
    public interface OnCancleStoreCollectCallBack{
        void cancleStore(String site_id, int position);
    }

}
