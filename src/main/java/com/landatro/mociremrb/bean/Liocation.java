/*
 * Holds a latitude and longitude as strings, both settable; PoiResultMap uses it as its location,
 * and no numeric parsing happens here.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 坐标
 */
public class Liocation implements Serializable {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
