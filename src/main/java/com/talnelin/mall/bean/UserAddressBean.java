/*
 * Province, city and district each have a plain field and a matching _name field; town has only
 * the plain field.
 */
package com.talnelin.mall.bean;

public class UserAddressBean {

    public String province;
    public String province_name;
    public String city;
    public String city_name;
    public String district;
    public String district_name;
    public String town;
}
