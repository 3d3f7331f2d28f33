/*
 * Lists share-to-earn activities as image cards. Each card shows a title and a background image
 * loaded by ImageLoader. A tap logs a tracking event and then opens ShareEarningWebViewActivity
 * for that activity. The list is read by position both when binding and when clicking, and the
 * tracking code and the URL's spm parameter are built from the same position, so both carry the
 * same index.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talnelin.mall.R;
import com.talnelin.mall.ShareEarningWebViewActivity;
import com.talnelin.mall.bean.ShareActivityInfoBean;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.widget.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 分享赚钱布局
 *
 */
public class ShareEarnAdapter extends RecyclerView.Adapter {


    /**
     * 上下文结构
     */
    private WeakReference<Context> context;

    /**
     * 分享数据列表
     */
    private List<ShareActivityInfoBean> shareActivityInfoBeans;

    /**
     * 图片显示配置
     **/
    private DisplayImageOptions defaultDisplayImageOptions;


    /**
     * 构造适配器
     *
     * @param context
     */
    public ShareEarnAdapter(Context context, List<ShareActivityInfoBean> shareActivityInfoBeans) {
        // Held weakly; it is read again when a row is created and when a card is tapped.
        this.context = new WeakReference<Context>(context);
        this.shareActivityInfoBeans = shareActivityInfoBeans;
        // RGB_565 drops alpha and uses two bytes per pixel; the same default icon stands in for an
        // empty URL, a failed load and a load in progress, and only the disk cache is used.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder().
                bitmapConfig(Bitmap.Config.RGB_565).
                cacheOnDisk(true).cacheInMemory(false).
                showImageForEmptyUri(R.drawable.default_icon).
                showImageOnFail(R.drawable.default_icon).
                showImageOnLoading(R.drawable.default_icon).
                build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context.get()).inflate(R.layout.share_earn_item, parent, false);
        HolderView holderView = new HolderView(view);
        return holderView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HolderView holderView = (HolderView) holder;
        holderView.title.setText(shareActivityInfoBeans.get(position).getTitle());
        ImageLoader.getInstance().displayImage(shareActivityInfoBeans.get(position).getImage(), holderView.background, defaultDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The placeholder is centred, not stretched, while the image loads.
                holderView.background.setScaleType(ImageView.ScaleType.CENTER);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // A loaded image fills the card and is cropped at its edges.
                holderView.background.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        // The whole card is the tap target, and position is the value passed to this bind call.
        holderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				/* 采集点记录 */
                IncidentRecordUtils.recordIncidentNew(context.get(), "2", "17.1." + (position + 1));

                // The activity is started from the context read at tap time.
                Intent intent = new Intent(context.get(), ShareEarningWebViewActivity.class);
                // The tracking code above and the spm value here both use position plus one: the
                // first card (position 0) logs "17.1.1" and opens its URL with "?spm=17.1.1"
                // appended.
                intent.putExtra("shopUrl", String.valueOf(shareActivityInfoBeans.get(position).getUrl() + "?spm=17.1." + (position + 1)));
                // The title and share data travel with the URL, while isFirstLoad and source are
                // the same for every card.
                intent.putExtra("title", shareActivityInfoBeans.get(position).getTitle());
                intent.putExtra("shareData", shareActivityInfoBeans.get(position).getShareData());
                intent.putExtra("isFirstLoad", true);
                intent.putExtra("source", "app_home");
                context.get().startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The card count follows the list passed to the constructor, which is stored without
        // copying.
        return shareActivityInfoBeans.size();
    }

    /**
     * Looks up the title and background once and gives both the width value 620, with heights of
     * 280 for the background and 94 for the title.
     */
    class HolderView extends RecyclerView.ViewHolder {
        private TextView title;
        private RoundedImageView background;

        public HolderView(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            background = (RoundedImageView) itemView.findViewById(R.id.rv_bg);
            UIResize.setRelativeResizeUINew3(background, 620, 280);
            UIResize.setRelativeResizeUINew3(title, 620, 94);
        }
    }
}
