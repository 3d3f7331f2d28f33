// Stand-in for net.tsz.afinal.FinalBitmap of the app's patched afinal: loads a URL's image into a view
// (ImageView: the image; other views: the background) and reports to the listener. Hands on to
// Universal Image Loader.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;

import net.tsz.afinal.core.ImageLoadingListener;

public class FinalBitmap {
    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(final View view, String uri, final ImageLoadingListener listener) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        final boolean isImage = view instanceof ImageView;
        com.nostra13.universalimageloader.core.listener.ImageLoadingListener bridge =
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View v) {
                        if (listener != null) {
                            listener.onLoadingStarted(imageUri, view);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                        if (listener != null) {
                            listener.onLoadingFailed(imageUri, view);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                        if (!isImage && loadedImage != null) {
                            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), loadedImage));
                        }
                        if (listener != null) {
                            listener.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View v) {
                        if (listener != null) {
                            listener.onLoadingCancelled(imageUri, view);
                        }
                    }
                };
        if (isImage) {
            loader.displayImage(uri, (ImageView) view, bridge);
        } else {
            loader.loadImage(uri, bridge);
        }
    }
}
