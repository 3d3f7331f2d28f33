/*
 * Read-only holder that Gson fills from the payment response; no field is set after parsing.
 */
package com.talnelin.mall.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 支付参数：支付宝用 payInfo，微信用其余字段。
 */
public class PayDataBean {
    private String payInfo;
    private String pay_success_url;
    public String pay_fail_url;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a Java keyword, so the field needs another name; Gson writes it as packageValue
     * and, when reading, accepts either packageValue or package, keeping the last one parsed if
     * both appear.
     */
    @SerializedName(value = "packageValue", alternate = {"package"})
    private String packageValue;
    private String sign;

    public String getPayInfo() {
        return payInfo;
    }

    public String getPay_success_url() {
        return pay_success_url;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
