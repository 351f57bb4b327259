/*
 * Holds one POI search result: name, address, province, city, district and a Liocation with the
 * coordinates. Address, district and location can only be written through this class, while name,
 * province and city can be both read and written.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * POI 搜索结果
 */
public class PoiResultMap implements Serializable {
    private String name;
    private String address;
    private String province;
    private String city;
    private String district;
    /**
     * Liocation is Serializable itself, so nesting it keeps the whole result serializable.
     */
    private Liocation location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLocation(Liocation location) {
        this.location = location;
    }
}
