/*
 * A dialog that shows one image and closes when that image is tapped. The source is chosen in a
 * fixed order: a non-empty URL loaded with Glide, else a non-empty file path decoded on the main
 * thread at half resolution, else a supplied Bitmap. With none of these, the view keeps whatever
 * the layout sets. Only the five-argument constructor stores the sources and the context Glide
 * uses.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;

public class ShowImageDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private String imgUrl;
    private String imgPath;
    private Bitmap bmp;

    public ShowImageDialog(Context context) {
        super(context);
    }

    /**
     * theme styles the dialog; any of imgPath, imgUrl and bmp may be null, and the first usable
     * one in onCreate's order wins.
     */
    public ShowImageDialog(Context context, int theme, String imgPath, String imgUrl, Bitmap bmp) {
        super(context, theme);
        this.context = context;
        this.imgUrl = imgUrl;
        this.imgPath = imgPath;
        this.bmp = bmp;
    }

    protected ShowImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_image);
        ImageView img_show = (ImageView) findViewById(R.id.img_show);
        img_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // TextUtils.isEmpty treats null and zero-length alike, so either moves on to the next
        // source.
        if (!TextUtils.isEmpty(imgUrl)){
            Glide.with(context)
                    .load(imgUrl)
                    .placeholder(R.drawable.img_header_default_icon)
                    .error(R.drawable.img_header_default_icon)
                    .fitCenter()
                    .into(img_show);
        }else if (!TextUtils.isEmpty(imgPath)){
            Bitmap bitmap = decodeUriAsBitmap(imgPath);
            img_show.setImageBitmap(bitmap);
        }else if (bmp != null){
            img_show.setImageBitmap(bmp);
        }
    }

    private static Bitmap decodeUriAsBitmap(String fileName){
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves both dimensions, so a 4000x3000 photo decodes to 2000x1500, a
        // quarter of the pixels. decodeFile returns null for a file it cannot read or decode, and
        // setImageBitmap(null) then leaves the view empty.
        options.inSampleSize = 2;
        bitmap = BitmapFactory.decodeFile(fileName,options);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
