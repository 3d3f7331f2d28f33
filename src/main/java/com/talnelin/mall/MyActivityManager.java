/*
 * Tracks every activity from creation to destruction in one list so all open screens can be closed
 * together. One lazily created instance is shared, and every list access locks on the list itself.
 */
package com.talnelin.mall;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前存活的 Activity 栈。MallApp 启动时把它注册为生命周期回调，Activity 创建时入栈、销毁时出栈。
 */
public class MyActivityManager implements Application.ActivityLifecycleCallbacks {

    private static MyActivityManager instance;

    /**
     * Kept in creation order, oldest first.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    /** 结束栈里所有的 Activity */
    public void finishAllActivity() {
        // Copies and clears under the lock, then finishes outside it, so the later
        // onActivityDestroyed calls find nothing to remove and never change the list being walked;
        // activities already finishing are skipped.
        List<Activity> copy;
        synchronized (activities) {
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
