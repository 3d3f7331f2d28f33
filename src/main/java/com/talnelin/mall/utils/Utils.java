/*
 * Collects small helpers: device identity and build details, network type and local IPv4 address,
 * price text, URL query lookup, keyboard hiding, dp conversion, and tying an EventBus subscriber
 * to a view's attachment. The methods are independent of each other and keep no state.
 */
package com.talnelin.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;

/**
 * 设备信息、价格格式化、键盘等杂项
 */
public class Utils {

    /**
     * 设备号：优先 IMEI（需要 READ_PHONE_STATE，新系统上拿不到），否则用 ANDROID_ID，都没有时为 ""
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getMobileIMEI(Context context) {
        if (context == null) {
            return "";
        }
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception ignored) {
            // 没有权限或系统不再提供 IMEI
        }
        // An empty or null id from TelephonyManager also leads to the ANDROID_ID lookup.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getMobileRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileSDK() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** 网络类型：WIFI、移动网络时为子类型名（如 LTE），无网络为 "NONE" */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String subtype = info.getSubtypeName();
        // Falls back to the network's type name when the subtype name is empty.
        return TextUtils.isEmpty(subtype) ? info.getTypeName() : subtype;
    }

    /** 第一个非回环的 IPv4 地址，没有时为 "" */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Four address bytes means IPv4, so IPv6 addresses are passed over; interfaces
                    // are taken in the order the system lists them.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Any failure while listing interfaces also ends here with an empty string.
        return "";
    }

    /** 两位小数的价格文字，如 9.9 -> "9.90" */
    public static String getPrice(float price) {
        // A new DecimalFormat uses the default locale's symbols, so the decimal separator follows
        // the device locale; 3 becomes "3.00".
        return new DecimalFormat("0.00").format(price);
    }

    /** url 中参数 key 的值（已解码），没有时为 null */
    public static String getURLRequest(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // getQueryParameter throws UnsupportedOperationException for a non-hierarchical URI
            // such as "mailto:a", which is turned into null here.
            return Uri.parse(url).getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    public static void hideSoftKeyBoard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token tells the input method manager which window to take the
        // keyboard from.
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static int pxFromDip(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /**
     * Keeps the subscriber on the default EventBus only while the view is attached to a window.
     */
    public static void registerWhileAttached(View view, final Object subscriber) {
        // Registration waits for an attach event after this call, so a view that is already
        // attached does not register the subscriber until it is attached again.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The check is needed because EventBus rejects a second registration of the same
                // subscriber.
                if (!EventBus.getDefault().isRegistered(subscriber)) {
                    EventBus.getDefault().register(subscriber);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Events stop as soon as the view leaves the window, and the next attach registers
                // again.
                EventBus.getDefault().unregister(subscriber);
            }
        });
    }
}
