package com.talnelin.mall.view;

import com.talnelin.mall.bean.WalletBean;

/**
 * Wallet screen callbacks: loadWalletData takes an int, and loadSuccess receives the WalletBean.
 */
public interface WalletV  extends MvpView {
    void loadWalletData(int i);

    void loadSuccess(WalletBean walletBean);
}
