/*
 * Shows a flash-sale product page in a web view, with a bottom bar holding a countdown, a sold
 * count, a progress bar and a buy button. On create it loads the page URL from the intent and
 * POSTs for the goods status. onSuccess handles both the status reply and the purchase reply,
 * telling them apart by type. From those replies it stores a button state code (0 to 3) on the
 * goods bean, and changeApplyButtonState redraws the button from that code. A static Handler runs
 * a one-second countdown only while the state is 3. A click either sends the purchase request
 * (state 0) or opens an order or favourites page (state 1).
 */
package com.talnelin.mall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talnelin.mall.bean.FetchBaseBean;
import com.talnelin.mall.bean.PromotionGoodsFetchBaseBean;
import com.talnelin.mall.bean.PromotionGoodsFetchBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.widget.PromotionOrderDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 限时抢购详情页
 */
public class PanicBuyingWebViewActivity extends BaseWebViewActivity implements GsonRequestHelper.OnResponseListener, View.OnClickListener {
    private TextView tv_goods_sell;
    private ProgressBar pv_goods_progressg;
    private TextView text_end_hour, text_end_minute, text_end_second;
    private Button btn_free_trial_apply;
    private PromotionGoodsFetchBean promotionGoodsFetchBean;
    /**
     * Read from the intent in init; shown code does not read it again.
     */
    private String source = "";
    private String pro_id;
    private String goodsId;
    private long leftTime;
    /**
     * Static, so one Handler is shared by every instance of this activity; init clears all its
     * pending posts and onDestroy removes the countdown runnable.
     */
    private static Handler handler = new Handler();
    private View free_trial_bottom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panicbuying_webview);
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending countdown tick so it cannot touch this activity's views after
        // destruction.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void init() {
        text_end_hour = (TextView) findViewById(R.id.text_end_hour);
        text_end_minute = (TextView) findViewById(R.id.text_end_minute);
        text_end_second = (TextView) findViewById(R.id.text_end_second);

        UIResize.setLinearResizeUINew3(text_end_hour, 40, 40);
        UIResize.setLinearResizeUINew3(text_end_minute, 40, 40);
        UIResize.setLinearResizeUINew3(text_end_second, 40, 40);

        free_trial_bottom = findViewById(R.id.panic_buying_bottom);
        UIResize.setLinearResizeUINew3(free_trial_bottom, 640, 95);

        btn_free_trial_apply = (Button) findViewById(R.id.btn_free_trial_apply);
        btn_free_trial_apply.setOnClickListener(this);
        UIResize.setRelativeResizeUINew3(btn_free_trial_apply, 196, 52);

        tv_goods_sell = (TextView) findViewById(R.id.tv_goods_sell);
        pv_goods_progressg = (ProgressBar) findViewById(R.id.pv_goods_progressg);

        // The launching intent must carry extras with shopUrl, pro_id, goodsId and source;
        // getExtras() is used without a null check.
        String url = getIntent().getExtras().getString("shopUrl");
        pro_id = getIntent().getExtras().getString("pro_id");
        goodsId = getIntent().getExtras().getString("goodsId");
        source = getIntent().getExtras().getString("source");
        loadUrl(url, null);
        // The status reply later fills promotionGoodsFetchBean; until then it is null and button
        // clicks do nothing.
        getGoodsInfo();

        //清空计时器
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPagerFinishedOpt() {
        // The bottom bar is only made visible here, once the page reports it has finished.
        free_trial_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * 获取商品参与状态信息
     */
    private void getGoodsInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // For example, pro_id "12" and goodsId "34" give API_URL_BASE +
        // "/v1.3/promotion/rush/12/goods/34".
        String url = ApiDefine.API_URL_BASE + "/v1.3/promotion/rush/" + pro_id + "/goods/" + goodsId;
        helper.sendPOSTRequest(url, PromotionGoodsFetchBaseBean.class, params, false, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onError(VolleyError volleyError) {

    }

    @Override
    public void onSuccess(Object response) {
        if (response != null) {
            // The status reply type is tested before FetchBaseBean, which is the purchase reply
            // type.
            if (response instanceof PromotionGoodsFetchBaseBean) {
                PromotionGoodsFetchBaseBean bean = (PromotionGoodsFetchBaseBean) response;
                if (bean.getRet() == 0) {
                    promotionGoodsFetchBean = bean.getData().getGoods();
                    if (promotionGoodsFetchBean != null) {
                        //设置销量和进度条
                        String Sell = String.format(getString(R.string.str_buying), promotionGoodsFetchBean.getPromotion_rushed());
                        tv_goods_sell.setText(Sell);
                        // Integer percent of stock sold; for example 37 rushed of 200 gives 3700 /
                        // 200 = 18.
                        pv_goods_progressg.setProgress(promotionGoodsFetchBean.getPromotion_rushed() * 100 / promotionGoodsFetchBean.getPromotion_total_stock());

                        // Uses the server's current_time rather than the device clock, in seconds
                        // judging by the /3600 and %60 splits below.
                        long start = promotionGoodsFetchBean.getStart_time() - promotionGoodsFetchBean.getCurrent_time();
                        if (start > 0) { //活动未开始
                            leftTime = start;
                            // For example, start 3725 gives 3725/3600 = 1 hour, (3725%3600)/60 =
                            // 125/60 = 2 minutes and 3725%60 = 5 seconds, shown as 01 02 05.
                            text_end_hour.setText(String.format("%02d", leftTime / 3600));
                            text_end_minute.setText(String.format("%02d", (leftTime % 3600) / 60));
                            text_end_second.setText(String.format("%02d", leftTime % 60));
                            // The first tick runs one second later; the runnable then reschedules
                            // itself while the state is still 3.
                            handler.postDelayed(runnable, 1000);
                            btn_free_trial_apply.setText(R.string.str_buying_ready);
                            // State 3 means not started; the runnable counts down only in this
                            // state.
                            promotionGoodsFetchBean.setButtonState(3);
                        } else {
                            //活动未结束
                            if (promotionGoodsFetchBean.getEnd_time() - promotionGoodsFetchBean.getCurrent_time() > 0) {
                                // Whether or not the end time has passed, the button is chosen the
                                // same way: owned gives state 1, else remaining stock above 0
                                // gives state 0, else state 2.
                                leftTime = 0;
                                text_end_hour.setText("00");
                                text_end_minute.setText("00");
                                text_end_second.setText("00");
                                if (promotionGoodsFetchBean.isUser_owned()) {
                                    //已参与
                                    btn_free_trial_apply.setText(R.string.str_buying_success);
                                    promotionGoodsFetchBean.setButtonState(1);
                                } else {
                                    //未参与
                                    if (promotionGoodsFetchBean.getPromotion_remain_stock() > 0) {
                                        btn_free_trial_apply.setText(R.string.str_buying_now);
                                        promotionGoodsFetchBean.setButtonState(0);
                                    } else {
                                        btn_free_trial_apply.setText(R.string.str_buying_not_enough);
                                        promotionGoodsFetchBean.setButtonState(2);
                                    }
                                }
                            }
                            //活动结束
                            else {
                                text_end_hour.setText("00");
                                text_end_minute.setText("00");
                                text_end_second.setText("00");
                                if (promotionGoodsFetchBean.isUser_owned()) {
                                    //已参与
                                    btn_free_trial_apply.setText(R.string.str_buying_success);
                                    promotionGoodsFetchBean.setButtonState(1);
                                } else {
                                    //未参与
                                    if (promotionGoodsFetchBean.getPromotion_remain_stock() > 0) {
                                        btn_free_trial_apply.setText(R.string.str_buying_now);
                                        promotionGoodsFetchBean.setButtonState(0);
                                    } else {
                                        btn_free_trial_apply.setText(R.string.str_buying_not_enough);
                                        promotionGoodsFetchBean.setButtonState(2);
                                    }
                                }
                            }
                        }
                    }
                    if (promotionGoodsFetchBean != null) {
                        // Applies the enabled flag for the chosen state; the text set above is
                        // written again with the same string.
                        changeApplyButtonState(promotionGoodsFetchBean.getButtonState());
                    }
                } else {
                    //返回非0，一般都是已结束
                    text_end_hour.setText("00");
                    text_end_minute.setText("00");
                    text_end_second.setText("00");
                    btn_free_trial_apply.setText(R.string.str_buying_end);
                    btn_free_trial_apply.setEnabled(false);
                }
            } else if (response instanceof FetchBaseBean) {
                // Reply to getFetch, the purchase request.
                FetchBaseBean bean = (FetchBaseBean) response;
                if (bean.getRet() == 0) {
                    // Not null here, because getFetch is only called from onClick after a null
                    // check on this bean; marking it owned with state 1 makes later clicks open
                    // the order page.
                    promotionGoodsFetchBean.setUser_owned(true);
                    promotionGoodsFetchBean.setButtonState(1);
                    changeApplyButtonState(promotionGoodsFetchBean.getButtonState());
                    final PromotionOrderDialog dialog1 = new PromotionOrderDialog(this, R.style.CustomDialog);
                    dialog1.show();
                    dialog1.getContent().setText(R.string.str_buying_order_success);
                    dialog1.getOk().setText(R.string.str_next);
                    // Not cancelable, so the user must press the button that leads on to order
                    // confirmation.
                    dialog1.setCancelable(false);
                    dialog1.setOnButtonClickListener(new PromotionOrderDialog.OnButtonClickListener() {
                        @Override
                        public void okClick() {
                            Intent intent = new Intent(PanicBuyingWebViewActivity.this, PromotionOrderWebViewActivity.class);
                            intent.putExtra("goods_id", promotionGoodsFetchBean.getPromotion_goods_id());
                            intent.putExtra("pro_id", promotionGoodsFetchBean.getPromotion_id());
                            intent.putExtra("title", "确认订单");
                            intent.putExtra("source", "app_rush_goods_pop");
                            startActivity(intent);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                } else {
                    // Purchase refused: shows the server's message in a cancelable dialog.
                    final PromotionOrderDialog dialog2 = new PromotionOrderDialog(this, R.style.CustomDialog);
                    dialog2.show();
                    dialog2.getContent().setTextColor(getResources().getColor(R.color.gray));
                    dialog2.getContent().setText(bean.getData().getMsg());
                    dialog2.getOk().setText(R.string.str_know);
                    dialog2.setCancelable(true);
                    dialog2.getTitle().setBackgroundResource(R.drawable.promotion_fail);
                    dialog2.setOnButtonClickListener(new PromotionOrderDialog.OnButtonClickListener() {
                        @Override
                        public void okClick() {
                            // Re-fetches the goods status so the button matches the current stock
                            // and ownership.
                            getGoodsInfo();
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                }
            }
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing unless the state is still 3, so a tick after a state change just stops
            // the chain.
            if (promotionGoodsFetchBean.getButtonState() == 3) {
                leftTime--;
                // For example, from leftTime 2 a tick shows 00:00:01, and the next tick reaches 0
                // and goes to the else branch.
                if (leftTime > 0) {
                    text_end_hour.setText(String.format("%02d", leftTime / 3600));
                    text_end_minute.setText(String.format("%02d", (leftTime % 3600) / 60));
                    text_end_second.setText(String.format("%02d", leftTime % 60));
                    handler.postDelayed(this, 1000);
                } else {
                    text_end_hour.setText("00");
                    text_end_minute.setText("00");
                    text_end_second.setText("00");
                    // The sale has started: state 0 enables the buy button.
                    promotionGoodsFetchBean.setButtonState(0);
                    changeApplyButtonState(promotionGoodsFetchBean.getButtonState());
                    // This immediate repost runs once more and returns at once, because the state
                    // is no longer 3.
                    handler.postDelayed(this, 0);
                }
            }
        }
    };

    /**
     * Maps a state code to a label and enabled flag: 0 buy (enabled), 1 bought (enabled, click
     * opens the order), 2 sold out (disabled), 3 not started (disabled). Any other code keeps the
     * current text and flag but still sets the text colour.
     */
    private void changeApplyButtonState(int btnState) {
        switch (btnState) {
            case 0:
                btn_free_trial_apply.setText(R.string.str_buying_now);
                btn_free_trial_apply.setEnabled(true);
                break;
            case 1:
                btn_free_trial_apply.setText(R.string.str_buying_success);
                btn_free_trial_apply.setEnabled(true);
                break;
            case 2:
                btn_free_trial_apply.setText(R.string.str_buying_not_enough);
                btn_free_trial_apply.setEnabled(false);
                break;
            case 3:
                btn_free_trial_apply.setText(R.string.str_buying_ready);
                btn_free_trial_apply.setEnabled(false);
                break;
        }
        btn_free_trial_apply.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_free_trial_apply: //立即抢购
                if (promotionGoodsFetchBean != null) {
                    // Logged on every click once the status has loaded, before the state is
                    // checked.
                    IncidentRecordUtils.recordIncident(this, 10, 3, "");
                    //抢购中
                    if (promotionGoodsFetchBean.getButtonState() == 0) {
                        getFetch(promotionGoodsFetchBean.getFetch_url());
                    }else if (promotionGoodsFetchBean.getButtonState() == 1) {
                        // If an order has already been built, the click opens the favourites page
                        // instead of order confirmation.
                        if (promotionGoodsFetchBean.isBuild_order()) {
                            Intent favouritesIntent = new Intent(this, FavouritesWebViewActivity.class);
                            favouritesIntent.putExtra("source", "app_rush_goods");
                            startActivity(favouritesIntent);
                        }else {
                            Intent intent = new Intent(this, PromotionOrderWebViewActivity.class);
                            intent.putExtra("goods_id", promotionGoodsFetchBean.getPromotion_goods_id());
                            intent.putExtra("pro_id", promotionGoodsFetchBean.getPromotion_id());
                            intent.putExtra("title", "确认订单");
                            intent.putExtra("source", "app_rush_goods");
                            startActivity(intent);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 抢购接口
     */
    private void getFetch(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // The true flag goes with a dialog, which getDialog() returns just below.
        helper.sendPOSTRequest(url, FetchBaseBean.class, params, true, null);
        helper.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false consumes no key, so keys such as back keep the dialog's default
                // handling.
                return false;
            }
        });
        helper.setOnResponseListener(this);
    }
}
