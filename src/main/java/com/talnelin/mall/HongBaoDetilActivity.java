/*
 * Shows one bonus's details, either a rebate or a cash coupon, and lets the user donate it or give
 * it to a friend by phone number. initData reads id, status and kind from the intent, attaches the
 * presenter and asks it for details from the URL chosen by kind. The presenter answers through
 * getHongBaoTetails, which stores bonusInfo and fills one of two hidden panels according to
 * bonus_type. Donate and give buttons open dialogs whose callbacks both go through donation, and
 * donateFriends closes the dialogs on success and toasts the server message. The presenter is
 * detached in onDestroy.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnelin.mall.bean.BonusDetilBean;
import com.talnelin.mall.bean.BonusInfo;
import com.talnelin.mall.bean.DonationBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.presenter.HongBaoDetailActivityP;
import com.talnelin.mall.utils.AnimatorUtils;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.view.HongBaoDetailsActivityV;
import com.talnelin.mall.webview.BaseWebViewClient;
import com.talnelin.mall.widget.DonateDialog;
import com.talnelin.mall.widget.GiveFriendDialog;

/**
 * 获取红包详情
 *
 */
public class HongBaoDetilActivity extends BaseAppCompatActivity implements View.OnClickListener, GiveFriendDialog.OnGiveFriendListener, DonateDialog.OnDonateListener, HongBaoDetailsActivityV {

    /**
     * Values of bonus_type tested in getHongBaoTetails; any other type leaves both panels hidden.
     */
    static int FANG_LI = 1;// 返利
    static int XIAN_JIN_QUAN = 0;// 现金券

    View btn_close;
    int type = -1;
    DonateDialog donateDialog;
    TextView tv_from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao_detil);
        tv_from = (TextView) findViewById(R.id.tv_from);
        btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_fangli = findViewById(R.id.ll_fangli);
        ll_quan = findViewById(R.id.ll_quan);
        // Both panels start hidden so only the one matching the loaded bonus becomes visible.
        ll_fangli.setVisibility(View.GONE);
        ll_quan.setVisibility(View.GONE);
        btn_goto_profit = findViewById(R.id.btn_goto_profit);
        btn_goto_profit.setOnClickListener(this);
        btn_profit = findViewById(R.id.btn_profit);
        btn_profit.setOnClickListener(this);
        iv_open = (ImageView) findViewById(R.id.iv_open);
        initData();
    }

    String id;
    int status;
    String kind;

    public void initData() {
        id = getIntent().getStringExtra("id");
        status = getIntent().getIntExtra("status", 0);
        kind = getIntent().getStringExtra("kind");
        hongBaoDetailActivityP = new HongBaoDetailActivityP(this);
        // The view must be attached before the request below so the presenter has a target for its
        // callbacks.
        hongBaoDetailActivityP.attachView(this);
        getHongBaoDetil();
    }

    private void getHongBaoDetil() {
        String url = null;
        // Any other or missing kind leaves url null, and it is still passed to the presenter.
        if ("profit".equals(kind)) {
            url = ApiDefine.GET_TRACES_DETAIL;
        } else if ("balance".equals(kind)) {
            url = ApiDefine.GET_LOG_DETAIL;
        } else if ("coupon".equals(kind)) {
            url = ApiDefine.GET_COUPON_DETAIL;
        }
        hongBaoDetailActivityP.getHongBaoDetails(url, id, true);
    }

    BonusInfo bonusInfo;
    private WebView profit_WebView;
    private WebSettings profit_WebSettings;

    /**
     * 显示返利红包详情
     */
    private void showFangLiDetil() {

        ll_fangli.setVisibility(View.VISIBLE);
        iv_open.setImageResource(R.drawable.icon_yuan);
        TextView tv_title = (TextView) ll_fangli.findViewById(R.id.tv_title);
        TextView tv_price = (TextView) ll_fangli.findViewById(R.id.tv_price);
        TextView donate_btn = (TextView) ll_fangli.findViewById(R.id.donate_btn);
        TextView tv_1 = (TextView) ll_fangli.findViewById(R.id.tv_1);
        donate_btn.setOnClickListener(this);
        // A null or empty sender clears the text rather than leaving the layout's default.
        if (!TextUtils.isEmpty(bonusInfo.from)) {
            tv_from.setText(bonusInfo.from);
        } else {
            tv_from.setText("");
        }
        // 1 shows an enabled red donate button, 0 shows it greyed and disabled, and 2 hides it and
        // drops the trailing "或" so the sentence no longer offers another option; any other value
        // leaves the button and text as in the layout.
        if (bonusInfo.can_donate == 1) {
            donate_btn.setVisibility(View.VISIBLE);
            donate_btn.setEnabled(true);
            donate_btn.setClickable(true);
            donate_btn.setTextColor(getResources().getColor(R.color.normal_red));
            tv_1.setText("已存入您的收益,可用于消费或");
        } else if (bonusInfo.can_donate == 0) {
            donate_btn.setVisibility(View.VISIBLE);
            donate_btn.setEnabled(false);
            donate_btn.setClickable(false);
            donate_btn.setTextColor(getResources().getColor(R.color.hongbao_hint_color));
            tv_1.setText("已存入您的收益,可用于消费或");
        } else if (bonusInfo.can_donate == 2) {
            donate_btn.setVisibility(View.GONE);
            tv_1.setText("已存入您的收益,可用于消费");
        }
        tv_title.setText(bonusInfo.bonus_msg);
        tv_price.setText(bonusInfo.bonus_price);
        AnimatorUtils.jumpAnimation(tv_price, 500);

        profit_WebView = (WebView) findViewById(R.id.profit_WebView);
        profit_WebSettings = profit_WebView.getSettings();
        profit_WebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript and the client are set before the HTML is loaded; with a null base URL the
        // content is rendered as a standalone page.
        profit_WebView.setWebViewClient(new BaseWebViewClient(this, true, profit_WebSettings.getUserAgentString()));
        profit_WebView.loadDataWithBaseURL(null, bonusInfo.content, "text/html", "utf-8", null);
    }

    private WebView quan_WebView;
    private WebSettings quan_WebSettings;
    /**
     * 现金券详情
     */
    private void showQuanDetil() {
        ll_quan.setVisibility(View.VISIBLE);
        iv_open.setImageResource(R.drawable.icon_quan);
        TextView tv_title = (TextView) ll_quan.findViewById(R.id.tv_title);
        TextView tv_price = (TextView) ll_quan.findViewById(R.id.tv_price);
        TextView give_btn = (TextView) ll_quan.findViewById(R.id.give_btn);
        give_btn.setOnClickListener(this);
        TextView tv_1 = (TextView) ll_quan.findViewById(R.id.tv_1);
        // Same sender and can_donate rules as the rebate panel, applied to the give button and
        // coupon wording.
        if (!TextUtils.isEmpty(bonusInfo.from)) {
            tv_from.setText(bonusInfo.from);
        } else {
            tv_from.setText("");
        }
        if (bonusInfo.can_donate == 1) {
            give_btn.setEnabled(true);
            give_btn.setClickable(true);
            give_btn.setVisibility(View.VISIBLE);
            give_btn.setTextColor(getResources().getColor(R.color.normal_red));
            tv_1.setText("已存入您的卡券，可用于消费或");
        } else if (bonusInfo.can_donate == 0) {
            give_btn.setEnabled(false);
            give_btn.setEnabled(false);
            give_btn.setVisibility(View.VISIBLE);
            give_btn.setTextColor(getResources().getColor(R.color.hongbao_hint_color));
            tv_1.setText("已存入您的卡券，可用于消费或");
        } else if (bonusInfo.can_donate == 2) {
            give_btn.setVisibility(View.GONE);
            tv_1.setText("已存入您的卡券，可用于消费");
        }

        tv_title.setText(bonusInfo.bonus_msg);
        tv_price.setText(bonusInfo.bonus_price);
        AnimatorUtils.jumpAnimation(tv_price, 500);

        // Here the HTML is loaded first and JavaScript and the client are configured afterwards.
        quan_WebView = (WebView) findViewById(R.id.quan_WebView);
        quan_WebSettings = quan_WebView.getSettings();
        quan_WebView.loadDataWithBaseURL(null, bonusInfo.content, "text/html", "utf-8", null);
        quan_WebView.getSettings().setJavaScriptEnabled(true);
        BaseWebViewClient baseWebViewClient = new BaseWebViewClient(this, true, quan_WebSettings.getUserAgentString());
        quan_WebView.setWebViewClient(baseWebViewClient);
    }


    View ll_fangli;
    View ll_quan;
    View btn_goto_profit;
    View btn_profit;
    ImageView iv_open;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // give_btn and donate_btn get this listener only inside showQuanDetil and
            // showFangLiDetil, so these cases fire only after details have loaded.
            case R.id.give_btn://分
                IncidentRecordUtils.recordIncidentNew(this, "2", "205.1.1");
                dialog = new GiveFriendDialog(this, R.style.CustomDialog);
                dialog.setOnGiveFriendListener(this);
                dialog.show();
                break;

            case R.id.btn_goto_profit://现金券列表
                IncidentRecordUtils.recordIncidentNew(this, "2", "205.1.2");
                jumpToCouponList();
                break;
            case R.id.donate_btn://捐
                donateDialog = new DonateDialog(this, R.style.CustomDialog);
                donateDialog.setOnDonateListener(this);
                donateDialog.show();
                break;

            case R.id.btn_profit://查看我的收益
                jumpToProfit();
                break;

            default:
                break;
        }
    }

    /**
     * 去现金券列表
     */
    private void jumpToCouponList() {
        // With an empty url the tap does nothing.
        if (!TextUtils.isEmpty(bonusInfo.url)) {
            Intent intent = new Intent(this, UrlWebViewActivity.class);
            intent.putExtra("url", bonusInfo.url);
            startActivity(intent);
        }
    }

    /**
     * 跳转到收益
     */
    private void jumpToProfit() {
        Intent intent = new Intent(this, NewProfitActivity.class);
        startActivity(intent);
    }

    GiveFriendDialog dialog;

    @Override
    public void giveFriend(String mobile) {
        // Giving and donating use the same request, differing only in whether a mobile number is
        // passed.
        donation(mobile);
    }

    @Override
    public void onDonate() {
        // A donation passes a null mobile.
        donation(null);
    }

    public void donation(String mobile) {
        hongBaoDetailActivityP.donateFriends(id, mobile, true);
    }

    private HongBaoDetailActivityP hongBaoDetailActivityP;

    /**
     * Empty, so a failed request leaves both panels hidden with no message.
     */
    @Override
    public void onError(String error, String tag) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in initData, so it may be null if the activity is destroyed
        // before that ran.
        if (hongBaoDetailActivityP != null) {
            hongBaoDetailActivityP.detachView();
        }
    }

    @Override
    public void donateFriends(DonationBean bean) {
        // Only ret 0 closes whichever dialogs exist; the toast below appears for any ret, so on
        // failure the message shows and the dialog stays open.
        if (bean.ret == 0) {
            if (donateDialog != null) {
                donateDialog.dismiss();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        ToastUtils.showText(this, bean.data.getMsg());
    }

    @Override
    public void getHongBaoTetails(BonusDetilBean bean) {
        // A missing field in the response throws, is printed here, and leaves both panels hidden.
        try {
            if (bean.ret == 0) {
                // bonusInfo must be set before either show method runs, since both read it
                // throughout.
                bonusInfo = bean.data.bonus_detil;
                if (bean.data.bonus_detil.bonus_type == FANG_LI) {//返利
                    showFangLiDetil();
                } else if (bean.data.bonus_detil.bonus_type == XIAN_JIN_QUAN) {//现金券
                    showQuanDetil();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
