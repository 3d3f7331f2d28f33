/*
 * Shop sharing screen. A button hands the shop link to ShareControlActivity.share, and a list
 * shows share materials fetched by POST with the access token and shop id. showDownloadDialog and
 * shareImageClick take a row position in sources, and both lead to downloadImages. downloadImages
 * saves each missing image to the gallery and counts the images it has finished. On the last
 * count, onImageDone collects the saved files and either reports them as saved or passes them,
 * with the row's text, to WeChat Moments.
 */
package com.talnelin.mall;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talnelin.mall.adapter.ShareListAdapter;
import com.talnelin.mall.bean.ShareSourceDataBean;
import com.talnelin.mall.bean.ShareSourceInfoBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.ImageSaveUtil;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺分享：上方分享店铺链接，下面是店铺的分享素材（/v1/share/source），每条素材可复制文案、
 * 把图片存到相册（showDownloadDialog）或连同文案发到微信朋友圈（shareImageClick）。
 */
public class ShareActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener {

    /**
     * An explicit WeChat activity that takes several images at once. Naming it as the intent's
     * component sends the share straight there, without the system chooser.
     */
    private static final String WX_SHARE_TO_TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * 分享素材接口的返回
     */
    static class ShareSourceBean {
        /**
         * ret 0 means success, and only then is data shown.
         */
        int ret;
        List<ShareSourceDataBean> data;
    }

    private String shopId;
    private String shopUrl;
    private String friendUrl;
    private String shopLogo;
    private String shopName;
    /**
     * The list is final and is handed to the adapter in onCreate, so updates clear and refill it
     * in place and then notify the adapter.
     */
    private final List<ShareSourceDataBean> sources = new ArrayList<>();
    private ShareListAdapter shareListAdapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitle(getResources().getString(R.string.s2_share_shop));
        shopId = getIntent().getStringExtra("shopId");
        shopUrl = getIntent().getStringExtra("shopUrl");
        friendUrl = getIntent().getStringExtra("friendUrl");
        shopLogo = getIntent().getStringExtra("shopLogo");
        shopName = getIntent().getStringExtra("shopName");
        emptyView = (TextView) findViewById(R.id.tv_share_empty);
        ListView listView = (ListView) findViewById(R.id.share_list_view);
        shareListAdapter = new ShareListAdapter(this, sources, shopName, shopLogo);
        listView.setAdapter(shareListAdapter);
        findViewById(R.id.btn_share_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop link goes out with type "store" and the shop id and name as the
                // element, so the panel can fetch a share_id. The picture-text and poster options
                // are both turned off.
                ShareControlActivity.share("store", page_url, ShareActivity.this, shopUrl, friendUrl, shopName,
                        getResources().getString(R.string.share_content), shopLogo, false, null, null, false,
                        shopId, shopName, "store");
            }
        });
        getShareSource();
    }

    private void getShareSource() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        // A missing shopId is sent as an empty string rather than left out.
        params.put("shop_id", shopId == null ? "" : shopId);
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_SOURCE, ShareSourceBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onSuccess(Object response) {
        if (response instanceof ShareSourceBean) {
            ShareSourceBean bean = (ShareSourceBean) response;
            // The list is cleared before ret is checked, so a failed reply empties a previously
            // loaded list and shows the empty view.
            sources.clear();
            if (bean.ret == 0 && bean.data != null) {
                sources.addAll(bean.data);
            }
            shareListAdapter.notifyDataSetChanged();
            emptyView.setVisibility(sources.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A network error keeps whatever was already loaded and shows the empty view only when
        // nothing is.
        emptyView.setVisibility(sources.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 问过后把第 position 条素材的图片存到相册
     */
    public void showDownloadDialog(final int position) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.s2_save_images)
                .setMessage(R.string.s2_save_images_ask)
                .setPositiveButton(R.string.s2_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadImages(position, false);
                    }
                })
                .setNegativeButton(R.string.s2_cancel, null)
                .show();
    }

    /**
     * 文案放进剪贴板，图片下载后发到微信朋友圈
     */
    public void shareImageClick(int position) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is copied before the download starts, so it is on the clipboard whether or not
        // any image later succeeds.
        cmb.setPrimaryClip(ClipData.newPlainText("desc", sources.get(position).getDesc()));
        downloadImages(position, true);
    }

    private void downloadImages(final int position, final boolean share) {
        // An item with no images does nothing at all, not even the loading toast.
        final List<ShareSourceInfoBean> images = sources.get(position).getImg_arr();
        if (images == null || images.isEmpty()) {
            return;
        }
        ToastUtils.makeText(this, getResources().getString(R.string.s2_loading_images)).show();
        // The count is a one-element array so that the anonymous listeners can increment it. Each
        // terminal path adds one: already saved, loaded, failed or cancelled.
        final int[] finished = {0};
        for (ShareSourceInfoBean image : images) {
            final String fileName = ImageSaveUtil.getFileName(image.getImg());
            // Images already in the gallery are not loaded again and count at once. If every image
            // is already present, onImageDone completes inside this loop.
            if (ImageSaveUtil.isFileExists(fileName)) {
                onImageDone(++finished[0], position, share);
                continue;
            }
            ImageLoader.getInstance().loadImage(image.getImg(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    onImageDone(++finished[0], position, share);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The loaded bitmap is written to the gallery under the name derived from its
                    // URL before it is counted, so onImageDone will find the file.
                    ImageSaveUtil.saveImageToGallery(ShareActivity.this, loadedImage, fileName);
                    onImageDone(++finished[0], position, share);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    onImageDone(++finished[0], position, share);
                }
            });
        }
    }

    /**
     * 每张图无论成败都算完成一次；全部完成后汇总已在相册里的文件
     */
    private void onImageDone(int finished, int position, boolean share) {
        List<ShareSourceInfoBean> images = sources.get(position).getImg_arr();
        // Only the call whose count reaches the image total goes on. Example: three images, one
        // already saved, one that fails and one that loads, give counts 1, 2 and 3, and only the
        // call with 3 proceeds.
        if (finished < images.size()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (ShareSourceInfoBean image : images) {
            String fileName = ImageSaveUtil.getFileName(image.getImg());
            // Success is judged by which files exist now, not by the callbacks. In that example
            // two URIs result, and the failed image is left out.
            if (ImageSaveUtil.isFileExists(fileName)) {
                // The URI points to DCIM/Camera/<name>.jpg under external storage, while the
                // existence check goes through ImageSaveUtil, so the two must name the same file.
                uris.add(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + fileName + ".jpg")));
            }
        }
        // No file at all means nothing was saved. For a plain save, the success toast shows even
        // if only some of the images were saved.
        if (uris.isEmpty()) {
            ToastUtils.makeText(this, getResources().getString(R.string.s2_images_failed)).show();
        } else if (!share) {
            ToastUtils.makeText(this, getResources().getString(R.string.s2_images_saved)).show();
        } else {
            shareToTimeLine(uris, sources.get(position).getDesc());
        }
    }

    private void shareToTimeLine(ArrayList<Uri> uris, String desc) {
        try {
            // Looking up the package info tells whether WeChat is installed. Without it, the
            // explicit intent below could not start, so a toast is shown instead.
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.makeText(this, getResources().getString(R.string.s2_no_weixin)).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName("com.tencent.mm", WX_SHARE_TO_TIME_LINE_UI));
        intent.setType("image/*");
        // The text also goes in a "Kdescription" extra next to the image stream.
        intent.putExtra("Kdescription", desc);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(intent);
    }
}
