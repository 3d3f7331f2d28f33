/*
 * Binds the note header, made of a cover image and an optional title line. When note info is
 * present the cover is loaded through Glide as a bitmap. Once the bitmap is ready, the row and the
 * cover are resized so the image keeps its aspect ratio at the cover's current width.
 */
package com.talnelin.mall.adapter.holder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.NoteInfoBean;

public class NoteHeaderHolder extends RecyclerView.ViewHolder {

    private ImageView noteCoverView;
    private TextView noteTitleView;

    public NoteHeaderHolder(View itemView) {
        super(itemView);
        noteCoverView = (ImageView) itemView.findViewById(R.id.noteCoverView);
        noteTitleView = (TextView) itemView.findViewById(R.id.noteTitleView);
    }

    public void initData(NoteInfoBean noteInfoBean){
        // No note info hides the cover and title; a later bind with data shows them again.
        if (noteInfoBean==null){
            noteCoverView.setVisibility(View.GONE);
            noteTitleView.setVisibility(View.GONE);
        }else{
            noteCoverView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(noteInfoBean.title_desc)){
                noteTitleView.setVisibility(View.VISIBLE);
                noteTitleView.setText(noteInfoBean.title_desc);
            }else{
                noteTitleView.setVisibility(View.GONE);
            }
            // asBitmap makes the listener receive a decoded Bitmap, whose pixel size is read
            // before display.
            Glide.with(noteCoverView.getContext()).load(noteInfoBean.cover)
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its usual failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The height scales with the cover's width, multiplying before
                            // dividing to keep integer precision. For example, an 800x600 bitmap
                            // in a cover 1000 pixels wide gives 600 * 1000 / 800 = 750.
                            int finalHeight = resource.getHeight() * noteCoverView.getWidth()/resource.getWidth();
                            itemView.getLayoutParams().height = finalHeight;
                            noteCoverView.getLayoutParams().height = finalHeight;
                            // One layout request on the row also lays out the cover inside it.
                            itemView.requestLayout();
                            // Returning false lets Glide still put the bitmap into noteCoverView.
                            return false;
                        }
                    })
                    .into(noteCoverView);
        }
    }
}
