/*
 * Both visibility paths funnel into changeVisible, which records isVisible first so subclasses can
 * read it even before the fragment is added. While the fragment is not yet added, the visible
 * callback is held back until onActivityCreated.
 */
package com.talnelin.mall.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载基类：页面对用户可见时（ViewPager 的 setUserVisibleHint 或 show/hide 切换）
 * 调 onVisible()，默认再调 lazyLoad()；是否真正加载由子类用 isVisible 等标志判断。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 当前是否对用户可见
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        changeVisible(getUserVisibleHint());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is inverted: hidden false means the fragment is now showing.
        changeVisible(!hidden);
    }

    private void changeVisible(boolean visible) {
        isVisible = visible;
        // ViewPager 在提交添加片段之前就会设置可见，此时还没有 Activity，等 onCreateView 里子类自己调 lazyLoad
        if (!isAdded()) {
            visibleBeforeAdded = visible;
            return;
        }
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /** 加入前已设为可见的页面（ViewPager 的当前页），等 Activity 建好后再调一次 onVisible，不再 lazyLoad：onCreateView 里已调过 */
    private boolean visibleBeforeAdded;

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both flags must hold: if the page was hidden again before the Activity existed,
        // isVisible is false and no callback fires.
        if (visibleBeforeAdded && isVisible) {
            onVisible();
        }
        // Cleared every time, so later onVisible calls go back to running lazyLoad.
        visibleBeforeAdded = false;
    }

    protected void onVisible() {
        // During the deferred call from onActivityCreated, visibleBeforeAdded is still true, so
        // lazyLoad is skipped; subclasses that override onVisible must call super to keep
        // lazyLoad.
        if (!visibleBeforeAdded) {
            lazyLoad();
        }
    }

    protected void onInvisible() {
    }

    /**
     * 可见时加载数据
     */
    protected abstract void lazyLoad();

    /**
     * 统计用的页面地址
     */
    public String getPageUrl() {
        // Empty by default; subclasses override it to report their own address.
        return "";
    }
}
