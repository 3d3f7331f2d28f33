/*
 * Callbacks for password recovery: the result of sending a login code, and the result of changing
 * the password by phone number.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.BaseDataBean;
import com.talnelin.mall.bean.BaseLatestBean;
import com.talnelin.mall.bean.RegisterBean;

public interface ForgetPasswordV extends MvpView {
    void sendLoginCode(BaseLatestBean<BaseDataBean> baseLatestBean);

    void modifyPwdByPhone(BaseLatestBean<RegisterBean.RegisterDataBean> baseLatestBean);
}
