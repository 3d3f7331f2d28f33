/*
 * Sizes and fills the video preview row from the first item of a note block, then writes the shown
 * size back onto that item.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.NoteBlockBean;
import com.talnelin.mall.utils.DensityUtil;

public class NoteVideoHolder extends RecyclerView.ViewHolder{
    private ImageView videoBgView;
    public NoteVideoHolder(View itemView) {
        super(itemView);
        videoBgView = (ImageView) itemView.findViewById(R.id.iv_video_bg);
    }

    public void initData(NoteBlockBean noteBlockBean){
        if (noteBlockBean!=null){
            // The preview spans the screen width less 24dp, for example 1080 - 72 = 1008 pixels at
            // density 3.
            int finalWidth = DensityUtil.getDisplyaMetrics(videoBgView.getContext()).widthPixels-DensityUtil.dip2px(videoBgView.getContext(),24);
            // Keeps the item's aspect ratio: a 1600x900 item gives 900 * 1008 / 1600 = 567.
            int finalHight = noteBlockBean.item.get(0).height*finalWidth/noteBlockBean.item.get(0).width;
            videoBgView.getLayoutParams().height= finalHight;
            Glide.with(videoBgView.getContext()).load(noteBlockBean.item.get(0).image ).into(videoBgView);
            itemView.requestLayout();
            // Stored so that code reading this item later gets the size the preview was drawn at.
            noteBlockBean.item.get(0).videoWidth=finalWidth;
            noteBlockBean.item.get(0).videoHeight=finalHight;
        }
    }
}
