/*
 * Binds one recommended share post (a Copie) into a card showing its text, a horizontal strip of
 * its images, the author's avatar and name, and a share count. Tapping the card passes the post's
 * content, images and id to the hosting TuWenShareActivity through copyHotShare. The nested
 * HotShareImgsAdapter turns the image list into one HotShareImgHolder per entry. Each holder
 * builds that adapter once, and later binds only swap its list, so a recycled card reuses the same
 * adapter.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.TuWenShareActivity;
import com.talnelin.mall.bean.Copie;
import com.talnelin.mall.widget.MyLayoutManager;

import java.util.List;

/**
 * 分享推荐item holder
 */
public class TuWenHotShareItemHolder extends BaseHolder {

    /**
     * Horizontal strip of post images, hidden when the post has none.
     */
    RecyclerView share_imgs;
    View rl_item;
    /**
     * Stays null until the first bind that has images, then is reused for every later bind of this
     * holder.
     */
    HotShareImgsAdapter adapter;
    View ll_hot_share_item;
    TextView tv_share_content;
    ImageView iv_header;
    TextView tv_nike_name;
    TextView tv_share_count;

    public TuWenHotShareItemHolder(View itemView) {
        super(itemView);

        share_imgs = (RecyclerView) itemView.findViewById(R.id.share_imgs);
        ll_hot_share_item = itemView.findViewById(R.id.ll_hot_share_item);

        // The layout manager is set once here, so repeated binds do not rebuild it.
        MyLayoutManager manager = new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        share_imgs.setLayoutManager(manager);

        tv_share_content = (TextView) itemView.findViewById(R.id.tv_share_content);
        iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
        tv_nike_name = (TextView) itemView.findViewById(R.id.tv_nike_name);
        tv_share_count = (TextView) itemView.findViewById(R.id.tv_share_count);
    }

    /**
     * Runs on every bind, so each view must be reset here, including the image strip's visibility.
     */
    public void setData(final Copie data) {
        // The listener is replaced on each bind so the click uses this bind's data and not a
        // previously recycled item's; the cast requires the host context to be a
        // TuWenShareActivity, or the click throws ClassCastException.
        ll_hot_share_item.setOnClickListener(new View.OnClickListener() {//复制文案 跳转分享去分享
            @Override
            public void onClick(View v) {
                ((TuWenShareActivity) itemView.getContext()).copyHotShare(data.content,data.images,data.id);
            }
        });

        tv_share_content.setText(data.content);
        // A null or empty list hides the strip; a list of 3 URLs shows it with 3 thumbnails.
        if (data.images != null && data.images.size() > 0) {
            share_imgs.setVisibility(View.VISIBLE);
            //有了图片 就显示出来
            if (adapter == null) {
                // The adapter keeps the list reference it is given.
                adapter = new HotShareImgsAdapter(itemView.getContext(), data.images);
                share_imgs.setAdapter(adapter);
            } else {
                // Reuse path: the list is swapped and all rows are redrawn.
                adapter.update(data.images);
            }
        } else {
            //无图片  则隐藏图片区域
            share_imgs.setVisibility(View.GONE);
        }

        //加载头像
        Glide.with(itemView.getContext()).load(data.author_avatar).error(R.drawable.default_logo).placeholder(R.drawable.default_logo).into(iv_header);
        tv_nike_name.setText(data.author_name);
        tv_share_count.setText(data.share_count);
    }


    /**
     * Feeds image URLs to HotShareImgHolder rows; imgs must not be null, because getItemCount
     * reads its size.
     */
    public static class HotShareImgsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<String> imgs;
        public Context context;


        public HotShareImgsAdapter(Context context, List<String> imgs) {
            this.imgs = imgs;
            this.context = context;
        }

        /**
         * Replaces the list reference and redraws every row instead of computing a diff.
         */
        public void update(List<String> imgs) {
            this.imgs = imgs;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_hot_share_img, null);
            RecyclerView.ViewHolder holder = new HotShareImgHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates a HotShareImgHolder,
            // whatever the viewType.
            HotShareImgHolder hotShareImgHolder = (HotShareImgHolder) holder;
            hotShareImgHolder.setData(imgs.get(position));
        }

        @Override
        public int getItemCount() {
            return imgs.size();
        }
    }


}
