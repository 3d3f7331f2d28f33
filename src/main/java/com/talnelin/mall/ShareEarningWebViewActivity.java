/*
 * Shows a share-for-points web page from the "shopUrl" extra, with a bottom bar that appears once
 * the page finishes loading. init asks the share-info endpoint for the points per share and the
 * remaining count, then writes the points into shareCountView as highlighted text. The share
 * button, once the user is logged in, shares the WebInfoBean from the "shareData" extra and keeps
 * its url in mShareUrl. When onResume finds the share helper's flag set, it posts that url to the
 * share endpoint and clears the flag. A successful reply then shows a points dialog and refreshes
 * the count text.
 */
package com.talnelin.mall;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talnelin.mall.bean.ShareResultBaseBean;
import com.talnelin.mall.bean.WebInfoBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.ConfigManager;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UmShareUtils;
import com.talnelin.mall.widget.MyDialogTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享赚积分活动的H5页面
 */

public class ShareEarningWebViewActivity extends BaseWebViewActivity implements UmShareUtils.OnShareListener,
        GsonRequestHelper.OnResponseListener {

    private TextView shareCountView;
    private String shopUrl;
    private View shareBottomView;
    private String source;
    /**
     * Remaining shares from the latest successful reply.
     */
    private int remainShareCount;
    /**
     * Url of the bean last shared; refreshCoin sends it later from onResume.
     */
    private String mShareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_earning_webview);
        setWebViewClient(true, "", webSettings.getUserAgentString());
        init();

        IncidentRecordUtils.recordIncidentNew(this, "1", "42");
    }

    @Override
    public void onPagerFinishedOpt() {
        // Keeps the share bar hidden until the page has finished loading.
        shareBottomView.setVisibility(View.VISIBLE);
    }

    private void init() {
        if (getIntent().getExtras() != null) {
            shopUrl = getIntent().getExtras().getString("shopUrl");
            source = getIntent().getExtras().getString("source");
            // Without extras these fields stay null.
            webInfoBean = (WebInfoBean) getIntent().getExtras().getSerializable("shareData");
        }
        loadUrl(shopUrl, null);
        shareBottomView = findViewById(R.id.share_bottom);
        shareCountView = (TextView) findViewById(R.id.share_count);
        // Shows 0 until the share-info reply arrives.
        shareCountView.setText(getShareCount(0, 0));
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // Uses its own anonymous listener, so this reply never reaches the activity's onSuccess
        // and shows no dialog.
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_INFO, ShareResultBaseBean.class, params, false, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object data) {
                if (data != null && data instanceof ShareResultBaseBean) {
                    ShareResultBaseBean bean = (ShareResultBaseBean) data;
                    if (bean.getRet() == 0) {
                        remainShareCount = bean.getData().getRemain_num();
                        shareCountView.setText(getShareCount(bean.getData().getUnicon_per_share(), remainShareCount));
                    }
                }
            }
        });
    }

    private SpannableString getShareCount(int shareCoinCount, int shareChance) {
        String count = String.valueOf(shareCoinCount);
        String shareCountStr = String.format(getResources().getString(R.string.str_share_coin_count), count);
        SpannableString ss = new SpannableString(shareCountStr);
        // Styles characters from index 6 to 6 plus the number's length, so it relies on the
        // formatted string putting the number at offset 6; e.g. count "15" styles range 6 to 8 in
        // orange-red at twice the size.
        ss.setSpan(new ForegroundColorSpan(Color.rgb(251, 98, 74)), 6, count.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(2f), 6, count.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        return ss;
    }

    public void shareClick(View view) {
        // Goes on only when JumpLoginUtils.jumpLogin returns false.
        if (!JumpLoginUtils.jumpLogin(this)) {
            IncidentRecordUtils.recordIncidentNew(this, "2", "42.1.1");
            // Created on the first share tap and reused for later taps.
            if (umShareUtils == null)
                umShareUtils = new UmShareUtils(this);
            if (webInfoBean != null) {
                mShareUrl = webInfoBean.getUrl();
                share(webInfoBean);
                umShareUtils.setOnShareListener(this);
            }
        }
    }

    @Override
    public void onStartShare() {
        LogUtils.e("TAG", "onStartShare -- ");
    }

    private void refreshCoin() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        // Posts the token and mShareUrl; the reply is handled by this activity's onSuccess.
        params.put("url", mShareUrl);
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE, ShareResultBaseBean.class, params, false, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onSuccess(Object data) {
        // Only ret 0 shows the dialog and updates the count text; errors and other replies change
        // nothing.
        if (data != null && data instanceof ShareResultBaseBean) {
            ShareResultBaseBean bean = (ShareResultBaseBean) data;
            if (bean.getRet() == 0) {
                showShareResult(String.valueOf(bean.getData().getUnicon_per_share()));
                remainShareCount = bean.getData().getRemain_num();
                shareCountView.setText(getShareCount(bean.getData().getUnicon_per_share(), remainShareCount));
            }
        }
    }

    private void showShareResult(String count) {
        String content_1 = getResources().getString(R.string.share_earning_get);
        String content_2 = count;
        String content_3 = getResources().getString(R.string.share_earning_get_notice);
        StringBuffer sb = new StringBuffer();
        // The message is the "get" text, then the number, then the notice text.
        sb.append(content_1);
        sb.append(content_2);
        sb.append(content_3);
        // count comes from String.valueOf on an int, so parseInt cannot fail here; the value is
        // stored in the static ADD_PERSONAL_COIN_NUM field.
        ConfigManager.ADD_PERSONAL_COIN_NUM = Integer.parseInt(count);
        String title = getResources().getString(R.string.share_earning_success);
        MyDialogTextView dialog = new MyDialogTextView(this, R.drawable.img_share_success, title, sb.toString());
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (umShareUtils != null) {
            if (umShareUtils.isWeixinShare()) {
                LogUtils.e("TAG", "onResume -- ");
                refreshCoin();
                // Clearing the flag after sending makes each flagged share trigger one award
                // request; later resumes skip it until the flag is set again.
                umShareUtils.setWeixinShare(false);
            }
        }
    }
}
