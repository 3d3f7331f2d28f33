/*
 * Screen for composing and sending a picture-and-text share for one goods item. On start it
 * requests up to four hot share copies for the goods id. The reply creates the list adapter,
 * builds the personal goods link and asks for a short version of it, and prepares the picture
 * list. Pictures come from the camera, the album, a crop step or a picture selector; uploaded ones
 * are stored as a server URL in selectUrl and a display path in selectImgs, and those two lists
 * are kept aligned by index. share() adds the goods link when the adapter's switch is on and
 * passes the text and selectUrl to TuwenShareUtils.
 */
package com.talnelin.mall;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talnelin.mall.adapter.TuwenShareAdapter;
import com.talnelin.mall.bean.HotShareBean;
import com.talnelin.mall.bean.ResponseBean;
import com.talnelin.mall.bean.SharePictureInfoBean;
import com.talnelin.mall.bean.ShortUrlBean;
import com.talnelin.mall.bean.UploadImgBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.model.ShortUrlModel;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.BitmapUtils;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.PictureUtil;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.TuwenShareUtils;
import com.talnelin.mall.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 图文晒单
 */

public class TuWenShareActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener, View.OnClickListener {

    /**
     * Created only in onSuccess once the share list arrives, so every method that calls into it
     * needs that reply to have come back first.
     */
    TuwenShareAdapter tuwenShareAdapter = null;
    RecyclerView recyclerView;
    Dialog dialog;
    /**
     * Last share list reply with ret handled in onSuccess; skipToAnotherSharePicture does nothing
     * while it is null.
     */
    HotShareBean bean;

    RelativeLayout rl_edit_text;
    EditText edit_share_text_new;
    TextView text_ok;


    /**
     * Starts as goods_url plus the user tag and optional share_id and shareWay, and is replaced by
     * the short link when that request returns ret 0.
     */
    String goodsUrl;//生成的商品链接
    /**
     * Copy id chosen through copyHotShare and passed to TuwenShareUtils; it stays null until a
     * copy is picked.
     */
    String lastSelectCopyId = null;
    String share_id;
    String goods_id = null;

    String friend_url;
    String shareWay;

    /**
     * Request codes that onActivityResult dispatches on; it also handles 169, 170 and 101 as
     * literal values.
     */
    private final int MEDIA_CAMERA_REQUEST_CODE = 49;//拍照
    private final int MEDIA_IMAGE_REQUEST_CODE = 48;//从相册选取图片
    private final int MEDIA_CROP_REQUEST_CODE = 47;//裁剪

    /**
     * selectImgs and selectUrl are index-aligned: entry i of each refers to the same picture, and
     * deleteSelectImg removes the same index from both.
     */
    List<String> selectImgs = new ArrayList<String>();
    List<String> selectUrl = new ArrayList<>();//存在服务器上
    private boolean isTwoDimensionalCodeShown = false;
    /**
     * allPictureList holds every goods image for the picture selector; pictureList holds at most
     * the first eight plus one QR code entry.
     */
    private ArrayList<SharePictureInfoBean> allPictureList = new ArrayList<SharePictureInfoBean>();
    private ArrayList<SharePictureInfoBean> pictureList = new ArrayList<SharePictureInfoBean>();
    private boolean isEditTextViewShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuwen_share);
        // initView must run first, because the list reply handled in onSuccess attaches the
        // adapter to recyclerView, which initView looks up.
        initView();
        initData();
    }


    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rl_edit_text = (RelativeLayout) findViewById(R.id.rl_edit_text);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) rl_edit_text.getLayoutParams();
        // The editor panel height is derived from a base of 300 through
        // AdapterUtils.getImageHeight and the stored width scale rate.
        layoutParam.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 300);
        text_ok = (TextView) findViewById(R.id.text_ok);
        text_ok.setOnClickListener(this);
        edit_share_text_new = (EditText) findViewById(R.id.edit_share_text_new);

        // toolbar is inherited from BaseAppCompatActivity; its navigation button closes the
        // screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TuWenShareActivity.this.finish();
            }
        });
    }

    /**
     * Puts the chosen copy into the editor and replaces the current pictures with its images,
     * using the same list for both server URLs and display. The adapter text gets goodsUrl
     * appended when the switch is on, and empty content leaves the adapter text as it was.
     */
    public void copyHotShare(String shareContent, List<String> imgs, String copyId) {
        lastSelectCopyId = copyId;
        edit_share_text_new.setText(shareContent);
        if (!TextUtils.isEmpty(shareContent)) {
            if (TuwenShareAdapter.isAddGoodsUrl()) {
                tuwenShareAdapter.setShareContent(shareContent + goodsUrl);
            } else {
                tuwenShareAdapter.setShareContent(shareContent);
            }
        }
        // Both lists are cleared before refilling, so they stay aligned; displayImg then refreshes
        // the adapter.
        selectUrl.clear();
        saveSelectUrl(imgs);
        selectImgs.clear();
        displayImg(imgs);

    }


    /**
     * Swaps the list for the text editor; tapping text_ok in onClick swaps them back.
     */
    public void inputShareContent() {
        rl_edit_text.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }


    private void initData() {
        share_id = getIntent().getStringExtra("share_id");
        goods_id = getIntent().getStringExtra("goodsId");
        friend_url = getIntent().getStringExtra("friendUrl");
        shareWay = getIntent().getStringExtra("shareWay");

        GsonRequestHelper helper = new GsonRequestHelper(this);
        StringBuffer stringBuffer = new StringBuffer(ApiDefine.GET_SHARE_LIST);
        // String concatenation turns a missing goodsId extra into the literal text "null" in the
        // query.
        stringBuffer.append("?goods_id=" + goods_id);
        stringBuffer.append("&limit=4");
        stringBuffer.append("&access_token=" + SPHelper.getAccess_token());
        // The reply reaches onSuccess or onError through the listener registered on the next line.
        helper.sendGETRequest(stringBuffer.toString(), HotShareBean.class, true, null);
        helper.setOnResponseListener(this);
    }


    /**
     * MediaStore URI of the current camera or crop output; formPicture and cropImageUri each
     * overwrite it with a newly inserted row, and onActivityResult reads it back for code 47.
     */
    private Uri imageFilePath;

    /**
     * 调用系统相机拍照
     */
    public void formPicture() {
        // Inserts an empty MediaStore image row and asks the camera to write into it. The request
        // uses code 47, so onActivityResult uploads the photo straight from imageFilePath without
        // a crop step.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues(3);
        String name = "testing";
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DESCRIPTION, "this is description");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        imageFilePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
        startActivityForResult(intent, MEDIA_CROP_REQUEST_CODE);
    }

    // 是否增加商品链接
    public void onSwitchAddUrlChange(boolean checked) {
        // Works on textInfo as set by setShareText, and does nothing when it is null or empty.
        // When checked, the link is appended to textInfo itself, and the contains test keeps it
        // from being added twice. When unchecked, only the shown text loses the link. For example,
        // "hi" checked stores and shows "hi"+goodsUrl; unchecked shows "hi" while textInfo still
        // holds the link.
        if (!TextUtils.isEmpty(textInfo)) {
            if (checked) {
                if (textInfo.contains(goodsUrl)) {

                } else {
                    textInfo = textInfo + goodsUrl;
                    tuwenShareAdapter.setShareContent(textInfo);//仅仅显示
                }
            } else {
                String textNew = textInfo.replace(goodsUrl, "");
                tuwenShareAdapter.setShareContent(textNew);
            }
        }
    }

    //TextView的值 判断是否存在购物链接
    private String textInfo;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) finishes with the slide-out animation; super
        // still runs afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param requestCode:47裁剪返回，48相册返回，49拍照返回
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 47 to 49, 169 and 170 are handled only on RESULT_OK. The picture selector reply
        // (101) is read only when the result is anything other than RESULT_OK.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri imageUri;
            // With no data intent the URI falls back to PictureUtil.getImageUri; only code 169
            // uses imageUri.
            if (null == data) {
                imageUri = PictureUtil.getImageUri();
            } else {
                imageUri = data.getData();
            }
            // Code 47 comes from both cropImageUri and formPicture, and in both cases the image is
            // read from imageFilePath, not from data.
            if (requestCode == MEDIA_CROP_REQUEST_CODE) {
                String path = BitmapUtils.getRealFilePath(this, imageFilePath);
                uploadImgAndDisplay(path);
            } else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {//从相册选取图片
                if (null != data) {
                    // The album URI becomes the crop source; cropImageUri then points
                    // imageFilePath at a new output row.
                    imageFilePath = data.getData();
                    cropImageUri(imageFilePath, 100, 100, MEDIA_CROP_REQUEST_CODE);
                }
            } else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {//拍照
                cropImageUri(imageFilePath, 100, 100, MEDIA_CROP_REQUEST_CODE);
            } else if (requestCode == 169) {
                String path = BitmapUtils.getRealFilePath(this, imageUri);
                uploadImgAndDisplay(path);
            } else if (requestCode == 170) {
                // Code 170 reads the bitmap from the "data" extra, compresses it, saves it as a
                // PNG with a generated name under PictureUtil.PHOTO_DIR, and uploads that file.
                Bitmap myBitmap = (Bitmap) data.getExtras().get("data");
                myBitmap = PictureUtil.comp(myBitmap);
                // 把图片保存在SD卡上
                String name = PictureUtil.getCharacterAndNumber();
                File file = new File(PictureUtil.PHOTO_DIR, name + ".png");
                PictureUtil.saveMyBitmap(myBitmap, file);
                uploadImgAndDisplay(file.getAbsolutePath());
            }
        } else if (requestCode == 101) {
            if (data != null) {
                // The selector's returned list is appended to both aligned lists without clearing
                // them first.
                List<String> pictureSelectedList = (ArrayList<String>) data.getSerializableExtra("pictureList");
                saveSelectUrl(pictureSelectedList);
                displayImg(pictureSelectedList);
            }
        }
    }

    private void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private void cancelDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 裁剪图片
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        // Requests a 1:1 crop scaled to outputX by outputY. Because return-data is false, the
        // result is written into a new MediaStore row held in imageFilePath and is read back under
        // code 47.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        imageFilePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    private Dialog createLoadingDialog(Context pContext) {
        // 首先得到整个View
        View v = LayoutInflater.from(pContext).inflate(R.layout.loading_view, null);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(pContext, R.style.loading_dialog);
        // Back and outside touches cannot cancel the dialog. The key listener below still consumes
        // the first back press and dismisses it through cancelDialog.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);//触摸屏幕不可以取消dialog
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 设置布局
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    TuWenShareActivity.this.cancelDialog();//取消加载框
                    return true;
                }
                return false;
            }
        });
        ProgressBar bar = (ProgressBar) v.findViewById(R.id.progress_bg);
        return loadingDialog;
    }

    /**
     * The dialog is built once and reused; passing false does nothing.
     */
    private void initDialog(boolean isShow) {
        if (isShow) {
            if (dialog == null) {
                dialog = createLoadingDialog(this);
            }
            showDialog();//显示加载框
        }
    }

    private String getUserAgent() {
        // The system http.agent property gets the app tag and version code appended. If the
        // property is null, concatenation yields a "null" prefix.
        String userAgent = System.getProperty("http.agent");
        String userAgentName = " 121App/" + ContentUtil.getVersionCode();
        String userAgent_new = userAgent + userAgentName;
        return userAgent_new;
    }


    /**
     * 上传图片并显示
     * @param path
     */
    public void uploadImgAndDisplay(final String path) {
        // A missing file shows a toast and returns without a request or the loading dialog.
        File file = new File(path);
        if (!file.exists()) {//文件不存在
            Toast.makeText(this, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
            return;
        } else {
            initDialog(true);
            ToastUtils.showText(this, "正在上传图片中请稍后...");// 显示弹出框
            Map<String, String> params = new HashMap<>();
            params.put("access_token", SPHelper.getAccess_token());

            PostFormBuilder postFormBuilder = OkHttpUtils.post();
            ((PostFormBuilder) ((PostFormBuilder) ((PostFormBuilder) ((PostFormBuilder) postFormBuilder.params(params)).addHeader("User-Agent", getUserAgent())).params(params)).addFile("filedata", file.getName(), file).url(ApiDefine.UPLOAD_COMMENT_IMG)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtils.d("uploadimg", e.getMessage());
                    // On network failure the dialog closes and neither list changes.
                    TuWenShareActivity.this.cancelDialog();
                    ToastUtils.showText(TuWenShareActivity.this, "图片上传失败，请检查您的网络");
                }

                @Override
                public void onResponse(String json, int id) {
                    LogUtils.e("uploadimg", json);
                    TuWenShareActivity.this.cancelDialog();//隐藏弹出框
                    Gson gson = new Gson();
                    UploadImgBean uploadImgBean = (UploadImgBean) gson.fromJson(json, UploadImgBean.class);
                    // A reply counts as success when the success flag is set or ret is 0. The
                    // server URL and the local path are then added together, which keeps the lists
                    // aligned; any other reply only closes the dialog.
                    if (uploadImgBean.success || uploadImgBean.ret == 0) {
                        saveSelectUrl(uploadImgBean.data.fileUrl);//保存选中的Url
                        displayImg(path);
                    }

                }
            });

        }
    }


    public void deleteSelectImg(int index) {
        // index must be valid in both lists, otherwise List.remove throws
        // IndexOutOfBoundsException.
        selectUrl.remove(index);
        selectImgs.remove(index);
        tuwenShareAdapter.update(selectImgs);
    }

    public void saveSelectUrl(String fileUrl) {
        selectUrl.add(fileUrl);
    }

    public void saveSelectUrl(List<String> pictureSelectedList) {
        selectUrl.addAll(pictureSelectedList);
    }


    public void skipToAnotherSharePicture() {
        if (bean != null) {
            // The QR code gets the raw goods_url from the reply, not goodsUrl with the user tag.
            String qrCodeUrl = bean.data.goods_url;
            Intent intent = new Intent(this, TuWenSharePictureSelectActivity.class);
            intent.putExtra("picture_list", allPictureList);
            intent.putExtra("goods_url", qrCodeUrl);
            intent.putExtra("isTwoDimensionalCodeShown", isTwoDimensionalCodeShown);
            // The selector's answer returns under code 101 in onActivityResult.
            startActivityForResult(intent, 101);

        }
    }


    public void displayImg(String imgs) {
        selectImgs.add(imgs);
        tuwenShareAdapter.update(selectImgs);
    }

    public void displayImg(List<String> imgs) {
        // Appends to the existing selection; copyHotShare clears the list before calling this.
        selectImgs.addAll(imgs);
        tuwenShareAdapter.update(selectImgs);
    }


    public void getShareContent(String shareContent) {
        tuwenShareAdapter.setShareContent(shareContent);
    }

    public void setShareText(String shareContent) {
        tuwenShareAdapter.setContent(shareContent);
        // Keeps the text in textInfo so onSwitchAddUrlChange can add or strip the goods link.
        textInfo = shareContent;
    }

    @Override
    public void onError(VolleyError error) {
        // Only the stack trace is printed; no adapter is created, so the list stays empty.
        error.printStackTrace();
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof HotShareBean) {
            bean = (HotShareBean) data;
            if (bean.ret == 0) {
                // The adapter is built only on the first successful reply; later replies do not
                // replace its copies.
                if (tuwenShareAdapter == null) {
                    tuwenShareAdapter = new TuwenShareAdapter(TuWenShareActivity.this, bean.data.copies);
                    recyclerView.setAdapter(tuwenShareAdapter);
                }
                if (!TextUtils.isEmpty(share_id)) {
                    // Example: goods_url "G", user tag "T", share_id "5" and shareWay "w" give
                    // "G/T?share_id=5&shareWay=w". Without share_id the result is
                    // "G/T?shareWay=w". A null shareWay, or the text "null" in any case, is left
                    // out.
                    goodsUrl = bean.data.goods_url + "/" + SPHelper.getUserTag() + "?share_id=" + share_id;
                    if (shareWay == null || shareWay.equalsIgnoreCase("null")) {

                    } else {
                        goodsUrl += "&shareWay=" + shareWay;
                    }
                } else {
                    goodsUrl = bean.data.goods_url + "/" + SPHelper.getUserTag();
                    if (shareWay == null || shareWay.equalsIgnoreCase("null")) {

                    } else {
                        goodsUrl += "?shareWay=" + shareWay;
                    }
                }
                getShortUrl(goodsUrl);
                imagesOpt(bean.data.images, bean.data.goods_url);
            }
        }
    }

    ShortUrlModel shortUrlModel;

    private void getShortUrl(String longUrl) {
        // The model is created once and reused for later requests.
        if (shortUrlModel == null) {
            shortUrlModel = new ShortUrlModel(this);
        }
        //获取短链接地址
        shortUrlModel.getShortUrl(longUrl, new MessageResponeListener() {
            @Override
            public void onMessageRespone(String json, String url, Object tag) {
                Gson gson = new GsonBuilder().create();
                ResponseBean<ShortUrlBean> shortUrlResponse = gson.fromJson(json,
                        new TypeToken<ResponseBean<ShortUrlBean>>() {
                        }.getType());
                if (shortUrlResponse != null && shortUrlResponse.ret == 0) {
                    // Errors and replies other than ret 0 leave the long goodsUrl in place.
                    goodsUrl = shortUrlResponse.data.url;
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    private int getSpan(int size) {
        // Rounds size/3 up; for example, 7 images give 2 rows plus 1 for the remainder, so 3.
        int remainder = size % 3;
        int rows = size / 3;
        if (remainder != 0) {
            rows += 1;
        }
        return rows;
    }


    /**
     * @param images：所有的图片
     * @param qrCodeUrl：二维码
     */
    private void imagesOpt(List<String> images, String qrCodeUrl) {
        // With no images, only the QR entry (type "2") goes into pictureList and allPictureList
        // stays empty.
        if (images == null) {
            //说明没有我的图片显示
            SharePictureInfoBean qrcode_bean = new SharePictureInfoBean();
            qrcode_bean.setType("2");
            qrcode_bean.setUrl(qrCodeUrl);
            pictureList.add(qrcode_bean);
            int size = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 200);

        } else {
            int size = images.size();
            for (int i = 0; i < size; i++) {
                SharePictureInfoBean bean = new SharePictureInfoBean();
                bean.setIsSelected(false);//默认没有选中
                bean.setUrl(images.get(i));
                bean.setType("1");
                allPictureList.add(bean);
            }

            // For example, 10 images give 10 entries in allPictureList and 9 in pictureList: the
            // first eight plus the QR entry, which always comes last.
            if (size <= 8) {
                //说明只有8张或者8张以下，显示全部的图片
                pictureList.addAll(allPictureList);
                for (int i = 0; i < allPictureList.size(); i++) {
                    allPictureList.get(i).setIsSelected(false);
                }
            } else {
                for (int i = 0; i < 8; i++) {
                    SharePictureInfoBean bean = allPictureList.get(i);
                    bean.setIsSelected(false);
                    pictureList.add(bean);
                }
            }
            SharePictureInfoBean qrcode_bean = new SharePictureInfoBean();
            qrcode_bean.setType("2");
            qrcode_bean.setUrl(qrCodeUrl);
            pictureList.add(qrcode_bean);
        }
    }


    public void addShareCount(String id) {
//        copy_id	int	分享文案id(必填)
//        access_token	string	登录标识（有登录后每次请求都需要传入）(必填)
        GsonRequestHelper helper = new GsonRequestHelper(this);
        StringBuffer stringBuffer = new StringBuffer(ApiDefine.SET_SHARE_LIST);
        stringBuffer.append("?copy_id=" + id);
        stringBuffer.append("&access_token=" + SPHelper.getAccess_token());
        // Fire-and-forget: no listener is set, so the reply is parsed as Object and ignored.
        helper.sendGETRequest(stringBuffer.toString(), Object.class, false, null);
    }

    public void share(int shareType) {
        // Empty adapter text stops sharing and shows a toast.
        if (!TextUtils.isEmpty(tuwenShareAdapter.getShareContent())) {
            if (!tuwenShareAdapter.getShareContent().contains(goodsUrl)) {
                if (TuwenShareAdapter.isAddGoodsUrl()) {
                    // Concatenating with a String flattens the Html.fromHtml result to plain text,
                    // so markup is dropped before goodsUrl is appended.
                    tuwenShareAdapter.setShareContent(Html.fromHtml(tuwenShareAdapter.getShareContent()) + goodsUrl);
                }
            }
            //分享出去
            TuwenShareUtils tuwenShareUtils = new TuwenShareUtils(TuWenShareActivity.this, goods_id, tuwenShareAdapter.getShareContent(), selectUrl, tuwenShareAdapter.getShareContent().replace(goodsUrl, ""), lastSelectCopyId, true);
            tuwenShareUtils.share(shareType);
        } else {
            ToastUtils.showText(this, "请输入分享内容");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_ok://完成闭关软件盘，显示输入的文字
                isEditTextViewShown = false;
                recyclerView.setVisibility(View.VISIBLE);
                rl_edit_text.setVisibility(View.GONE);
                Utils.hideSoftKeyBoard(this, edit_share_text_new);
                // The text the adapter holds after editing is used as the base for the link check
                // below.
                String share_text = tuwenShareAdapter.getShareContent();

                // With the switch on, goodsUrl is appended here only when the text does not
                // already contain it.
                if (TuwenShareAdapter.isAddGoodsUrl() && !TextUtils.isEmpty(share_text) && !share_text.contains(goodsUrl)) {
                    // As in share(), Html.fromHtml plus concatenation turns the text into plain
                    // text before the link is added.
                    tuwenShareAdapter.setShareContent(Html.fromHtml(share_text) + goodsUrl);
                } else {
                    // Otherwise the same text is set back on the adapter unchanged.
                    tuwenShareAdapter.setShareContent(share_text);
                }
                break;
        }
    }
}
