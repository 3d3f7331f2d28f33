/*
 * Callbacks for editing profile details. modifySexResult also receives the sex value, while the
 * name and third-party bind results arrive as bare beans.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.OtherLoginBean;
import com.talnelin.mall.bean.UserInfoBean;

public interface PersonalInfoActivityV extends MvpView {
    void modifySexResult(OtherLoginBean bean, String sex);

    void modifyNameResult(OtherLoginBean bean);

    void bindThirdAccount(OtherLoginBean bean);

    void getProfileInfo(UserInfoBean bean);
}
