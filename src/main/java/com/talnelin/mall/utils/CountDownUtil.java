/*
 * Drives a countdown in a TextView for a timed sale, once per second, using start and end times in
 * epoch milliseconds. The state moves through waiting, starting soon, running and ended. When the
 * view attaches, start() computes the state, reports it through ParticularPriceRefresh, and
 * schedules a Timer task each second; the task only posts message 1, so handleMessage updates the
 * text on the handler's thread. Each tick recomputes the state and calls start() again when it
 * changes, so the listener hears every transition. Detaching the view cancels the task and drops
 * pending messages.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talnelin.mall.widget.RoundedTimeBackgroundSpan;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownUtil implements Handler.Callback {

    /**
     * A null context makes handleMessage stop the timer.
     */
    private Context context;
    /**倒记时时间框view **/
    private TextView tvTime;

    /**倒记时时间(毫秒数) **/
    private long startAt;
    /**
     * With the String constructor, both times come from DateUtils.getTime.
     */
    private long endAt;

    /**特惠章节再次请求接口时长10小时**/
    private long particularBeforeDuration = 60*60*10*1000;
    /**倒记时背景色 **/
    private int colorBg = Color.BLACK;
    /**倒记时中间冒号的颜色 **/
    private int colorTimePoint = Color.BLACK;

    /**特惠状态  -1 初始状态 **/
    public int particularStatus = -1;
    /**特惠状态 等待中 10小时外**/
    public static final int PARTICULAR_STATUS_WAIT = 1;
    /**特惠状态 进行中**/
    public static final int PARTICULAR_STATUS_GOING = 2;
    /**特惠状态 即将开始（10小时内会开始）**/
    public static final int PARTICULAR_STATUS_WILL = 3;
    /**特惠状态 已结束 **/
    public static final int PARTICULAR_STATUS_END = 4;

    /**
     * Must be set before the view attaches, because start() calls it with no null check.
     */
    private ParticularPriceRefresh particularPriceRefresh;

    /**
     * A new Timer is created on every start(), and the previous one is cancelled first.
     */
    private Timer timer;//定时器
    private TimerTask task;//定时器 子线程
    private Handler handler;

    public CountDownUtil(Context mContext, long mStartTime, long mEndTime, TextView mTvTime){
        context = mContext;
        startAt = mStartTime;
        endAt = mEndTime;
        tvTime = mTvTime;
        initData();
    }

    /**
     * startAt and endAt stay 0 until their setters are called. With both at 0 the state is END, so
     * the first tick stops the timer; set the times before the view attaches.
     */
    public CountDownUtil(Context mContext, TextView mTvTime){
        context = mContext;
        tvTime = mTvTime;
        initData();
    }


    public CountDownUtil(Context mContext, String mStartTime, String mEndTime, TextView mTvTime){
        context = mContext;
        startAt = DateUtils.getTime(mStartTime);
        endAt = DateUtils.getTime(mEndTime);
        tvTime = mTvTime;
        initData();
    }

    private void initData(){
        // Handler(this) binds to the Looper of the constructing thread, so the object must be
        // built on a thread with a Looper, normally the main thread.
        handler = new Handler(this);

        // Tying start() to attachment means a view that detaches and re-attaches restarts with a
        // fresh timer and task.
        tvTime.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (task != null)
                    task.cancel();
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
            }
        });
    }
    /**
     * 特惠页面倒记时view刷新
     */
    private void start() {
        LogUtils.d("CountDownUtil","endAt:"+endAt);
        LogUtils.d("CountDownUtil","System.currentTimeMillis():"+System.currentTimeMillis());
        // The state is computed and reported before the timer starts, so the listener hears the
        // initial state once.
        particularStatus = getNowState(startAt);
        particularPriceRefresh.particularActivityGoing(particularStatus);

    if (timer != null) {
        timer.cancel();
    }
    timer = new Timer();

    // Cancelling the old timer and task keeps two tickers from posting at once when start() reruns
    // on a state change.
    if (task != null) {
        task.cancel();
    }
    task = new TimerTask() {
        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    // Removes ticks queued by the previous timer so stale messages don't run after a restart.
    if (handler != null) {
        handler.removeCallbacksAndMessages(null);
    } else {
        handler = new Handler(this);
    }
    // A delay of 0 and a period of 1000 ms give a first tick at once, then one every second.
    timer.schedule(task, 0, 1000);
}

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            Log.d("CountDownUtil","msg");
            // Without a context or listener there is nothing to update, so the timer stops.
            if(context==null||particularPriceRefresh==null) {
                timer.cancel();
                return true;
            }
            int nowParticularStatus = getNowState(startAt);
            // On a state change, this tick draws nothing; start() notifies the listener, and the
            // new timer's immediate first tick draws the new text.
            if (nowParticularStatus != particularStatus) {
                start();
                return true;
            }
            String result="";
            switch (particularStatus) {
                case PARTICULAR_STATUS_WILL:
                    // In WILL the text counts down to startAt and in GOING to endAt. WAIT draws
                    // nothing.
                    result = DateUtils.getTimeDuration(startAt - System.currentTimeMillis());
                    tvTime.setText(getSpannableString(result));
                    break;
                case PARTICULAR_STATUS_GOING:
                    result = DateUtils.getTimeDuration(endAt - System.currentTimeMillis());
                    tvTime.setText(getSpannableString(result));
                    break;
                case PARTICULAR_STATUS_END:
                    // END stops the timer and leaves the last text in place.
                    timer.cancel();
                    break;
            }
        }
        return true;
    }

    /**
     * 得到现在的特惠状态
     *
     * @param startTime
     * @return
     */
    private int getNowState(long startTime) {
        // With the default 10-hour window: a start 3 h away gives WILL, and a start 12 h away
        // gives WAIT. If the start has passed and the end is 1 h ahead, the state is GOING; once
        // the end has passed, it is END. When overAll is exactly 0 and the end is ahead, the state
        // is GOING.
        int result = PARTICULAR_STATUS_WAIT;
        long overAll = startTime - System.currentTimeMillis();
        if (overAll <= particularBeforeDuration && overAll > 0) {
            //即将开始
            result = PARTICULAR_STATUS_WILL;
        } else if (overAll <= 0 &&endAt- System.currentTimeMillis()>=0) {
            //进行中
            result = PARTICULAR_STATUS_GOING;
        } else if (endAt- System.currentTimeMillis()<0) {
            result = PARTICULAR_STATUS_END;
        }
        return result;
    }
// =========================================set/get=========================================

    public int getColorTime() {
        return colorBg;
    }

    /**
     * 设置倒记时背景色
     *
     * @param colorTime
     */
    public void setColorTime(int colorTime) {
        this.colorBg = colorTime;
    }

    public int getColorTimePoint() {
        return colorTimePoint;
    }

    /**
     * 设置倒记时中冒号的颜色
     *
     * @param colorTimePoint
     */
    public void setColorTimePoint(int colorTimePoint) {
        this.colorTimePoint = colorTimePoint;
    }

    public long getParticularBeforeDuration() {
        return particularBeforeDuration;
    }

    /**
     * 设置特惠章节再次请求接口时长 毫秒为单位
     *
     * @param particularBeforeDuration
     */
    public void setParticularBeforeDuration(long particularBeforeDuration) {
        // The new window applies from the next getNowState call, which is the next tick.
        this.particularBeforeDuration = particularBeforeDuration;
    }


    public long getEndAt() {
        return endAt;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public long getStartAt() {
        return startAt;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    @NonNull
    private SpannableString getSpannableString(String result) {
        // The input must look like "H:MM:SS". For "12:05:09", len1 = 2: rounded backgrounds cover
        // [0,2) "12", [3,5) "05" and [6,8) "09", and the colons at [2,3) and [5,6) get
        // colorTimePoint.
        String[] split = result.split(":");
        int len1 = split[0].length();
        SpannableString spannableString = new SpannableString(result);

        //不知道对应得到的数字长度，所以只用了点相加
        RoundedTimeBackgroundSpan span =
                new RoundedTimeBackgroundSpan(context, colorBg);
        // Each span takes the TextView's text size so that its background fits the digits.
        span.textSize = tvTime.getTextSize();
        spannableString.setSpan(span, 0, len1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RoundedTimeBackgroundSpan span1 =
                new RoundedTimeBackgroundSpan(context, colorBg);
        span1.textSize = tvTime.getTextSize();
        spannableString.setSpan(span1, len1+1, len1 + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RoundedTimeBackgroundSpan span2 =
                new RoundedTimeBackgroundSpan(context, colorBg);
        span2.textSize = tvTime.getTextSize();
        spannableString.setSpan(span2, len1 + 4, len1 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorTimePoint);
        spannableString.setSpan(colorSpan, len1, len1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(colorTimePoint);
        spannableString.setSpan(colorSpan1, len1 + 3, len1 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }



    /**
     * Call this before the view attaches; start() invokes the listener unguarded.
     */
    public void setParticularPriceRefresh(ParticularPriceRefresh particularPriceRefresh) {
        this.particularPriceRefresh = particularPriceRefresh;
    }

    /**
     * 特惠商品价格和状态刷新
     */
    public interface ParticularPriceRefresh {
    /**特惠商品进行中**/
    void particularActivityGoing(int particularStatus);

}

}
