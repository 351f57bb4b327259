/*
 * Holds the in-hospital service's app token, which can only be read through this class.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 住院服务令牌
 */
public class InHospitalToken implements Serializable {
    private String appToken;

    public String getAppToken() {
        return appToken;
    }
}
