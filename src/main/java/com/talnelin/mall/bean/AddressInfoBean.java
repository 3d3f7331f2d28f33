/*
 * Holds a ret code, one address, and four option lists for province, city, district and town. Each
 * option has an id, a name and an int is_selected flag.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class AddressInfoBean {
    public int ret;
    public AddressDataBean address;
    public AddressList list;

    /**
     * Groups the four option lists. Each list uses its own class, although all four classes have
     * identical fields.
     */
    public class AddressList {
        public List<Province> provinces;
        public List<City>     cities;
        public List<District> districts;
        public List<Town>     towns;
    }

    public class Province {
        public String id;
        public int    is_selected;
        public String name;
    }

    public class City {
        public String id;
        public int    is_selected;
        public String name;
    }

    public class District {
        public String id;
        public int    is_selected;
        public String name;
    }

    public class Town {
        public String id;
        public int    is_selected;
        public String name;
    }

    /**
     * Has the same fields as AddressBean.AddressDataBean but is a separate type that is not
     * Serializable, so the two cannot be assigned to each other.
     */
    public class AddressDataBean {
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
