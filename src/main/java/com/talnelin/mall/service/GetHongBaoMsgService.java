/*
 * Polls the server every 30 seconds, while a user is logged in, for bonus messages, and opens
 * HongBaoActivity with their ids and texts whenever at least one arrives. onCreate builds the
 * request helper and calls run(), which starts one MyThread. On each pass the thread sends a POST
 * and registers this service as the response listener, so the helper reports back through
 * onSuccess or onError. onDestroy clears flag and interrupts the thread to end the loop. onBind
 * returns null, so the service can only be started, not bound.
 */
package com.talnelin.mall.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.talnelin.mall.HongBaoActivity;
import com.talnelin.mall.bean.MessageBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetHongBaoMsgService extends Service implements GsonRequestHelper.OnResponseListener {

	/**
	 * The single polling thread, created on the first call to run() and reused after that.
	 */
	MyThread thread;

	/**
	 * Loop condition for MyThread; set false in onDestroy so the polling thread ends with the
	 * service.
	 */
	volatile boolean flag = true;

	GsonRequestHelper helper = null;


	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtils.e("service", "start");

		super.onCreate();

		helper = new GsonRequestHelper(this);
		// Polling begins as soon as the service is created.
		run();
	}

	@Override
	public void onDestroy() {
		// Clearing flag first matters: the interrupt wakes the thread from its 30-second sleep,
		// the exception is caught, and the loop then sees flag is false and ends.
		flag = false;
		if (thread != null) {
			thread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Failed requests are ignored; the next poll, 30 seconds later, simply tries again.
	 */
	@Override
	public void onError(VolleyError error) {
	}

	@Override
	public void onSuccess(Object data) {
		try {
			MessageBean messageBean;
			messageBean = (MessageBean) data;
			// The activity opens only when ret is 0 and the list is non-empty. Any exception, such
			// as a response that is not a MessageBean or has no data, is caught and printed.
			if (messageBean.ret == 0 && messageBean.data.message.size() > 0) {
				// Both lists are filled at the same index i, so msgIds.get(i) and msgTitles.get(i)
				// describe the same message.
				ArrayList<String> msgIds = new ArrayList<>();
				ArrayList<String> msgTitles = new ArrayList<>();
				for (int i = 0; i < messageBean.data.message.size(); i++) {
					msgIds.add(messageBean.data.message.get(i).message_id);
					msgTitles.add(messageBean.data.message
							.get(i).bonus_msg);
				}
				Intent intent = new Intent(this, HongBaoActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a
				// Service context, not from an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("messageIds", msgIds);
				intent.putStringArrayListExtra("messageTitles", msgTitles);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private class MyThread extends Thread {
		public void run() {
			while (flag) {
				if (helper == null) {
					helper = new GsonRequestHelper(GetHongBaoMsgService.this);
				}
				// When nobody is logged in, no request is sent; the thread only sleeps and checks
				// again.
				if (JumpLoginUtils.isLogin()) {
					Map<String, String> params = new HashMap<>();
					params.put("access_token", SPHelper.getAccess_token());
					params.put("is_get_bonus_msgs", "1");
					params.put("limit", String.valueOf(0));
					params.put("offset", String.valueOf(0));
					params.put("type", "bonus");
					helper.sendPOSTRequest(ApiDefine.GET_MESSAGE,
							MessageBean.class, params, false, null);
					helper.setOnResponseListener(GetHongBaoMsgService.this);
				}
				try {
					// 30 * 1000 = 30000 ms between polls.
					Thread.sleep(30 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Returns the enclosing service; onBind returns null, so this binder is not handed out there.
	 */
	public class MyBinder extends Binder {
		public GetHongBaoMsgService getService() {
			return GetHongBaoMsgService.this;
		}

	}

	// 创建需要开启的线程
	public void run() {
		// Java allows a Thread object to be started only once, so a second call to run() on the
		// same instance throws IllegalThreadStateException.
		if (thread == null) {
			thread = new MyThread();
		}
		thread.start();
	}

}
