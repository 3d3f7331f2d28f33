/*
 * Contract for attaching a view to a presenter and detaching it again.
 */
package com.talnelin.mall.presenter;

import com.talnelin.mall.view.MvpView;

/**
 * 基本的presenter接口
 */

public interface Presenter<V extends MvpView> {

    void attachView(V mvpView);
    void detachView();
}
