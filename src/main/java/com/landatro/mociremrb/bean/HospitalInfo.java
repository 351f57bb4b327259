/*
 * Describes one hospital by number and name; the number has a setter and can be overwritten by
 * callers, but the name is read-only here.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 医院
 */
public class HospitalInfo implements Serializable {
    private String hospitalNo;
    private String hospitalName;

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getHospitalName() {
        return hospitalName;
    }
}
