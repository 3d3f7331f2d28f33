/*
 * Drives a countdown on a button used to request a code again. Each tick disables and greys the
 * button and shows the seconds left. onFinish makes the button clickable again and restores its
 * selector background.
 */
package com.talnelin.mall.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.talnelin.mall.R;

public class TimeCount extends CountDownTimer {
    /**
     * Dereferenced by both callbacks with no null check, so it must be supplied through the
     * three-argument constructor before the timer starts.
     */
    private Button targetBtn;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TimeCount(long millisInFuture, long countDownInterval, Button targetBtn) {
        super(millisInFuture, countDownInterval);
        this.targetBtn = targetBtn;
    }

    @Override
    public void onFinish() {
        targetBtn.setText("重新验证");
        targetBtn.setClickable(true);
        targetBtn.setEnabled(true);
        targetBtn.setBackgroundResource(R.drawable.selector_setting_item);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        targetBtn.setEnabled(false);
        targetBtn.setClickable(false);
        targetBtn.setBackgroundColor(0xfff0f0f0);
        // Integer division rounds down; for example, 59,400 ms left shows 59.
        targetBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }
}
