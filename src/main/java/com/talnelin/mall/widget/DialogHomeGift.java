/*
 * Shows a promotional gift dialog whose picture, close icon and target URL come from a
 * HomeDialogDataBean. onCreate loads both images through the shared ImageLoader. When the picture
 * arrives, the picture and its frame are sized from the bitmap, and if either image fails to load
 * the dialog cancels itself. Tapping the picture opens the URL in UrlWebViewActivity for a
 * logged-in user, or starts login otherwise. Tapping the close icon records in SPHelper that the
 * gift was closed. The back key cannot dismiss the dialog, so within this class these taps and a
 * load failure are the paths that close it.
 */
package com.talnelin.mall.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.bean.HomeDialogDataBean;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UIResize;

public class DialogHomeGift extends Dialog implements View.OnClickListener{
    /**
     * Only the three-argument constructor sets context, dataBean and the image options, and
     * onCreate and onClick depend on all three.
     */
    private Context context;
    private HomeDialogDataBean dataBean;
    private DisplayImageOptions defaultDisplayImageOptions;
    private RelativeLayout dialog_bg;

    public DialogHomeGift(Context context) {
        super(context);
    }

    public DialogHomeGift(Context context, int theme, HomeDialogDataBean homeDialogDataBean) {
        super(context, theme);
        this.context = context;
        dataBean = homeDialogDataBean;
        // Images are cached on disk but not in memory, and they are decoded at full ARGB_8888
        // quality.
        defaultDisplayImageOptions =
                new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .cacheOnDisk(true)
                        .cacheInMemory(false)
                        .build();
    }

    protected DialogHomeGift(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_gift);
        dialog_bg = (RelativeLayout) findViewById(R.id.dialog_bg);
        final ImageView img_dlg_gift = (ImageView) findViewById(R.id.img_dlg_gift);
        img_dlg_gift.setOnClickListener(this);
        final ImageButton ibtn_dlg_close = (ImageButton) findViewById(R.id.ibtn_dlg_close);
        ibtn_dlg_close.setOnClickListener(this);
        // The back key and outside touches no longer close the dialog.
        setCancelable(false);
        ImageLoader.getInstance().displayImage(dataBean.getBg_image(), img_dlg_gift, defaultDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failed gift image cancels the dialog instead of showing an empty frame.
                cancel();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(bitmap!=null){
                    int width=bitmap.getWidth();
                    int height=bitmap.getHeight();
                    System.out.println("width:"+width+" -- height:"+height);
                    // Wide pictures are scaled to a design width of 640 and keep their aspect
                    // ratio. For example, an 800x1000 bitmap gives a rate of 1.25 and a newHeight
                    // of 800. Both sizes then go through AdapterUtils with the width scale rate
                    // from SPHelper.
                    if(width>=640){
                        float rate = ((float)bitmap.getHeight()/(float)bitmap.getWidth());
                        int newHeight = (int) (640 * rate);
                        img_dlg_gift.getLayoutParams().height= (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),newHeight);
                        img_dlg_gift.getLayoutParams().width= (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(),640);
                        // The frame is 20 larger than the picture in each direction.
                        dialog_bg.getLayoutParams().height=img_dlg_gift.getLayoutParams().height+ 20;
                        dialog_bg.getLayoutParams().width=img_dlg_gift.getLayoutParams().width+ 20;
                    }else{
                        // Narrower pictures use their own pixel size as the design size, and the
                        // frame again gets a 20 margin.
                        UIResize.setRelativeResizeUINew3(dialog_bg, width+20, height+20);
                        UIResize.setRelativeResizeUINew3(img_dlg_gift, width, height);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        ImageLoader.getInstance().displayImage(dataBean.getClose_image(), ibtn_dlg_close, defaultDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                cancel();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(bitmap!=null){
                    // The close icon takes its bitmap's own size.
                    UIResize.setRelativeResizeUINew3(ibtn_dlg_close, bitmap.getWidth(), bitmap.getHeight());
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_dlg_gift:
                // Logged-in users go straight to the gift page. Everyone else is sent to login
                // with request code 1000. The dialog closes either way.
                if(JumpLoginUtils.isLogin()){
                    Intent intent = new Intent(context, UrlWebViewActivity.class);
                    intent.putExtra("title",context.getResources().getString(R.string.str_site_title));
                    intent.putExtra("url",dataBean.getUrl());
                    // The cast to Activity that follows, used for the slide transition, requires
                    // the dialog to be built with an Activity context.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    cancel();
                }else{
                    JumpLoginUtils.jumpLoginForResult(context,1000);
                    cancel();
                }
                break;
            case R.id.ibtn_dlg_close:
                // Only the close icon stores the closed flag; a tap on the picture does not.
                SPHelper.setIsCloseGift(true);
                cancel();
                break;
        }
    }
}
