/*
 * Collects app and device details (user id, device model, OS release, app version code, the
 * UMENG_CHANNEL manifest entry and a device id) and reports user events as string-keyed parameter
 * maps. recordIncident and the four-argument recordIncidentNew build the map on the caller's
 * thread and POST it through a new GsonIncidentRequestHelper to ApiDefine.KRAPI_INCIDENT. The
 * five-argument recordIncidentNew builds the map on an RxJava IO thread and, once it reaches the
 * main thread, sends it through the Retrofit API's postIncident. The incident_V3 wrappers build a
 * map with a different key set (app_channel, os_version, device_model) in the same background way.
 * Two static flags gate sending, and getUserDevice and getTuiguangma reuse the same channel
 * lookup.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.talnelin.mall.MallApp;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonIncidentRequestHelper;
import com.talnelin.mall.retrofit.RetrofitInit;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IncidentRecordUtils {

	/**
	 * Starts false; while false, recordIncident gathers nothing and sends nothing.
	 */
	private static boolean isNeedRecord = false;
	/**
	 * Gates the recordIncidentNew overloads that take info, or referer and url; the three-argument
	 * overload does not read it.
	 */
	private static boolean isRecord = true;

	/**
	 * Returns "" when the package lookup fails or the manifest has no meta-data bundle, but null
	 * when the bundle exists and lacks the key, because Bundle.getString returns null for a
	 * missing key; callers therefore null-check before putting the value.
	 */
	private static String getMetaDataValue(Context mContext, String name) {
		String pValue = "";
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager
					.GET_META_DATA);
			if (null != appInfo && null != appInfo.metaData) {
				pValue = appInfo.metaData.getString(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return pValue;
	}

	/**
	 * 获取版本信息
	 *
	 * @param mContext
	 * @return
	 */
	private static int getAppVersion(Context mContext) {
		// Looks up this package's own PackageInfo with no flags; callers turn the int versionCode
		// into a decimal string for the "app" or "app_version" key.
		PackageInfo pi = null;
		try {
			pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int versionCodeLocal = pi.versionCode;
		return versionCodeLocal;
	}

	/**
	 * 记录日志
	 *
	 * @param mContext
	 * @param client_event
	 */
	public static void recordIncident(Context mContext, int client_event, int client_position, String indicentInfo) {
		// Gathers time, user, device, channel, IP and city and logs them all, but only user,
		// device, channel and version values are passed on; time, IP and city appear in the log
		// only.
		if (isNeedRecord) {
			String happenTime = DateUtils.getCurrentDateTimeInfo();
			String userId = SPHelper.getUid();
			String mobileModel = Utils.getMobileModel();
			String appChannel = getMetaDataValue(mContext, "UMENG_CHANNEL");
			String mobileVersion = Utils.getMobileRelease();
			String appVersion = String.valueOf(getAppVersion(mContext));
			String localIP = Utils.getLocalIpAddress();
			String userCity = SPHelper.getUserCity();
			String device_id = Utils.getMobileIMEI(MallApp.getInstance());
			LogUtils.e("TAG", "发生时间" + happenTime + "\n" + "用户id" + userId + "\n" + "手机型号" + mobileModel + "\n" + "渠道" +
					appChannel + "\n" + "手机操作系统版本" + mobileVersion + "\n" + "app版本" + appVersion + "\n" + "IP地址" + localIP + "\n" + "所在城市" +
					userCity + "\n" + "IMEI" + device_id);
			// Resolves to the int overload because position and event are ints; position comes
			// before event, matching that overload's parameter order.
			IncidentRecordUtils.incident(mContext, userId, client_position, client_event, indicentInfo, mobileModel,
					appChannel, mobileVersion, appVersion, device_id);
		}
	}

	/**
	 * 红包卡展示
	 *
	 * @param mContext
	 * @param client_data
	 * @param url
	 */
	public static void cardShowIncident(Context mContext, String client_data, String url) {
		// Event code "23" with card data and url; expos, position and referer are empty strings,
		// which are still sent because incident_V3 skips only nulls.
		incident_V3(mContext, client_data, "23", "", "", "", url);
	}


	/**
	 * 第三方加载页
	 *
	 * @param mContext
	 * @param referer_url
	 */
	public static void LoadingIncident(Context mContext, String referer_url, String url) {
		// Event code "1" with referer and url and an empty position.
		incident_V3(mContext, "", "1", "", "", referer_url, url);
	}

	/**
	 * 第三方活动页
	 *
	 * @param mContext
	 * @param referer_url
	 */
	public static void LoadingIncident(Context mContext, String client_position, String referer_url, String url) {
		// Same event code "1" as the three-argument version, but the caller supplies the position.
		incident_V3(mContext, "", "1", "", client_position, referer_url, url);
	}

	/**
	 * 第三方分享加载页
	 *
	 * @param mContext
	 * @param url
	 */
	public static void shareLoadingIncident(Context mContext, String url) {
		// Event code "12", carrying only the url.
		incident_V3(mContext, "", "12", "", "", "", url);
	}

	/**
	 * 按事件类型记录页面事件
	 *
	 * @param mContext
	 * @param eventType
	 * @param referer_url
	 * @param url
	 */
	public static void PositionIncident(Context mContext, String eventType, String referer_url, String url) {
		// The caller chooses the event code; client_data is sent empty.
		incident_V3(mContext, "", eventType, "", "", referer_url, url);
	}

	public static void PositionIncident(Context mContext, String client_data, String eventType, String referer_url,
										String url) {
		// Same as the four-argument version, plus the caller's client_data.
		incident_V3(mContext, client_data, eventType, "", "", referer_url, url);
	}


	/**
	 * The map is built inside call(), which subscribeOn moves to an IO thread so the
	 * package-manager and preference reads stay off the main thread; the single map is then
	 * delivered to the subscriber on the main thread. Each nullable value is put only when
	 * non-null, so keys can be absent, while app_version and user_id are always present.
	 */
	private static void incident_V3(final Context mContext, final String client_data, final String client_event,
									final String client_expos, final String client_position, final String referer_url, final String url) {
		Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
			@Override
			public void call(Subscriber<? super Map<String, String>> subscriber) {
				Map<String, String> params = new HashMap<>();
				String userId = SPHelper.getUid();
				String mobileModel = Utils.getMobileModel();
				String appChannel = getMetaDataValue(mContext, "UMENG_CHANNEL");
				String mobileVersion = Utils.getMobileRelease();
				String appVersion = String.valueOf(getAppVersion(mContext));
				String device_id = Utils.getMobileIMEI(MallApp.getInstance());
				if (appChannel != null) {
					params.put("app_channel", appChannel);
				}
				params.put("app_version", appVersion);
				if (client_data != null) {
					params.put("client_data", client_data);
				}
				if (client_event != null) {
					params.put("client_event", client_event);
				}
				if (client_expos != null) {
					params.put("client_expos", client_expos);
				}
				if (client_position != null) {
					params.put("client_position", client_position);
				}
				if (device_id != null) {
					params.put("device_id", device_id);
				}
				if (mobileModel != null) {
					params.put("device_model", mobileModel);
				}
				if (mobileVersion != null) {
					params.put("os_version", mobileVersion);
				}
				if (referer_url != null) {
					params.put("referer_url", referer_url);
				}
				if (url != null) {
					params.put("url", url);
				}
				// Put without a null check, so a missing uid is stored as a null value, which
				// HashMap accepts.
				params.put("user_id", userId);
				// The stream emits only this one value, then completes.
				subscriber.onNext(params);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())      //指定 subscribe() 发生在 IO 线程
				.observeOn(AndroidSchedulers.mainThread())  //指定 Subscriber 的回调发生在主线程
				.subscribe(new Subscriber<Map<String, String>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Map<String, String> stringStringMap) {

					}
				});
	}

	/**
	 * Both ints become decimal strings, e.g. position 3 and event 7 give "3" and "7"; info is
	 * concatenated onto "" so a null info is sent as the text "null". Every other value is put
	 * even when null, and a fresh helper posts the map with Object as the response type.
	 */
	private static void incident(Context mContext, String userId, int client_position, int client_event,
								 String info, String mobileModel, String appChannel, String mobileVersion, String appVersion, String device_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("client_position", String.valueOf(client_position));
		params.put("client_event", String.valueOf(client_event));
		params.put("info", "" + info);
		params.put("mobile", mobileModel);
		params.put("from", appChannel);
		params.put("os", mobileVersion);
		params.put("app", appVersion);
		params.put("device_id", device_id);
		GsonIncidentRequestHelper helper = new GsonIncidentRequestHelper(mContext);
		helper.sendPOSTRequest(ApiDefine.KRAPI_INCIDENT, Object.class, params, null);
	}

	/**
	 * Like the int overload but with string codes, info fixed to "", and referer_url and url added
	 * only when non-null.
	 */
	private static void incident(Context mContext, String userId, String client_position, String client_event, String mobileModel,
								 String appChannel, String mobileVersion, String appVersion, String device_id, String referer_url
			, String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("client_position", client_position);
		params.put("client_event", client_event);
		params.put("info", "");
		params.put("mobile", mobileModel);
		params.put("from", appChannel);
		params.put("os", mobileVersion);
		params.put("app", appVersion);
		params.put("device_id", device_id);
		if (referer_url != null) {
			params.put("referer_url", referer_url);
		}
		if (url != null) {
			params.put("url", url);
		}

		GsonIncidentRequestHelper helper = new GsonIncidentRequestHelper(mContext);
		helper.sendPOSTRequest(ApiDefine.KRAPI_INCIDENT, Object.class, params, null);
	}

	/**
	 * Parameter order is position, info, event, unlike the int overload's position, event, info,
	 * so callers must pass info third.
	 */
	private static void incident(Context mContext, String userId, String client_position, String info, String client_event,
								 String mobileModel, String appChannel, String mobileVersion, String appVersion, String device_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("client_position", client_position);
		params.put("client_event", client_event);
		// A null info becomes the text "null" here as well.
		params.put("info", "" + info);
		params.put("mobile", mobileModel);
		params.put("from", appChannel);
		params.put("os", mobileVersion);
		params.put("app", appVersion);
		params.put("device_id", device_id);

		GsonIncidentRequestHelper helper = new GsonIncidentRequestHelper(mContext);
		helper.sendPOSTRequest(ApiDefine.KRAPI_INCIDENT, Object.class, params, null);
	}

	/**
	 * 通过 Retrofit 接口上报事件
	 *
	 * @param mContext
	 * @param client_event
	 * @param client_position
	 */
	public static void recordIncidentNew(final Context mContext, final String client_event, final String client_position,
										 final String referer_url, final String url) {
		// Gated by isRecord. The outer chain builds the map on an IO thread; its onNext runs on
		// the main thread and starts a second chain that sends postIncident on an IO thread and
		// observes the result on the main thread.
		if (isRecord) {
			Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
				@Override
				public void call(Subscriber<? super Map<String, String>> subscriber) {
					// happenTime goes into the log only and is not put into the map.
					String happenTime = DateUtils.getCurrentDateTimeInfo();
					String userId = SPHelper.getUid();
					String mobileModel = Utils.getMobileModel();
					String appChannel = getMetaDataValue(mContext, "UMENG_CHANNEL");
					String mobileVersion = Utils.getMobileRelease();
					String appVersion = String.valueOf(getAppVersion(mContext));
					String device_id = Utils.getMobileIMEI(MallApp.getInstance());

					LogUtils.e("TAG", "发生时间" + happenTime + "\n" + "用户id" + userId + "\n" + "手机型号" + mobileModel + "\n" + "渠道" +
							appChannel + "\n" + "手机操作系统版本" + mobileVersion + "\n" + "app版本" + appVersion + "\n" + "IMEI" + device_id);

					Map<String, String> params = new HashMap<String, String>();
					// user_id is the one key put without a null check; every other caller value or
					// device value is skipped when null.
					params.put("user_id", userId);
					if (client_position != null) {
						params.put("client_position", client_position);
					}
					if (client_event != null) {
						params.put("client_event", client_event);
					}
					// info is always sent empty in this overload.
					params.put("info", "");
					if (mobileModel != null) {
						params.put("mobile", mobileModel);
					}
					if (appChannel != null) {
						params.put("from", appChannel);
					}
					if (mobileVersion != null) {
						params.put("os", mobileVersion);
					}
					params.put("app", appVersion);
					if (device_id != null) {
						params.put("device_id", device_id);
					}
					if (referer_url != null) {
						params.put("referer_url", referer_url);
					}
					if (url != null) {
						params.put("url", url);
					}
					subscriber.onNext(params);
					subscriber.onCompleted();
				}
			})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Map<String, String>>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
						}

						@Override
						public void onNext(Map<String, String> params) {
							// A new subscription is made for each reported event, so each call to
							// this method issues exactly one postIncident request.
							RetrofitInit.getApi().postIncident(params)
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new Subscriber<Object>() {
												   @Override
												   public void onCompleted() {

												   }

												   @Override
												   public void onError(Throwable e) {

												   }

												   @Override
												   public void onNext(Object o) {

												   }
											   }
									);

						}
					});
		}
	}

	public static void recordIncidentNew(Context mContext, String client_event, String client_position) {
	}

	/**
	 * Runs entirely on the caller's thread: package lookups, preference reads and the request
	 * setup all happen before returning.
	 */
	public static void recordIncidentNew(Context mContext, String client_event, String client_position, String info) {
		if (isRecord) {
			String happenTime = DateUtils.getCurrentDateTimeInfo();
			String userId = SPHelper.getUid();
			String mobileModel = Utils.getMobileModel();
			String appChannel = getMetaDataValue(mContext, "UMENG_CHANNEL");
			String mobileVersion = Utils.getMobileRelease();
			String appVersion = String.valueOf(getAppVersion(mContext));
			String device_id = Utils.getMobileIMEI(MallApp.getInstance());

			LogUtils.e("TAG", "发生时间" + happenTime + "\n" + "用户id" + userId + "\n" + "手机型号" + mobileModel + "\n" + "渠道" +
					appChannel + "\n" + "手机操作系统版本" + mobileVersion + "\n" + "app版本" + appVersion + "\n" + "IMEI" + device_id + "\n" + "Info " + info);

			// info is passed third, before client_event, to fit the String overload's position,
			// info, event order.
			incident(mContext, userId, client_position, info, client_event, mobileModel, appChannel, mobileVersion,
					appVersion, device_id);
		}
	}

	/**
	 * 设备信息
	 * "device_id = :device_id,
	 * "mobile_model" = :mobile_model,
	 * "channel_id" = :channel_id
	 * "version" = :version
	 */
	public static String getUserDevice(Context context) {

		// Builds a four-key map and returns Gson's JSON object text of it, e.g.
		// {"device_id":...,"mobile_model":...}; the device id is read through MallApp's instance
		// rather than the passed context.
		Map<String, String> params = new HashMap<String, String>();
		params.put("device_id", Utils.getMobileIMEI(MallApp.getInstance()));
		params.put("mobile_model", Utils.getMobileModel());
		params.put("channel_id", getMetaDataValue(context, "UMENG_CHANNEL"));
		params.put("version", String.valueOf(getAppVersion(context)));
		Gson gson = new Gson();
		String jsonData = gson.toJson(params);
		return jsonData;
	}

	/**
	 * Returns a fixed code only when the manifest channel equals "YT", otherwise "". Calling
	 * equals on the literal keeps a null channel from throwing.
	 */
	public static String getTuiguangma() {
		String tgm = "";
		String channelId = getMetaDataValue(MallApp.getInstance(), "UMENG_CHANNEL");
		if ("YT".equals(channelId)) {
			tgm = "13000000000";
		}
		return tgm;
	}
}
