/*
 * Sends address changes as form-encoded PUT requests through BaseModel.putExecute, each showing
 * the loading dialog and passing the raw response to the caller's listener.
 */
package com.talnelin.mall.model;

import android.content.Context;

import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class AddressModel extends BaseModel {


    public AddressModel(Context context) {
        super(context);
    }


    /**
     * 切换下单使用的收货地址
     *
     * @param id
     * @param listener
     */

    public void selectAddress(String id, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        // The id is appended directly to the endpoint path, not sent as a parameter.
        putExecute(ApiDefine.ADDRESS_BUY_CHANGE + id, params, listener, true);
    }

    /**
     * 设置地址为默认地址
     */

    public void setDefaultAddress(String address_id, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        // The path is the endpoint, then the address id, then "/default"; only the token goes in
        // the body.
        putExecute(ApiDefine.ADDRESS_DEFAULT + address_id + "/default", params, listener, true);
    }


    /**
     * 更新收货地址
     */

    public void updateAddress(String address_id, Map<String, String> map, MessageResponeListener listener) {
        // The caller's map is sent unchanged; unlike the other two methods, no access token is
        // added here.
        putExecute(ApiDefine.ADDRESS_EDIT + address_id, map, listener, true);
    }
}
