/*
 * Pairs a hospital number with that hospital's card-binding mode; the number can be set, while the
 * bind mode is read-only through this class.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 医院绑卡模式配置
 */
public class HospBindModeConfVo implements Serializable {
    private String hospitalNo;
    private String bindMode;

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getBindMode() {
        return bindMode;
    }
}
