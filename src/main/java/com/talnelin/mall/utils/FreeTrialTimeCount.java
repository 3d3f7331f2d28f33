/*
 * Counts down to when a free trial can be applied for, writing the remaining hours, minutes and
 * seconds into three text views on each tick. When the timer ends it sets the description to the
 * can-apply string and hides the time layout. Each private helper takes the full remaining
 * milliseconds, keeps only its own unit and pads it to two digits.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.R;

public class FreeTrialTimeCount extends CountDownTimer {
	/**
	 * Holds milliseconds, not seconds: 3,600,000 per hour, used by the helpers below for division
	 * and remainders.
	 */
	public static long ONE_HOUR_OF_SECOND = 60*60*1000   ;
	
	/**
	 * Also milliseconds: 60,000 per minute.
	 */
	public static long ONE_MINUTE_OF_SECOND = 60*1000  ;
	
	private Context mContext;	//Context
	
	private TextView text_end_hour;
	
	private TextView text_end_minute;
	
	private TextView text_end_second;
	
	private LinearLayout layout_time;
	
	private TextView text_desc;
	


	/**
	 * Leaves the context and every view unset, and onTick and onFinish read those fields.
	 */
	public FreeTrialTimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	/**
	 * tick is the total countdown length and interval the tick period, both in milliseconds,
	 * passed straight to CountDownTimer.
	 */
	public FreeTrialTimeCount(Context context,long tick,long interval,LinearLayout layout_time,TextView text_desc,TextView text_end_hour,TextView text_end_minute,TextView text_end_second) {
		super(tick, interval);
		this.mContext = context;
		this.layout_time=layout_time;
		this.text_desc=text_desc;
		this.text_end_hour=text_end_hour;
		this.text_end_minute=text_end_minute;
		this.text_end_second=text_end_second;
	}

	@Override
	public void onFinish() {//计时完毕时触发
		text_desc.setText(mContext.getResources().getString(R.string.free_trial_can_apply));
		layout_time.setVisibility(View.GONE);

	}

	/**
	 * Example: with 3,725,000 ms left the three views show 01, 02 and 05.
	 */
	@Override
	public void onTick(long millisUntilFinished) {//计时过程显示


		text_end_hour.setText(getHour(millisUntilFinished));
		text_end_minute.setText(getMinute(millisUntilFinished));
		text_end_second.setText(getSecond(millisUntilFinished));
	}

	
	/**
	 * Hours are not capped at 24 or 99, so 360,000,000 ms shows "100".
	 */
	private String getHour(long millisUntilFinished) {
		int hour = (int) (millisUntilFinished / ONE_HOUR_OF_SECOND);
		String hourStr = parseNum(hour);
		return hourStr;
	}
	
	private String getMinute(long millisUntilFinished) {
		// Dropping whole hours first keeps minutes within 0 to 59: 3,725,000 % 3,600,000 =
		// 125,000, which divides to 2 minutes.
		long remainTime = millisUntilFinished % ONE_HOUR_OF_SECOND;
		int minute = (int) (remainTime / ONE_MINUTE_OF_SECOND);

		String minuteStr ="" + parseNum(minute);
		return minuteStr;
	}
	
	private String getSecond(long millisUntilFinished) {
		// 3,725,000 % 60,000 = 5,000 ms, so 5 seconds; any part below one second is truncated.
		int second = (int) ((millisUntilFinished % ONE_MINUTE_OF_SECOND) / 1000);
		String secondStr = parseNum(second);
		return secondStr;
	}
	
	/**
	 * Pads only values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
	 */
	private static String parseNum(int num) {
		String newNum;
		if (num < 10) {
			newNum = "0" + num;
		} else {
			newNum = "" + num;
		}
		return newNum;
	}


}
