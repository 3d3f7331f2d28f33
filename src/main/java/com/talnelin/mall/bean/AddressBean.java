/*
 * Holds a ret code, a login flag and a list of address entries; each entry keeps every field,
 * including is_default, as a String.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;


public class AddressBean implements Serializable {

    public int ret;
    public boolean is_login;
    public List<AddressDataBean> addresses;

    /**
     * This is a non-static inner class, so each entry carries a reference to its enclosing
     * AddressBean, which is also Serializable.
     */
    public class AddressDataBean implements Serializable{
        public String address;
        public String district;
        public String city;
        public String mobile;
        public String idcard_no;
        public String id;
        public String name;
        public String province;
        public String town;
        public String is_default;
    }

}
