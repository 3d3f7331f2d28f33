/*
 * Callbacks for the address screen: the result of adding an address, and the loaded details of an
 * address.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.AddressAddBean;
import com.talnelin.mall.bean.AddressInfoBean;

public interface AddressAddActivityV extends MvpView {
    void addAddress(AddressAddBean bean);

    void getAddressInfo(AddressInfoBean bean);
}
