/*
 * Renders a mixed list of category entries, where each CategoryGoodsInfoBean's type field picks
 * one of four row layouts: a tappable link row with image and name, a multi-image banner, a name
 * header, or a single-image banner. getItemViewType returns that type unchanged,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder from the
 * bean at the same position. The constructor's type argument is used only to set isJD, which
 * decides which UrlJumpUtils.urlJump call a link click makes. The context is held weakly and read
 * through context.get() at each use.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.BannerViewHolder;
import com.talnelin.mall.adapter.holder.SingleImageViewHolder;
import com.talnelin.mall.bean.CategoryGoodsInfoBean;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.SquareImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class CateListAdapter extends RecyclerView.Adapter {

    /**
     * Weak reference, so the adapter does not keep the context alive; get() returns null once the
     * context has been collected.
     */
    private WeakReference<Context> context;
    private List<CategoryGoodsInfoBean> categoryGoodsInfoBeanList;
    private String pageUrl;
    /**
     * True when the constructor's type is nonzero. For example, type 0 leaves it false, while type
     * 1 or -1 sets it true.
     */
    private boolean isJD;

    public CateListAdapter(Context context, int type, List<CategoryGoodsInfoBean> categoryGoodsInfoBeanList, String pageUrl) {
        this.context = new WeakReference<>(context);
        this.categoryGoodsInfoBeanList = categoryGoodsInfoBeanList;
        this.pageUrl = pageUrl;
        if (type != 0) {
            isJD = true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType outside 0 to 3, and is returned as it is.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {//链接
            View infoView = LayoutInflater.from(context.get()).inflate(R.layout.cate_list_holder, parent, false);
            viewHolder = new CateInfoHolder(infoView);
        } else if (viewType == 1) {//轮播图
            View infoView = LayoutInflater.from(context.get()).inflate(R.layout.convenient_banner, parent, false);
            viewHolder = new BannerViewHolder(infoView);
        } else if (viewType == 2) {//分类名称
            View infoView = LayoutInflater.from(context.get()).inflate(R.layout.category_name_holder, parent, false);
            viewHolder = new CateNameHolder(infoView);
        } else if (viewType == 3) {//单张轮播图
            View infoView = LayoutInflater.from(context.get()).inflate(R.layout.banner_item, parent, false);
            viewHolder = new SingleImageViewHolder(infoView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is on the holder class rather than the position's type. Each branch reads only
        // the bean fields its layout needs: name and image for links, name for headers, and
        // bannerBeen for both banner kinds.
        if (holder instanceof CateInfoHolder) {
            ((CateInfoHolder) holder).nameView.setText(categoryGoodsInfoBeanList.get(position).name);
            Glide.with(context.get())
                    .load(categoryGoodsInfoBeanList.get(position).image)
                    .centerCrop()
                    .into(((CateInfoHolder) holder).logoView);
            ((CateInfoHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                // The listener captures position at bind time and looks the bean up in the shared
                // list again when the click happens.
                @Override
                public void onClick(View v) {
                    // When isJD is set, the extra "jdGoods" argument is passed along with the page
                    // URL, context and the bean's url.
                    if (isJD) {
                        UrlJumpUtils.urlJump(pageUrl, context.get(), categoryGoodsInfoBeanList.get(position).url, "jdGoods");
                    } else {
                        UrlJumpUtils.urlJump(pageUrl, context.get(), categoryGoodsInfoBeanList.get(position).url);
                    }
                }
            });
        } else if (holder instanceof CateNameHolder) {
            ((CateNameHolder) holder).nameView.setText(categoryGoodsInfoBeanList.get(position).name);
        } else if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).setData(categoryGoodsInfoBeanList.get(position).bannerBeen);
        } else if (holder instanceof SingleImageViewHolder) {
            ((SingleImageViewHolder) holder).setData(categoryGoodsInfoBeanList.get(position).bannerBeen.get(0));
        }
    }

    @SuppressWarnings("all")
    @Override
    public int getItemViewType(int position) {
        // The bean's type is used directly as the view type, so it has to be 0, 1, 2 or 3 to match
        // a branch in onCreateViewHolder.
        return categoryGoodsInfoBeanList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return categoryGoodsInfoBeanList.size();
    }

    /**
     * Holder for link rows; logoView and nameView are looked up once, when the holder is created,
     * and reused on every bind.
     */
    public static class CateInfoHolder extends RecyclerView.ViewHolder {

        SquareImageView logoView;
        TextView nameView;

        public CateInfoHolder(View itemView) {
            super(itemView);
            logoView = (SquareImageView) itemView.findViewById(R.id.logoView);
            nameView = (TextView) itemView.findViewById(R.id.nameView);
        }
    }

    /**
     * Holder for category header rows, which show only a name.
     */
    public static class CateNameHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public CateNameHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.nameView);
        }
    }

}
