/*
 * Callbacks for the main login screen: the third-party authorization result with its login key, a
 * user-info payload passed as a plain Object, and the dialog bean shown after login.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.HomeDialogBean;
import com.talnelin.mall.bean.RegisterBean;

public interface LoginMainActivityV extends MvpView {
    void doOauthVerify(RegisterBean bean,String loginKey);

    void getSinaUserinfo(Object data);

    void isJumpAfterLogin(HomeDialogBean loginDialogBean);
}
