/*
 * Lets a user rate and review each product of one order, attach up to five photos per product, and
 * submit everything in one request. The order ID comes from the launching intent. The order detail
 * reply seeds goodComments with one entry per product, in the same order as the adapter's rows. A
 * photo tap records the row in clickItemPoaition. Camera or gallery results then pass through
 * onActivityResult into a crop and uploadImgAndDisplay, which stores the returned image ID in that
 * row. Both network replies land in onSuccess and are told apart by their bean type.
 */
package com.talnelin.mall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talnelin.mall.adapter.CommentGoodsAdapter;
import com.talnelin.mall.bean.CommentGoodItem;
import com.talnelin.mall.bean.CommentOrderRuquest;
import com.talnelin.mall.bean.CommitCommentBean;
import com.talnelin.mall.bean.OrderDetilBean;
import com.talnelin.mall.bean.Product;
import com.talnelin.mall.bean.UploadImgBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.event.CommentEvent;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.BitmapUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.PictureUtil;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CommentGoodsActivity extends BaseAppCompatActivity implements CommentGoodsAdapter.OnCommitCommentListener, GsonRequestHelper.OnResponseListener {
    RecyclerView comments_recyclerview;
    CommentGoodsAdapter commentGoodsAdapter;
    /**
     * Products of the order, set from the detail reply; null until that reply arrives.
     */
    List<Product> products;
    /**
     * One comment entry per product, in the same order as products, so entry i belongs to adapter
     * row i; filled in onSuccess and sent whole on commit.
     */
    List<CommentGoodItem> goodComments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.activity_comment_goods);
        comments_recyclerview = (RecyclerView) findViewById(R.id.comments_recyclerview);
        String orderId = getOrderId();
        // The reply comes back through onSuccess, which creates and attaches the adapter, so the
        // list stays empty until then.
        getOrderDetil(orderId);
        comments_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        comments_recyclerview.setItemAnimator(new DefaultItemAnimator());
    }

    private void getOrderDetil(String orderId) {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        // The order ID goes into the path and the stored access token into the query string, e.g.
        // ID "123" gives GET_ORDER_DETIL followed by "123?access_token=" and the token.
        gsonRequestHelper.sendGETRequest(ApiDefine.GET_ORDER_DETIL + orderId + "?access_token=" + SPHelper.getAccess_token(), OrderDetilBean.class, true, null);
        gsonRequestHelper.setOnResponseListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) finishes with the right-slide animation; the
        // event is still passed to the superclass afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getOrderId() {
        return getIntent().getStringExtra("orderId");
    }

    /**
     * Opens the Uri through the content resolver and decodes the stream; any failure is printed
     * and yields null.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Asks a crop activity for a square 1:1 crop scaled to outputX by outputY and written back as
     * JPEG to the same Uri. Because return-data is false, the result is read from that Uri rather
     * than from the reply Intent, which is why the crop branch of onActivityResult reads
     * imageFilePath.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY,
                              int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * Request codes that route results in onActivityResult: camera capture, gallery pick and crop.
     */
    private final int MEDIA_CAMERA_REQUEST_CODE = 0x31;
    private final int MEDIA_IMAGE_REQUEST_CODE = 0x30;
    private final int MEDIA_CROP_REQUEST_CODE = 0x2f;

    /**
     * Adapter position of the row whose photo slot was tapped last; -1 until the first tap. Upload
     * callbacks read it when the reply arrives, so the image goes to the most recently tapped row.
     */
    int clickItemPoaition = -1;

    /**
     * Shows a two-item chooser: index 0 starts the camera and index 1 the gallery picker.
     */
    private void selectUserHeadIcon(final int position) {
        clickItemPoaition = position;
        String[] items = new String[]{"相机", "相册"};
        new AlertDialog.Builder(CommentGoodsActivity.this).setTitle("选择照片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent it = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            ContentValues values = new ContentValues(3);
                            values.put(MediaStore.Images.Media.DISPLAY_NAME,
                                    "testing");
                            values.put(MediaStore.Images.Media.DESCRIPTION,
                                    "this is description");
                            values.put(MediaStore.Images.Media.MIME_TYPE,
                                    "image/jpeg");
                            // Inserts an empty MediaStore image row and keeps its Uri, so the
                            // camera writes into it and the later crop and upload read that same
                            // Uri.
                            imageFilePath = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                            it.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
                            startActivityForResult(it, MEDIA_CAMERA_REQUEST_CODE);
                        } else if (which == 1) {
                            PictureUtil.doPickPhotoFromGallery(CommentGoodsActivity.this);
                        }
                    }
                }).create().show();
    }

    /**
     * Uri of the image being processed: set by the camera insert or the gallery pick, then used as
     * both crop input and crop output.
     */
    private Uri imageFilePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(
                    "com.android.camera.action.CROP");

            // uri falls back to PictureUtil.getImageUri() when no Intent comes back; only the 169
            // branch uses it.
            if (data == null) {
                uri = PictureUtil.getImageUri();
            } else {
                uri = data.getData();
            }

            if (requestCode == MEDIA_CROP_REQUEST_CODE) {// Crop
                decodeUriAsBitmap(imageFilePath);
                // Resolves the cropped image's Uri to a file path for the upload.
                String path = BitmapUtils.getRealFilePath(
                        this, imageFilePath);

                uploadImgAndDisplay(path);

            } else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {// Photo
                // Gallery result: the picked Uri becomes imageFilePath and is cropped in place to
                // 100 by 100.
                if (data != null) {
                    imageFilePath = data.getData();
                    cropImageUri(imageFilePath, 100, 100,
                            MEDIA_CROP_REQUEST_CODE);
                }

            } else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {// Camera
                // Camera result: the photo already sits at imageFilePath from the MediaStore
                // insert, so it goes straight to the crop.
                cropImageUri(imageFilePath, 100, 100,
                        MEDIA_CROP_REQUEST_CODE);

            } else if (requestCode == 169) {

                // Request code 169 crops uri to 130 by 130 with return-data true, so the bitmap
                // comes back in the reply extras under request code 170.
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", true);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 130);
                intent.putExtra("outputY", 130);
                intent.putExtra("return-data", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        PictureUtil.getImageCaiUri());
                startActivityForResult(intent,
                        170);

            } else if (requestCode == 170) {

                // Reads the cropped bitmap from the "data" extra that return-data provides and
                // passes it through PictureUtil.comp. It is then saved as a PNG with a generated
                // name in PictureUtil.PHOTO_DIR, and that file is uploaded.
                Bitmap bmap = (Bitmap) data.getExtras().get("data");
                Bitmap bitImage = PictureUtil.comp(bmap);

                String string = PictureUtil.getCharacterAndNumber();
                File tempFile = new File(PictureUtil.PHOTO_DIR, string
                        + ".png");
                PictureUtil.saveMyBitmap(bitImage, tempFile);

                uploadImgAndDisplay(tempFile.getAbsolutePath());
            }
        }
    }

    /**
     * Checks that the file exists, shows the loading dialog and posts the file as multipart field
     * "filedata" along with the access token. A missing file shows a toast and sends nothing. On
     * success the reply is parsed, the image ID is stored and the local file is shown in the row;
     * on failure the error is logged, the dialog is hidden and a toast appears.
     */
    public void uploadImgAndDisplay(String path) {
        File file = new File(path);

        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
            return;
        }
        initDialog(true);

        ToastUtils.showText(CommentGoodsActivity.this, "正在上传图片中请稍后...");

        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        OkHttpUtils.post().params(params)//
                .addFile("filedata", file.getName(), file)//
                .url(ApiDefine.UPLOAD_COMMENT_IMG)//
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d("uploadimg", e.getMessage());
                cancelDialog();
                ToastUtils.showText(CommentGoodsActivity.this, "图片上传失败，请检查您的网络");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.d("uploadimg", response);
                cancelDialog();

                Gson gson = new Gson();
                // The reply is parsed as UploadImgBean, and data.id is taken as the image ID; the
                // dialog is dismissed before parsing.
                UploadImgBean uploadImgBean = gson.fromJson(response, UploadImgBean.class);
                saveImgId(uploadImgBean.data.id);
                displayImg(path);
            }
        });
    }

    /**
     * Appends the ID to the tapped row's images; these IDs go out inside the comments JSON on
     * commit.
     */
    public void saveImgId(long imgId) {
        goodComments.get(clickItemPoaition).images.add(imgId);
    }

    /**
     * Shows the local file in the tapped row through the adapter.
     */
    public void displayImg(String path) {
        commentGoodsAdapter.addGoodImgAndShow(clickItemPoaition, path);
    }

    /**
     * Called by the adapter with the three ratings and a map from row index to review text. Writes
     * anonymity as 1 or 0, plus each row's text, into goodComments. It then posts the order ID,
     * the ratings as strings and the comments list as JSON. A row with no map entry gets null
     * content; e.g. rows 0 and 1 with map {0: "good"} leave row 1's content null.
     */
    @Override
    public void onCommitComment(boolean is_anonymous, int goods_rating, int shipments_rating, int logistics_rating, Map<Integer, String> commentsMap) {
        int IS_ANONYMOUS;
        if (is_anonymous == true) {
            IS_ANONYMOUS = 1;
        } else {
            IS_ANONYMOUS = 0;
        }
        for (int i = 0; i < goodComments.size(); i++) {
            CommentGoodItem commentItem = goodComments.get(i);
            commentItem.is_anonymous = IS_ANONYMOUS;
            commentItem.content = commentsMap.get(i);
        }

        CommentOrderRuquest commentOrderRuquest = new CommentOrderRuquest();
        commentOrderRuquest.order_id = getOrderId();

        commentOrderRuquest.goods_rating = goods_rating;
        commentOrderRuquest.logistics_rating = logistics_rating;
        commentOrderRuquest.shipments_rating = shipments_rating;

        commentOrderRuquest.comments = goodComments;
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        Map<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("access_token", SPHelper.getAccess_token());
        stringStringHashMap.put("order_id", commentOrderRuquest.order_id);
        stringStringHashMap.put("goods_rating", String.valueOf(commentOrderRuquest.goods_rating));
        stringStringHashMap.put("shipments_rating", String.valueOf(commentOrderRuquest.shipments_rating));
        stringStringHashMap.put("logistics_rating", String.valueOf(commentOrderRuquest.logistics_rating));
        // comments is a single form field holding the whole goodComments list as JSON, including
        // each row's image IDs.
        stringStringHashMap.put("comments", new Gson().toJson(commentOrderRuquest.comments));

        // The reply arrives at onSuccess as a CommitCommentBean.
        gsonRequestHelper.sendPOSTRequest(ApiDefine.COMMIT_ORDER_COMMENT, CommitCommentBean.class, stringStringHashMap, true, null);
        gsonRequestHelper.setOnResponseListener(this);
    }

    /**
     * Loading dialog shared by all uploads; built once and then reused.
     */
    Dialog dialog = null;

    /**
     * Creates the dialog on first use and shows it; passing false does nothing.
     */
    private void initDialog(boolean isShowDialog) {
        if (isShowDialog) {

            if (dialog == null) {
                dialog = createLoadingDialog(this);
            }
            showDialog();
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
     * Builds a non-cancelable dialog from loading_view. Because setCancelable(false) blocks the
     * default back handling, the key listener dismisses the dialog on the first back press and
     * consumes the event, while other keys pass through.
     */
    private Dialog createLoadingDialog(Context pContext) {
        LayoutInflater inflater = LayoutInflater.from(pContext);
        View v = inflater.inflate(R.layout.loading_view, null);
        Dialog loadingDialog = new Dialog(pContext, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    cancelDialog();
                    return true;
                } else {
                    return false;
                }
            }
        });
        ProgressBar spaceshipImage = (ProgressBar) v
                .findViewById(R.id.progress_bg);
        return loadingDialog;

    }

    @Override
    public void onError(VolleyError error) {

    }

    /**
     * Dispatches on the reply type. An order detail with ret 0 builds the comment entries and the
     * adapter. A commit with ret 0 opens go_url, posts a CommentEvent when an order ID was passed,
     * and finishes. Any other ret shows the server message.
     */
    @Override
    public void onSuccess(Object data) {
        if (data instanceof OrderDetilBean) {
            OrderDetilBean orderDetilBean = (OrderDetilBean) data;
            if (orderDetilBean.ret == 0) {
                products = orderDetilBean.data.order.products;

                // Builds one entry per product in the same order, so entry i belongs to row i;
                // count and id are copied from the product.
                for (int i = 0; i < products.size(); i++) {
                    CommentGoodItem commentGoodItem = new CommentGoodItem();
                    commentGoodItem.goods_count = products.get(i).count;
                    commentGoodItem.goods_id = products.get(i).id;
                    goodComments.add(commentGoodItem);
                }

                commentGoodsAdapter = new CommentGoodsAdapter(this, products, getOrderId());
                comments_recyclerview.setAdapter(commentGoodsAdapter);
                commentGoodsAdapter.addSelectImgListener(new CommentGoodsAdapter.SelectImgListener() {
                    @Override
                    public void onClick(View v, int position) {
                        // Below five images the chooser opens; at five, the row's fifth image
                        // (index 4) opens full screen instead.
                        if (goodComments.get(position).images.size() < 5) {
                            selectUserHeadIcon(position);
                        } else {
                            Intent intent = new Intent(CommentGoodsActivity.this, ResizableImageViewActivity.class);
                            intent.putExtra("imageUrl", commentGoodsAdapter.goodsImgs.get(position).get(4));
                            startActivity(intent);
                        }

                    }
                });
                commentGoodsAdapter.setOnCommitCommetListener(this);
            } else {
                ToastUtils.showText(this, orderDetilBean.data.msg);
            }
        } else if (data instanceof CommitCommentBean) {
            CommitCommentBean commitCommentBean = (CommitCommentBean) data;
            if (commitCommentBean.ret == 0) {
                UrlJumpUtils.urlJump(this, commitCommentBean.data.go_url);
                // The event is posted only when the intent carried a non-empty order ID.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
                    EventBus.getDefault().post(new CommentEvent(true, getIntent().getStringExtra("orderId")));
                }
                finish();
            } else {
                ToastUtils.showText(this, commitCommentBean.data.msg);
            }
        }
    }

    /**
     * Parses a decimal string, e.g. "3" gives 3; a non-numeric or null string throws
     * NumberFormatException.
     */
    public int getAdapterPosition(String position) {
        return Integer.parseInt(position);
    }
}
