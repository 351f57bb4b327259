/*
 * Holds city, province and coordinates as strings; only the coordinate getters convert, parsing
 * the text each time they are called.
 */
package com.landatro.mobilemrb.amap;

/**
 * 定位结果（转成 JSON 交给 RN）：坐标以文本保存，读出为数值
 */
public class MapLocation {
    private String city;
    private String province;
    private String latitude;
    private String longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Parses on every call: "30.25" gives 30.25, while a null or non-numeric value throws
     * NullPointerException or NumberFormatException.
     */
    public double getLatitude() {
        return Double.parseDouble(latitude);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Same parsing and the same exceptions as getLatitude.
     */
    public double getLongitude() {
        return Double.parseDouble(longitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
