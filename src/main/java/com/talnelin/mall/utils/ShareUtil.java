/*
 * Configures a caller-supplied ShareAction for one social platform and fires it immediately. The
 * text variants all funnel into setShareInfo, which sets the title, text, target URL and callback,
 * plus an image taken from a URL or from the launcher icon. The Bitmap variants build the request
 * themselves and reject a null bitmap before touching the action. Results reach the caller only
 * through the UMShareListener passed in.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.talnelin.mall.R;

public class ShareUtil {

    /**
     * Null or empty title and content are replaced by a single space, so the SDK never receives
     * empty text; url is passed through unchanged even when empty.
     */
    public static void setShareInfo(ShareAction shareAction, SHARE_MEDIA shareMedia, Context ctx, String title, String content,
                                    String url, String imageUrl, UMShareListener shareListener) {
        title = TextUtils.isEmpty(title) ? " " : title;
        content = TextUtils.isEmpty(content) ? " " : content;
        shareAction.setPlatform(shareMedia)
                .withTargetUrl(url)
                .withTitle(title)
                .withText(content)
                .setCallback(shareListener);
        // Fall back to the launcher icon when no image URL is given
        if (!TextUtils.isEmpty(imageUrl)) {
            shareAction.withMedia(new UMImage(ctx, imageUrl));
        } else {
            // The icon is decoded from resources on every call. For example, sharing with imageUrl
            // "" attaches the launcher bitmap.
            shareAction.withMedia(new UMImage(ctx, BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher)));
        }
        // Fires the request only after every field and the media are set.
        shareAction.share();
    }


    public static void shareWeiXinCircle(ShareAction shareAction, Context ctx, String title, String content,
                                         String url, String imageUrl, UMShareListener shareListener) {
        setShareInfo(shareAction, SHARE_MEDIA.WEIXIN_CIRCLE, ctx, title, content, url, imageUrl, shareListener);
    }

    /**
     * Image-only share: no title, text or target URL is set. A null bitmap raises a
     * RuntimeException before the platform is chosen.
     */
    public static void shareWeiXinCircle(ShareAction shareAction, Context ctx, Bitmap bitmap, UMShareListener shareListener) {
        if (bitmap == null) {
            throw new RuntimeException("bitmap is null");
        }
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(new UMImage(ctx, bitmap))
                .setCallback(shareListener)
                .share();
    }

    public static void shareWeiXin(ShareAction shareAction, Context ctx, String title, String content,
                                   String url, String imageUrl, UMShareListener shareListener) {
        setShareInfo(shareAction, SHARE_MEDIA.WEIXIN, ctx, title, content, url, imageUrl, shareListener);
    }

    public static void shareQQ(ShareAction shareAction, Context ctx, String title, String content,
                               String url, String imageUrl, UMShareListener shareListener) {
        setShareInfo(shareAction, SHARE_MEDIA.QQ, ctx, title, content, url, imageUrl, shareListener);
    }

    public static void shareQQ(ShareAction shareAction, Context ctx, Bitmap bitmap, UMShareListener shareListener) {
        if (bitmap == null) {
            throw new RuntimeException("bitmap is null");
        }
        shareAction.setPlatform(SHARE_MEDIA.QQ)
                .withMedia(new UMImage(ctx, bitmap))
                .setCallback(shareListener)
                .share();
    }

    public static void shareQzone(ShareAction shareAction, Context ctx, String title, String content,
                                  String url, String imageUrl, UMShareListener shareListener) {
        setShareInfo(shareAction, SHARE_MEDIA.QZONE, ctx, title, content, url, imageUrl, shareListener);
    }

    /**
     * Unlike the URL variant, title and content are passed as given, without the blank-space
     * substitution that setShareInfo applies.
     */
    public static void shareQzone(ShareAction shareAction, Context ctx, String titile, String content, String shareUrl, Bitmap bitmap, UMShareListener shareListener) {
        if (bitmap == null) {
            throw new RuntimeException("bitmap is null");

        }
        shareAction.setPlatform(SHARE_MEDIA.QZONE)
                .withText(content)
                .withTargetUrl(shareUrl)
                .withTitle(titile)
                .withMedia(new UMImage(ctx, bitmap))
                .setCallback(shareListener)
                .share();
    }

    public static void shareSina(ShareAction shareAction, Context ctx, String title, String content,
                                 String url, String imageUrl, UMShareListener shareListener) {
        setShareInfo(shareAction, SHARE_MEDIA.SINA, ctx, title, content, url, imageUrl, shareListener);
    }

    /**
     * Sets title and text but no target URL. Like the other Bitmap variants, it throws on a null
     * bitmap before building the request.
     */
    public static void shareSina(ShareAction shareAction, Context ctx, String titile, String content, Bitmap bitmap, UMShareListener shareListener) {
        if (bitmap == null) {
            throw new RuntimeException("bitmap is null");
        }

        shareAction.setPlatform(SHARE_MEDIA.SINA)
                .withText(content)
                .withTitle(titile)
                .withMedia(new UMImage(ctx, bitmap))
                .setCallback(shareListener)
                .share();
    }
}
