/*
 * Carries one region choice as four id strings, province down to town, plus the four matching
 * names.
 */
package com.talnelin.mall.event;

public class AddressEvent {
    public String provinceId;
    public String cityId;
    public String districtId;
    public String townId;

    /**
     * The constructor takes the four ids first, then the four names, both ordered from province
     * down to town.
     */
    public String provinceName;
    public String cityName;
    public String districtName;
    public String townName;

    public AddressEvent(String provinceId, String cityId, String districtId, String townId, String provinceName, String cityName, String districtName, String townName) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.districtId = districtId;
        this.townId = townId;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.districtName = districtName;
        this.townName = townName;
    }
}
