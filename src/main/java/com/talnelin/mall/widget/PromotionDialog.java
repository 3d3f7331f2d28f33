/*
 * Runs a timed flash-sale pop-up. It counts down to the promotion start, then shows and hides a
 * button at random screen spots until the promotion ends, and tapping the button posts a claim
 * request. One main-thread Handler drives three runnables that share leftTime, endTime and
 * delTime. runnable hands over to buttonRunnable, which ends in dismissal or in finishRunnable.
 * Replies arrive in onSuccess: a claim reply shows the pay panel, and the coin-update reply stores
 * the message shown when time runs out. onCreate finds the views and reads the screen size before
 * initData schedules anything, and any dismissal clears every pending callback.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talnelin.mall.PromotionOrderWebViewActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.PromotionFetchBean;
import com.talnelin.mall.bean.PromotionRushBean;
import com.talnelin.mall.bean.UpdateCoinBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;

import java.util.HashMap;

public class PromotionDialog extends Dialog implements GsonRequestHelper.OnResponseListener, DialogInterface.OnDismissListener,View.OnClickListener {

    private TextView timeView;
    private Handler handler = new Handler();
    /**
     * Seconds left before the promotion starts. It drops by one after every countdown tick and
     * stays -1 until initData sets it.
     */
    private long leftTime = -1L;
    /**
     * Milliseconds of flashing still left. buttonRunnable takes the length of each finished show
     * or hide phase off this value.
     */
    private long endTime = -1L;
    /**
     * Length in ms of the phase that buttonRunnable last scheduled, subtracted from endTime at its
     * next run. It starts at 0, so the first run subtracts nothing.
     */
    private long delTime = 0L;
    private PromotionRushBean promotionRushBean;
    private ImageView testButton;
    private ImageView tipsView;
    /**
     * showTime and hiddenTime are the ms the button stays visible and hidden in each phase,
     * converted from the promotion's flash times in seconds.
     */
    private long showTime;
    private long hiddenTime;
    private FrameLayout panicCircleView;
    private ImageView closeButton;
    /**
     * True while a claim request is in flight, so repeated taps send only one. Either response
     * callback clears it.
     */
    private boolean isLoading;
    /**
     * Screen size in pixels, read in onCreate. It sizes the content in show() and bounds the
     * button's random margins.
     */
    private int dialogWidth;
    private int dialogHeight;
    private RelativeLayout contentViewLayout;
    /**
     * Message from the coin-update reply. When it is set, the end of flashing shows it on the fail
     * panel instead of closing at once.
     */
    private String errorMsg;
    private FrameLayout promotionSuccess;
    private TextView promotionInfo;
    private ImageView promotionDialogBg;
    private Button promotionCancel;
    private Button promotionPay;
    private LinearLayout promotionPayLayout;
    private LinearLayout promotionAnimation;

    /**
     * Countdown tick, run once per second. Starting from leftTime 3, it shows 3, then 2, then 1
     * while the circle shrinks away. At 0 it hides the countdown, sends the coin update, places
     * and shows the button, and starts buttonRunnable a second later. leftTime ends at -1.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if ( leftTime <= 1 ){
                tipsView.setVisibility(View.INVISIBLE);
                timeView.setText(String.valueOf(leftTime));
                if ( leftTime  == 1 ) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                    scaleAnimation.setDuration(300);
                    scaleAnimation.setInterpolator(new AnticipateInterpolator());
                    scaleAnimation.setFillAfter(true);
                    panicCircleView.startAnimation(scaleAnimation);
                    handler.postDelayed(this,1000);
                }else {
                    // Makes sure no countdown tick stays queued once flashing begins.
                    handler.removeCallbacks(this);
                    updateCoin();
                    handler.postDelayed(buttonRunnable,1000);
                    panicCircleView.setVisibility(View.GONE);
                    tipsView.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) testButton.getLayoutParams();
                    // The button has been GONE until now, so it is measured here against the
                    // screen bounds. The random margins below then use its real size and keep it
                    // on screen.
                    testButton.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(dialogWidth, View.MeasureSpec.AT_MOST), 0, parms.width),
                            ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(dialogHeight, View.MeasureSpec.AT_MOST), 0, parms.height));
                    // The margin is a whole number in [0, free space). For example, a 1080 px
                    // width and a 200 px button give a left margin from 0 to 879.
                    parms.leftMargin = (int) (Math.random() * (dialogWidth - testButton.getMeasuredWidth()));
                    parms.topMargin = (int) (Math.random() * (dialogHeight - testButton.getMeasuredHeight()));
                    LogUtils.e("TAG" , "left = " + parms.leftMargin + " top = " + parms.topMargin);
                    testButton.setVisibility(View.VISIBLE);
                    testButton.setLayoutParams(parms);
                    testButton.requestLayout();
                }
            }else {
                timeView.setText(String.valueOf(leftTime));
                handler.postDelayed(this,1000);
            }
            leftTime --;
        }
    };

    // Alternately shows the rush button at a random spot and hides it until the promotion ends
    Runnable buttonRunnable = new Runnable() {
        @Override
        public void run() {
            panicCircleView.setVisibility(View.GONE);
            // delTime is the length of the phase that just ended. Take endTime 10000, hiddenTime
            // 3000, showTime 2000 and a visible button. Run 1 hides the button. Later runs see
            // endTime 7000 (show), 5000 (hide) and 2000 (show). The next run sees 0 and takes the
            // end branch.
            if ( delTime > 0 ){
                endTime = endTime - delTime ;
            }
            if ( endTime > 0){
                // INVISIBLE counts as a showing phase. panicClick leaves a tapped button
                // INVISIBLE, and the next run hides it fully.
                if ( testButton.getVisibility() == View.VISIBLE || testButton.getVisibility() == View.INVISIBLE){
                    testButton.setVisibility(View.GONE);
                    delTime = hiddenTime;
                    handler.postDelayed(this,hiddenTime);
                }else {
                    testButton.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) testButton.getLayoutParams();
                    // Each showing picks a fresh random position inside the screen, bounded by the
                    // button's current width and height.
                    parms.leftMargin = (int) (Math.random() * (dialogWidth - testButton.getWidth()));
                    parms.topMargin = (int) (Math.random() * (dialogHeight - testButton.getHeight()));
                    LogUtils.e("TAG" , "left = " + parms.leftMargin + " top = " + parms.topMargin);
                    testButton.setVisibility(View.VISIBLE);
                    testButton.setLayoutParams(parms);
                    testButton.invalidate();
                    delTime = showTime;
                    handler.postDelayed(this,showTime);
                }
            } else if (TextUtils.isEmpty(errorMsg)){
                dismiss();
            } else {
                promotionSuccess.setVisibility(View.VISIBLE);
                promotionDialogBg.setImageResource(R.drawable.promotion_fail_tag);
                promotionInfo.setText(errorMsg);
                promotionPayLayout.setVisibility(View.GONE);
                testButton.setVisibility(View.GONE);
                // Cancels every pending runnable, so only the five-second close remains.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(finishRunnable,1000 * 5);
            }
        }
    };

    /**
     * Closes the dialog once the fail panel has been shown for five seconds.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
            handler.removeCallbacksAndMessages(null);
        }
    };

    public PromotionDialog(Context context) {
        super(context);
    }

    /**
     * Main constructor. The bean supplies all the timing and ids, and initData reads it when
     * onCreate runs.
     */
    public PromotionDialog(Context context, int theme, PromotionRushBean promotionRushBean) {
        super(context, theme);
        this.promotionRushBean = promotionRushBean;
    }

    protected PromotionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_panic);
        contentViewLayout = (RelativeLayout) findViewById(R.id.content_view);
        ImageView rotateView = (ImageView) findViewById(R.id.anim_rotate);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.panic_circle_rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateView.startAnimation(rotateAnimation);

        closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        tipsView = (ImageView) findViewById(R.id.tips_view);
        panicCircleView = (FrameLayout) findViewById(R.id.panic_circle);

        testButton = (ImageView) findViewById(R.id.testButton);
        testButton.setVisibility(View.GONE);
        testButton.setOnClickListener(this);

        timeView = (TextView) findViewById(R.id.panic_time);
        timeView.setText(String.valueOf(leftTime));
        // Clears anything left on the handler before initData schedules new work.
        handler.removeCallbacksAndMessages(null);

        promotionAnimation = (LinearLayout) findViewById(R.id.promotion_animation);
        promotionAnimation.setVisibility(View.GONE);

        promotionSuccess = (FrameLayout) findViewById(R.id.promotion_success);
        promotionSuccess.setVisibility(View.GONE);
        promotionDialogBg = (ImageView) findViewById(R.id.promotion_dialog_bg);

        promotionInfo = (TextView) findViewById(R.id.promotion_info);

        promotionPay = (Button) findViewById(R.id.promotion_pay);
        promotionPay.setOnClickListener(this);

        promotionCancel = (Button) findViewById(R.id.promotion_cancel);
        promotionCancel.setOnClickListener(this);

        promotionPayLayout = (LinearLayout) findViewById(R.id.promotion_pay_layout);


        // The screen size must be read before initData, which uses it for the button's margins.
        DisplayMetrics metric = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        dialogWidth = metric.widthPixels;
        dialogHeight = metric.heightPixels;

        // Routes every dismissal to onDismiss, which stops the runnables.
        setOnDismissListener(this);
        initData(promotionRushBean);

        IncidentRecordUtils.recordIncidentNew(getContext(), "1" , "16");
    }

    /**
     * Turns the promotion's times into the two phases. With current 100, start 105 and end 165,
     * leftTime is 5, so the countdown runs, and endTime is 60000 ms counted from the start. With
     * start 100, leftTime is 0 and endTime is 65000 ms, so flashing starts at once. If neither
     * case holds, nothing is scheduled. A null bean dismisses the dialog.
     */
    public void initData(PromotionRushBean promotionRushBean) {
        this.promotionRushBean = promotionRushBean;
        if ( promotionRushBean == null) {
            dismiss();
        } else {
            // Flash times are in seconds, so 2 becomes 2000 ms.
            showTime = (long) (promotionRushBean.getData().getPromotion().getFlash_show_time() * 1000);
            hiddenTime = (long) (promotionRushBean.getData().getPromotion().getFlash_hidden_time() * 1000);
            leftTime = promotionRushBean.getData().getPromotion().getStart_time() - promotionRushBean.getData().getPromotion().getCurrent_time();
            endTime = (promotionRushBean.getData().getPromotion().getEnd_time() - promotionRushBean.getData().getPromotion().getCurrent_time()) * 1000;
            // A leftTime of exactly 1 skips the countdown and goes straight to flashing.
            if (leftTime > 1){
                promotionAnimation.setVisibility(View.VISIBLE);
                handler.postDelayed(runnable,0);
                // Flashing begins only at the promotion start, so its length is counted from the
                // start rather than from now.
                endTime = (promotionRushBean.getData().getPromotion().getEnd_time() - promotionRushBean.getData().getPromotion().getStart_time()) * 1000;
            } else if (endTime > 0){
                RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) testButton.getLayoutParams();
                parms.leftMargin = (int) (Math.random() * (dialogWidth - testButton.getWidth()));
                parms.topMargin = (int) (Math.random() * (dialogHeight - testButton.getHeight()));
                // Kept GONE so that buttonRunnable's first run shows the button instead of hiding
                // it.
                testButton.setVisibility(View.GONE);
                testButton.setLayoutParams(parms);
                testButton.invalidate();
                LogUtils.e("TAG" , "left = " + parms.leftMargin + " top = " + parms.topMargin);
                // The coin update is sent when flashing starts, both on this path and in the
                // countdown's last tick.
                updateCoin();
                handler.postDelayed(buttonRunnable,0);
            }
        }
    }

    public void closeClick(View view){
        dismiss();
    }

    /**
     * Sends at most one claim request at a time, and hides the tapped button whether or not a
     * request was sent.
     */
    public void panicClick(View view){
        synchronized(this){
            if ( !isLoading ) {
                fetchGoods(promotionRushBean.getData().getPromotion().getFetch_url());
                IncidentRecordUtils.recordIncidentNew(getContext(), "2" , "16.2.1");
            }
        }
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Marks a claim as in flight and posts the access token to the promotion's own fetch URL. The
     * PromotionFetchBean reply comes back through onSuccess or onError.
     */
    private void fetchGoods(String url){
        isLoading = true;
        GsonRequestHelper helper = new GsonRequestHelper(getContext());
        HashMap<String,String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        helper.sendPOSTRequest(url, PromotionFetchBean.class, params, false,null);
        helper.setOnResponseListener(this);
    }

    /**
     * Posts the token with the promotion and goods ids. The UpdateCoinBean reply sets errorMsg for
     * the end of flashing.
     */
    private void updateCoin(){
        GsonRequestHelper helper = new GsonRequestHelper(getContext());
        HashMap<String,String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("promotion_id", promotionRushBean.getData().getPromotion().getPromotion_id());
        params.put("promotion_goods_id", promotionRushBean.getData().getPromotion().getPromotion_goods_id());
        LogUtils.e("TAG" , " promotion_id = " + promotionRushBean.getData().getPromotion().getPromotion_id()
        + " promotion_goods_id = " + promotionRushBean.getData().getPromotion().getPromotion_goods_id());
        helper.sendPOSTRequest(ApiDefine.KRAPI_UNICOIN_UPDATE, UpdateCoinBean.class, params, false,null);
        helper.setOnResponseListener(this);
    }
    @Override
    public void onError(VolleyError error) {
        isLoading = false;
    }

    @Override
    public void onSuccess(Object data) {
        // Both requests report to this same listener, so replies are told apart by their type.
        if ( data != null){
            if ( data instanceof PromotionRushBean) {
                PromotionRushBean bean = (PromotionRushBean) data;
                if ( bean.getRet() == 0){
                }
            } else if ( data instanceof PromotionFetchBean) {
                PromotionFetchBean bean = (PromotionFetchBean) data;
                // A successful claim shows the success panel with the server message and the pay
                // buttons. It also clears every pending runnable, so the button stops flashing and
                // the dialog stays open until the user acts.
                if ( bean.getRet() == 0) {
                    promotionSuccess.setVisibility(View.VISIBLE);
                    promotionDialogBg.setImageResource(R.drawable.promotion_success_tag);
                    promotionInfo.setText(bean.getData().getMsg());
                    promotionPayLayout.setVisibility(View.VISIBLE);
                    handler.removeCallbacksAndMessages(null);
                    IncidentRecordUtils.recordIncidentNew(getContext(), "2" , "16.2.1");
                }
            }else if ( data instanceof UpdateCoinBean){
                UpdateCoinBean bean = (UpdateCoinBean) data;
                // A null data leaves errorMsg unchanged, so if nothing was stored earlier, the end
                // of flashing just closes the dialog.
                if ( bean.getData() != null) {
                    errorMsg = bean.getData().getMsg();
                }
            }
        }
        // Reached for every reply, including a null one or a failed claim, so a later tap can try
        // again.
        isLoading = false;
    }

    /**
     * Opens the order page with this promotion's goods and promotion ids as extras, then closes
     * the dialog.
     */
    public void payClick(View view){
        Intent intent = new Intent(getContext(), PromotionOrderWebViewActivity.class);
        intent.putExtra("goods_id", promotionRushBean.getData().getPromotion().getPromotion_goods_id());
        intent.putExtra("pro_id", promotionRushBean.getData().getPromotion().getPromotion_id());
        intent.putExtra("title","确认订单");
        intent.putExtra("source", "app_rush_goods");
        getContext().startActivity(intent);
        dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Drops every queued runnable, so no tick touches the views after the dialog is gone.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onClick(View v) {
        // One handler serves all four buttons. Close and cancel each record their own incident
        // code and then close. The flashing button sends a claim, and pay opens the order page.
        switch ( v.getId()){
            case R.id.close_button:
                IncidentRecordUtils.recordIncidentNew(getContext(), "2" , "16.1.1");
                closeClick(v);
                break;
            case R.id.testButton:
                panicClick(v);
                break;
            case R.id.promotion_cancel:
                IncidentRecordUtils.recordIncidentNew(getContext(), "2" , "16.3.1");
                closeClick(v);
                break;
            case R.id.promotion_pay:
                IncidentRecordUtils.recordIncidentNew(getContext(), "2" , "16.3.2");
                payClick(v);
                break;
        }
    }

    @Override
    public void show() {
        // contentViewLayout exists only after onCreate, which the first show() triggers, so sizing
        // happens after super.show(). Matching the screen size keeps the random margins inside the
        // content area.
        super.show();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentViewLayout.getLayoutParams();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        contentViewLayout.setLayoutParams(layoutParams);
    }
}
