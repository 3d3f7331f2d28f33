/*
 * Binds the goods title row: the name with coloured label chips, a favourite caption, and, when
 * the item has a special price, a price banner with a live countdown. initData picks a status from
 * the start and end times, styles the banner and starts a one-second Timer. Each Timer task posts
 * message 1 to a Handler built on this holder. handleMessage then redraws the countdown, or, once
 * the status computed now differs from particularStatus, stops the timer and reports the new
 * status through ParticularPriceRefresh. An attach-state listener pauses the timer while the row
 * is off the window and restarts it on return.
 */
package com.talnelin.mall.adapter.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.GoodsNewDataBean;
import com.talnelin.mall.utils.DateUtils;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.Utils;
import com.talnelin.mall.widget.RoundedBackgroundSpan;
import com.talnelin.mall.widget.RoundedTimeBackgroundSpan;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class GoodsNameHolder extends BaseHolder implements Handler.Callback {
	@BindView(R.id.goodsNameView)
	TextView goodsNameView;
	@BindView(R.id.rl_particular_top) RelativeLayout rlparticularTop;
	@BindView(R.id.collectionView) public TextView collectionView;
	private WeakReference<Context> context;
	/**
	 * Stays -1 until initData sees a special price; handleMessage compares each tick's freshly
	 * computed status against this value.
	 */
	public int particularStatus = -1;
	public static final int PARTICULAR_STATUS_WAIT = 1;
	public static final int PARTICULAR_STATUS_GOING = 2;
	public static final int PARTICULAR_STATUS_WILL = 3;
	/**
	 * Twelve hours in milliseconds (12*60*60*1000 = 43,200,000): a start further away than this
	 * counts as WAIT, a nearer one as WILL.
	 */
	private long PARTICULAR_TIME_DUR = 12 * 60 * 60 * 1000;

	public GoodsNameHolder(View itemView, WeakReference<Context> context, ParticularPriceRefresh particularPriceRefresh) {
		super(itemView);
		this.context = context;
		this.particularPriceRefresh = particularPriceRefresh;
		ButterKnife.bind(this, itemView);
		// Pauses only when a timer exists and the banner is actually shown (particular_view has a
		// parent). tickPaused lets the attach callback restart with a fresh Timer, because a
		// cancelled java.util.Timer cannot be scheduled again.
		itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override public void onViewAttachedToWindow(View v) {
				if (tickPaused) {
					tickPaused = false;
					startTick();
				}
			}

			@Override public void onViewDetachedFromWindow(View v) {
				if (timer != null && particular_view.getParent() != null) {
					timer.cancel();
					handler.removeMessages(1);
					tickPaused = true;
				}
			}
		});
		// Inflated once with attachToRoot false, so each initData can add this same view to
		// rlparticularTop after clearing it.
		particular_view = LayoutInflater.from(context.get()).inflate(R.layout.particular_price_view, (ViewGroup) itemView, false);
		// Long press shows a toast and copies the whole title text, label chips included, as plain
		// text; the clipboard service is looked up on first use only.
		goodsNameView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override public boolean onLongClick(View v) {
				Toast.makeText(v.getContext(), "文字已复制到粘贴板", Toast.LENGTH_SHORT).show();
				if (mClipboard == null) {
					mClipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				}
				ClipData clip = ClipData.newPlainText("", goodsNameView.getText());
				mClipboard.setPrimaryClip(clip);
				return true;
			}
		});
	}

	private ClipboardManager mClipboard;

	public void initData(GoodsNewDataBean goodsNewDataBean) {
		// Clears the old banner and stops any running timer first, so a holder bound again does
		// not keep ticking against the previous item's times.
		rlparticularTop.removeAllViews();
		tickPaused = false;
		if (timer != null) {
			timer.cancel();
		}
		if (goodsNewDataBean.particular != null && goodsNewDataBean.particular.price != null){
			// Lookups go through particular_view because it is not in the row's hierarchy yet at
			// this point.
			TextView tvNowPrice = (TextView) particular_view.findViewById(R.id.tv_now_price);
			tvActivityEnd = (TextView) particular_view.findViewById(R.id.tv_activity_end);
			tvHopeNext = (TextView) particular_view.findViewById(R.id.tv_hope_next);
			tvPreferentinal = (TextView) particular_view.findViewById(R.id.tv_preferentinal_limit);
			rlLimitBg = (RelativeLayout) particular_view.findViewById(R.id.rl_bg);
			rlTimeInfo = (RelativeLayout) particular_view.findViewById(R.id.rl_time_2);
			tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
			RelativeLayout.LayoutParams layoutParamsTimeInfo = (RelativeLayout.LayoutParams) rlTimeInfo.getLayoutParams();

			startTime = DateUtils.getTime(goodsNewDataBean.particular.started_at);
			endTime = DateUtils.getTime(goodsNewDataBean.particular.expired_at);
			timer = new Timer();
			// The Handler uses the looper of the thread calling initData, so tick updates touch
			// views there and not on the Timer's background thread.
			handler = new Handler(this);
			task = new TimerTask() {
				@Override
				public void run() {
					Message message = Message.obtain();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
			// price is a string; Float.parseFloat throws NumberFormatException if it is not
			// numeric.
			tvNowPrice.setText(Utils.getPrice(Float.parseFloat(goodsNewDataBean.particular.price)));
			long disStart = startTime - System.currentTimeMillis();
			long disEnd = endTime - System.currentTimeMillis();
			// Example: a start 13 h away gives disStart 46,800,000 > 43,200,000, so WAIT with the
			// start date shown. A start 2 h away gives WILL. A passed start with a passed end
			// gives the ended styling, and a passed start with the end still ahead gives GOING.
			if (disStart > PARTICULAR_TIME_DUR){
				particularStatus = PARTICULAR_STATUS_WAIT;
				rlparticularTop.addView(particular_view);
				String timeStartString = DateUtils.getDate(startTime) + DateUtils.getTime(startTime);
				tvActivityEnd.setText(timeStartString);
				tvHopeNext.setText(R.string.start_really);
				tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.black));
				rlLimitBg.setBackgroundResource(R.drawable.price_bg_green);
				tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.c_76a505));
				layoutParamsTimeInfo.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(),16f);
			}else if (disStart <= PARTICULAR_TIME_DUR && disStart > 0){  /**即将开始*/
				particularStatus = PARTICULAR_STATUS_WILL;
				rlparticularTop.addView(particular_view);
				tvActivityEnd.setText("距离开始仅剩");
				tvHopeNext.setText("");
				rlLimitBg.setBackgroundResource(R.drawable.price_bg_green);
				tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
				tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.c_76a505));
				layoutParamsTimeInfo.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(),21f);
			}else if (disEnd <= 0){/**活动结束*/
				particularStatus = PARTICULAR_STATUS_WAIT;
				rlparticularTop.addView(particular_view);
				tvHopeNext.setText(R.string.activity_end);
				rlLimitBg.setBackgroundColor(rlLimitBg.getContext().getResources().getColor(R.color.gray_other));
				tvActivityEnd.setVisibility(View.GONE);
				rlLimitBg.setBackgroundResource(R.drawable.price_bg_gray);
				tvHopeNext.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.b2b2b2));
				tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.b2b2b2));
				tvPreferentinal.setBackgroundResource(R.drawable.round_rect_gray);
				layoutParamsTimeInfo.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(),16f);
			}else{
				particularStatus = PARTICULAR_STATUS_GOING;
				rlparticularTop.addView(particular_view);
				tvActivityEnd.setText("距离结束仅剩");
				rlLimitBg.setBackgroundResource(R.drawable.price_bg_red);
				tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
				tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.e72646));
				layoutParamsTimeInfo.rightMargin = DensityUtil.dip2px(rlLimitBg.getContext(),21f);
			}
			rlTimeInfo.setLayoutParams(layoutParamsTimeInfo);
			// The first tick runs at once (delay 0), then one follows every 1000 ms.
			timer.schedule(task, 0, 1000);
		}
		// Rebuilds the title from empty. Each non-empty label becomes a chip, prefixed with two
		// spaces and spanned in its own colour, followed by a plain space; the goods name comes
		// last.
		goodsNameView.setText("");
		if (goodsNewDataBean.label_details != null) {
			for (int i = 0; i < goodsNewDataBean.label_details.size(); i++) {
				String freeShippingString = goodsNewDataBean.label_details.get(i).label;
				if (!TextUtils.isEmpty(freeShippingString)) {
					freeShippingString = "  " + freeShippingString;
					SpannableString freeShipping = new SpannableString(freeShippingString);
					freeShipping.setSpan(new RoundedBackgroundSpan(itemView.getContext(), goodsNewDataBean.label_details.get(i).color), 0, freeShippingString.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					goodsNameView.append(freeShipping);
					goodsNameView.append(" ");
				}
			}
		}
		goodsNameView.append(goodsNewDataBean.name);
		// Both the selected state and the caption follow is_collect, so a reused holder never
		// keeps the previous item's state.
		if (goodsNewDataBean.is_collect){
			collectionView.setSelected(true);
			collectionView.setText("已收藏");
		}else {
			collectionView.setSelected(false);
			collectionView.setText("收藏");
		}
	}

	private TextView tvActivityEnd;
	private TextView tvHopeNext;
	private TextView tvPreferentinal;
	private final View particular_view;
	RelativeLayout rlTimeInfo;
	private RelativeLayout rlLimitBg;

	/**
	 * Receives one of the PARTICULAR_STATUS_* values when the live status no longer matches the
	 * one the banner was drawn for.
	 */
	public interface ParticularPriceRefresh {

		void particularActivityGoing(int isParticularPriceGoing);
	}
	ParticularPriceRefresh particularPriceRefresh ;

	public void setParticularPriceRefresh(ParticularPriceRefresh particularPriceRefresh) {
		this.particularPriceRefresh = particularPriceRefresh;
	}

	private Handler handler;

	private long startTime;
	private long endTime;
	private Timer timer;
	private TimerTask task;
	/**
	 * True only while the timer is stopped because the row left the window; initData resets it so
	 * a stale pause cannot restart an old schedule.
	 */
	private boolean tickPaused;

	/**
	 * Restarts ticking with a new Timer and task, reusing the handler and times set by the last
	 * initData.
	 */
	private void startTick() {
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = Message.obtain();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		timer.schedule(task, 0, 1000);
	}
	/**
	 * Each tick recomputes the status from the clock. It is WILL if the start is within 12 hours
	 * and GOING if started and not ended; otherwise it is WAIT (far start or already ended).
	 */
	@Override public boolean handleMessage(Message msg) {
		switch (msg.what){
			case 1 :
				// If the banner's views were never looked up there is nothing to redraw, so
				// ticking just stops.
				if (tvHopeNext == null) {
					timer.cancel();
				} else {
					int nowState;
					long time = startTime - System.currentTimeMillis(); // 开始时间 - 当前时间
					if (time <= PARTICULAR_TIME_DUR && time > 0) {
						nowState = PARTICULAR_STATUS_WILL;
					} else if (time <= 0 && endTime - System.currentTimeMillis() > 0) {
						nowState = PARTICULAR_STATUS_GOING;
					} else {
						nowState = PARTICULAR_STATUS_WAIT;
					}

					// Crossing a boundary stops this timer and hands the new status to the
					// callback instead of restyling here. Example: a start moving within 12 hours
					// turns WAIT into WILL.
					if (nowState != particularStatus) {
						timer.cancel();
						particularPriceRefresh.particularActivityGoing(nowState);
					} else if (endTime - System.currentTimeMillis() <= 0) {
						timer.cancel();
						tvHopeNext.setText(R.string.activity_end);
					} else if (particularStatus == PARTICULAR_STATUS_GOING){
						//活动中
						String timeDuration = DateUtils.getTimeDuration(endTime - System.currentTimeMillis()); // 结束时间 - 当前时间
						tvHopeNext.setText(getSpannableString(timeDuration));
					} else if (particularStatus == PARTICULAR_STATUS_WAIT) {
						// Far-off start: the text stays fixed, and only the status check does work
						// each second.
						tvHopeNext.setText(R.string.start_really);
					} else {
						//即将开始
						String timeDuration = DateUtils.getTimeDuration(time);
						tvHopeNext.setText(getSpannableString(timeDuration));
					}
				}
				break;
		}

		return true;
	}

	/**
	 * Splits the countdown at its colons. The first field gets a rounded black chip whatever its
	 * length, the next two fields are taken as two characters each, and both colons are coloured
	 * black. Example "12:05:09": start = 2, chips over 0-2, 3-5 and 6-8, colons at 2 and 5.
	 */
	@NonNull
	private SpannableString getSpannableString(String timeDuration) {
		String[] split = timeDuration.split(":");
		int start = split[0].length();
		SpannableString timeSpannable = new SpannableString(timeDuration);
		RoundedTimeBackgroundSpan backgroundSpan1 = new RoundedTimeBackgroundSpan(tvHopeNext.getContext(), tvHopeNext.getContext().getResources().getColor(R.color.black));
		backgroundSpan1.textSize = DensityUtil.sp2px(tvHopeNext.getContext(),15);
		timeSpannable.setSpan(backgroundSpan1, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		RoundedTimeBackgroundSpan backgroundSpan2 = new RoundedTimeBackgroundSpan(tvHopeNext.getContext(), tvHopeNext.getContext().getResources().getColor(R.color.black));
		backgroundSpan2.textSize = DensityUtil.sp2px(tvHopeNext.getContext(),15);
		timeSpannable.setSpan(backgroundSpan2, start + 1, start + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		RoundedTimeBackgroundSpan backgroundSpan3 = new RoundedTimeBackgroundSpan(tvHopeNext.getContext(), tvHopeNext.getContext().getResources().getColor(R.color.black));
		backgroundSpan3.textSize = DensityUtil.sp2px(tvHopeNext.getContext(),15);
		// The string must be at least start + 6 characters long, or setSpan throws
		// IndexOutOfBoundsException.
		timeSpannable.setSpan(backgroundSpan3, start + 4, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeSpannable.setSpan(new ForegroundColorSpan(tvHopeNext.getContext().getResources().getColor(R.color.black)), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeSpannable.setSpan(new ForegroundColorSpan(tvHopeNext.getContext().getResources().getColor(R.color.black)), start + 3, start + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return timeSpannable;
	}
}
