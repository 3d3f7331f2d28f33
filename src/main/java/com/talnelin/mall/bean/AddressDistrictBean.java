/*
 * Holds a ret code and a list of regions, each with a string id and a name.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

public class AddressDistrictBean {
    public int ret;
    public List<RegionsEtity> regions;

    public class RegionsEtity implements Serializable {
        public String id;
        public String name;
    }

}
