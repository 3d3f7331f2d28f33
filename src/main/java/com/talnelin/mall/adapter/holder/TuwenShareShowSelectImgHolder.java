/*
 * Shows one chosen share image, loaded with a default placeholder and error image. Its delete
 * button asks TuWenShareActivity to remove the image at this holder's current position.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.TuWenShareActivity;

public class TuwenShareShowSelectImgHolder extends RecyclerView.ViewHolder {

    ImageView iv_img;
    View delete_img;

    public TuwenShareShowSelectImgHolder(View itemView) {
        super(itemView);
        iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        delete_img = itemView.findViewById(R.id.delete_img);

        // getAdapterPosition is read at click time, so it reflects any earlier inserts or
        // removals; it can return RecyclerView.NO_POSITION (-1) while the adapter has pending
        // changes.
        delete_img.setOnClickListener(new View.OnClickListener() {//删除分享图片
            @Override
            public void onClick(View v) {
                ((TuWenShareActivity) itemView.getContext()).deleteSelectImg(getAdapterPosition());
            }
        });


    }

    public void setData(String imgUrl) {//单个item数据
        Glide.with(itemView.getContext()).load(imgUrl).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(iv_img);
    }
}
