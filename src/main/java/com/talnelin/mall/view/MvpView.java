package com.talnelin.mall.view;

/**
 * Every view interface here extends this, so each implementer must also handle onError, which
 * receives a code and a message string.
 */
public interface MvpView {
    void onError(String code, String msg);
}
