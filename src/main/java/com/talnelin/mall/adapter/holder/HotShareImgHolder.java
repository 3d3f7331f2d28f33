/*
 * Shows one image in a non-clickable row. setData loads the given image address with Glide,
 * showing default_logo while loading and when the load fails.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;

public class HotShareImgHolder extends RecyclerView.ViewHolder {
    ImageView hot_share_img;
    public HotShareImgHolder(View itemView) {
        super(itemView);
        hot_share_img=(ImageView) itemView.findViewById(R.id.hot_share_img);
        itemView.setClickable(false);
    }

    public void setData(String img){
        Glide.with(itemView.getContext()).load(img).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(hot_share_img);
    }
}
