/*
 * Shows a bottom share panel for the WebInfoBean passed in the "shareData" extra and hands the
 * chosen target to UmShareUtils. On creation it dims and disables each target whose count in the
 * cached nine-grid JSON is zero or below. It then reads the bean and keeps its type as share_type.
 * Buttons that call setWeixinShare(true) make the next onResume show a success toast and post
 * share_type to the share-coin endpoint. After a successful reply the user sees a dialog; either
 * outcome then sets RESULT_CODE_SHARE_INFO and closes the panel with the footer slide-out
 * animation.
 */
package com.talnelin.mall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.bean.WebInfoBean;
import com.talnelin.mall.cache.NineGridCache;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.constant.Constant;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UmShareUtils;
import com.talnelin.mall.widget.CustomtipsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialogActivity extends Activity implements  UmShareUtils.OnShareListener, GsonRequestHelper.OnResponseListener{

    private UmShareUtils umShareUtils;
    private WebInfoBean webInfoBean;
    private ImageView wxView, circleView, qqView, qzoneView, sinaView;
    /**
     * Default that onCreate replaces with the bean's type; refreshCoin posts this field as
     * "share_type".
     */
    private String share_type = "5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);


        wxView = (ImageView) findViewById(R.id.wxView);
        circleView = (ImageView) findViewById(R.id.circleView);
        qqView = (ImageView) findViewById(R.id.qqView);
        qzoneView = (ImageView) findViewById(R.id.qzoneView);
        sinaView = (ImageView) findViewById(R.id.sinaView);
        // Can run before webInfoBean is read because it only touches the five image views found
        // just above.
        shareController();

        webInfoBean = (WebInfoBean) getIntent().getSerializableExtra("shareData");
        // resetShareType returns its argument unchanged, so share_type ends up equal to the bean's
        // type string.
        share_type = resetShareType(webInfoBean.getType());
        umShareUtils = new UmShareUtils(this);
        umShareUtils.setOnShareListener(this);
        // Records a load event tagged with the "pageUrl" extra of the starting intent.
        IncidentRecordUtils.shareLoadingIncident(this, getIntent().getStringExtra("pageUrl"));
    }


    /**
     * 控制每个分享的显隐
     */
    public void shareController() {
        // Reads the "data" then "goods" object of the cached JSON; when the cache is empty the
        // whole block is skipped and every view keeps its layout state.
        NineGridCache nineGridCache = new NineGridCache(MallApp.getInstance());
        String nineGrid = nineGridCache.getNineGrid();
        if (!TextUtils.isEmpty(nineGrid)){
            try {
                JSONObject object = new JSONObject(nineGrid);
                JSONObject goodsObject = object.getJSONObject("data").getJSONObject("goods");
                // Each key is handled the same way: a count of zero or below sets drawable level 0
                // and marks the view unclickable, and any positive count sets level 1.
                if (goodsObject.getInt("wechat") <= 0){
                    wxView.getDrawable().setLevel(0);
                    wxView.setClickable(false);
                }else {
                    wxView.getDrawable().setLevel(1);
                }

                if (goodsObject.getInt("moment") <= 0){
                    circleView.getDrawable().setLevel(0);
                    circleView.setClickable(false);
                }else {
                    circleView.getDrawable().setLevel(1);
                }

                if (goodsObject.getInt("qq") <= 0){
                    qqView.getDrawable().setLevel(0);
                    qqView.setClickable(false);
                }else {
                    qqView.getDrawable().setLevel(1);
                }

                if (goodsObject.getInt("qzone") <= 0){
                    qzoneView.getDrawable().setLevel(0);
                    qzoneView.setClickable(false);
                }else {
                    qzoneView.getDrawable().setLevel(1);
                }

                if (goodsObject.getInt("weibo") <= 0){
                    sinaView.getDrawable().setLevel(0);
                    sinaView.setClickable(false);
                }else {
                    sinaView.getDrawable().setLevel(1);
                }
            } catch (JSONException e) {
                // getInt throws when a key is absent or not a number, and the handler ends the
                // whole block, so views checked after the failing key keep their layout state;
                // e.g. a missing "qq" leaves qqView, qzoneView and sinaView untouched.
                e.printStackTrace();
            }
        }
    }

    /**
     * Click handler for all five target views; it does nothing when no bean arrived. Each branch
     * logs its own event code, shares the url, title, content with a trailing space and image,
     * then sets the flag that onResume reads.
     */
    public void shareClick(View view) {
        if (webInfoBean != null){
            switch (view.getId()) {
                case R.id.wxView:
                    IncidentRecordUtils.recordIncidentNew(this, "12", "195.1.1");
                    umShareUtils.shareWeixin(webInfoBean.getUrl(), webInfoBean.getTitle(), webInfoBean.getContent() + " ", webInfoBean.getImage());
                    // Only this branch and circleView set the flag to true, so only these two
                    // targets lead to the coin request on return.
                    umShareUtils.setWeixinShare(true); //分享到微信好友
                    break;
                case R.id.qqView:
                    IncidentRecordUtils.recordIncidentNew(this, "12", "195.1.3");
                    umShareUtils.shareQQ(webInfoBean.getUrl(), webInfoBean.getTitle(), webInfoBean.getContent() + " ", webInfoBean.getImage());
                    umShareUtils.setWeixinShare(false);
                    break;
                case R.id.sinaView:
                    IncidentRecordUtils.recordIncidentNew(this, "12", "195.1.5");
                    umShareUtils.shareSina(webInfoBean.getUrl(), webInfoBean.getTitle(), webInfoBean.getContent() + " ", webInfoBean.getImage());
                    umShareUtils.setWeixinShare(false);
                    break;
                case R.id.qzoneView:
                    IncidentRecordUtils.recordIncidentNew(this, "12", "195.1.4");
                    umShareUtils.shareQzone(webInfoBean.getUrl(), webInfoBean.getTitle(), webInfoBean.getContent() + " ", webInfoBean.getImage());
                    umShareUtils.setWeixinShare(false);
                    break;
                case R.id.circleView:
                    IncidentRecordUtils.recordIncidentNew(this, "12", "195.1.2");
                    // circleView shares the bean's friend_url field, not getUrl().
                    umShareUtils.shareCircle(webInfoBean.friend_url, webInfoBean.getTitle(), webInfoBean.getContent() + " ", webInfoBean.getImage());
                    umShareUtils.setWeixinShare(true); //分享到微信朋友圈
                    break;
            }
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Enter animation 0 with footer_disappear as exit makes the panel slide away; it must come
        // right after the finish started by super.onBackPressed.
        overridePendingTransition(0, R.anim.footer_disappear);
    }

    public void closeClick(View view) {
        // Same exit as the back key, so both ways of closing look alike.
        finish();
        overridePendingTransition(0, R.anim.footer_disappear);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (umShareUtils != null){
        }
    }

    @Override
    public void onStartShare() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // umShareUtils is null after onDestroy; otherwise the flag reflects the last share button
        // pressed.
        if (umShareUtils != null){
            if (umShareUtils.isWeixinShare()) {
                ToastUtils.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                refreshCoin(share_type);
            }
        }
    }

    private void refreshCoin(String type) {
        // Posts the access token and the share_type field; this activity is the listener, so the
        // reply comes back through onSuccess.
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("share_type", share_type);
        LogUtils.e("TAG", "share type = " + share_type);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    /**
     * A failed request changes nothing, so the panel stays open and no result is set.
     */
    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object data) {
        // Replies of any other type are ignored.
        if (data instanceof ShareCoinBean) {
            ShareCoinBean bean = (ShareCoinBean) data;
            // With ret 0 the dialog shows the success title and the message from the reply's data;
            // the result is set and the panel closed only once that dialog is cancelled.
            if (bean.getRet() == 0) {
                CustomtipsDialog dialog =
                        new CustomtipsDialog(this, R.style.myDialog,
                                getResources().getString(R.string.share_earning_success), bean.getData().getMsg());
                dialog.show();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setResult(Constant.RESULT_CODE_SHARE_INFO);
                        finish();
                        overridePendingTransition(0, R.anim.footer_disappear);
                    }
                });
            }else {
                // Any other ret skips the dialog and closes at once with the same result code.
                setResult(Constant.RESULT_CODE_SHARE_INFO);
                finish();
                overridePendingTransition(0, R.anim.footer_disappear);
            }
        }
    }

    private static String resetShareType(String pType) {
        return pType;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing and nulling the helper makes the null checks in onResume and onActivityResult
        // skip after teardown.
        if (umShareUtils != null) {
            umShareUtils.destroyShare();
            umShareUtils = null;
        }
    }

}
