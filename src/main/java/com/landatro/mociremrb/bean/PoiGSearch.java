/*
 * Holds the conditions of a POI search: type, keywords, city, page number and the centre
 * coordinates, all readable and writable.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * POI 搜索条件
 */
public class PoiGSearch implements Serializable {
    private String type;
    private String keywords;
    private String city;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int page;
    /**
     * Coordinates are doubles here, unlike the string coordinates in Liocation and MapInfo, so
     * values copied between them need converting; unset they read 0.0.
     */
    private double latitude;
    private double longitude;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
