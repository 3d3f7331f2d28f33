/*
 * Application subclass that publishes itself as a static instance, builds the three server base
 * URLs from one string resource, and initialises preferences, image caches and activity tracking
 * before any activity starts.
 */
package com.talnelin.mall;

import android.app.Application;
import android.os.Build;

import com.talnelin.mall.utils.SPHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.tsz.afinal.FinalBitmap;

/**
 * 应用入口：保存实例、服务器地址，并初始化各个库
 */
public class MallApp extends Application {

    private static MallApp instance;

    public String API_URL_BASE;
    public String WEB_URL_BASE;
    public String CHART_URL_BASE;

    /** widget/XImageView 用它加载网络图片 */
    public static FinalBitmap sFinalBitmap;

    public static MallApp getInstance() {
        return instance;
    }

    /** 第三方登录时随请求带上的客户端状态：系统、机型、版本 */
    public String getStateInfo() {
        // Joined with semicolons: release, then device model, then the app's version name.
        return "android " + Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + BuildConfig.VERSION_NAME;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String base = getString(R.string.server_url_base);
        // All three bases share R.string.server_url_base: a base B gives B/api, B/web and B/chat;
        // they stay null until this method runs.
        API_URL_BASE = base + "/api";
        WEB_URL_BASE = base + "/web";
        CHART_URL_BASE = base + "/chat";
        SPHelper.init(this);
        com.talnelin.mall.utils.ImageCache.init(this);
        registerActivityLifecycleCallbacks(MyActivityManager.getInstance());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        sFinalBitmap = FinalBitmap.create(this);
    }
}
