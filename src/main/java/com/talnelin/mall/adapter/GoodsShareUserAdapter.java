/*
 * Shows the avatars of users who shared the goods as circular images, one holder per entry. The
 * number shown is the smaller of the list size and maxCount, which starts at 5 and is recomputed
 * by resetWidth as how many 38dp slots fit in a given pixel width.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.ShareUserBean;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.widget.GlideCircleTransform;

import java.lang.ref.WeakReference;
import java.util.List;

public class GoodsShareUserAdapter extends RecyclerView.Adapter {

    private WeakReference<Context> context;
    private List<ShareUserBean.DataEntity.UserDetailsEntity> userDetailsEntities;
    /**
     * Starts at 5 until resetWidth supplies a width.
     */
    private int maxCount = 5;
    public GoodsShareUserAdapter(Context context,List<ShareUserBean.DataEntity.UserDetailsEntity> userDetailsEntities){
        this.context = new WeakReference<Context>(context);
        this.userDetailsEntities = userDetailsEntities;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View shareUserHolder = LayoutInflater.from(context.get()).inflate(R.layout.goods_share_user,parent,false);
        return new ShareUserHolder(shareUserHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ShareUserHolder){
            ShareUserHolder shareUserHolder = (ShareUserHolder)holder;

            // The avatar is center-cropped and then drawn as a circle; the default logo shows
            // while loading and when loading fails.
            Glide.with(context.get()).load(userDetailsEntities.get(position).getUser_avatar())
                    .placeholder(R.drawable.default_logo)
                    .error(R.drawable.default_logo)
                    .centerCrop()
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context.get())})
                    .into(shareUserHolder.userVew);
        }

    }

    @Override
    public int getItemCount() {
        // Caps rows at maxCount, for example 9 users with maxCount 8 show 8, and 3 users show all
        // 3.
        return userDetailsEntities.size()>maxCount?maxCount:userDetailsEntities.size();
    }

    public static class ShareUserHolder extends RecyclerView.ViewHolder{

        ImageView userVew;
        public ShareUserHolder(View itemView) {
            super(itemView);
            userVew = (ImageView) itemView.findViewById(R.id.userVew);
        }
    }
    public int dp2px(float dpValue) {
        final float scale = context.get().getResources().getDisplayMetrics().density;
        // Truncates toward zero, for example 38dp at density 2.75 is 104.5 and becomes 104.
        return (int) (dpValue * scale);
    }
    public void resetWidth(int width){
        // Integer division counts whole slots, for example a 1000px width at density 3 gives 1000
        // / 114 = 8; a width under one slot gives 0 and hides every avatar.
        maxCount = width/dp2px(38f);
        LogUtils.e("TAG","maxcount = "+maxCount+" recycler size = "+userDetailsEntities.size()+" width = "+width+" dp = "+dp2px(40f));
        notifyDataSetChanged();
    }
}
