/*
 * Callbacks for changing or binding a phone number. Three actions share the OtherLoginBean result
 * type, and the profile arrives as a UserInfoBean.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.OtherLoginBean;
import com.talnelin.mall.bean.UserInfoBean;

public interface PersonalModifyPhoneActivtyV extends MvpView {
    void changePhoneNumber(OtherLoginBean bean);

    void bindPhoneNumber(OtherLoginBean bean);

    void sendVerifyCode(OtherLoginBean bean);

    void getUserProfile(UserInfoBean bean);
}
