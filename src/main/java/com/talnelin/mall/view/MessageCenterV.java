/*
 * Callbacks for the message center. Each one carries a boolean flag next to its bean, isRefresh or
 * firstPage.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.BaseBean;
import com.talnelin.mall.bean.MessageBean;

public interface MessageCenterV extends MvpView {
    void changeMsgStatus(BaseBean baseBean,boolean isRefresh);

    void getMsgList(MessageBean messageBean,boolean firstPage);
}
