/*
 * Callbacks for the phone-binding screen: the dynamic-login registration result, and the response
 * to sending a login code.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.BaseDataBean;
import com.talnelin.mall.bean.BaseLatestBean;
import com.talnelin.mall.bean.RegisterBean;

public interface BindMobilePhoneV extends MvpView {
    void doDynamicLogin(RegisterBean rb);

    void sendLoginCode(BaseLatestBean<BaseDataBean> baseLatestBean);
}
