/*
 * Holds a list of WithdrawMethodListBean, extends BaseBean and is Serializable, with the same
 * serialVersionUID as WithdrawMethodBean.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提现方式接口的data属性
 */
public class WithdrawMethodDataBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 8173515585896994775L;
    /**
     * Null until setMethods is called; getMethods returns the stored list reference, not a copy.
     */
    private List<WithdrawMethodListBean> methods;

    public List<WithdrawMethodListBean> getMethods() {
        return methods;
    }

    public void setMethods(List<WithdrawMethodListBean> methods) {
        this.methods = methods;
    }
}
