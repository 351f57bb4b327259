/*
 * Serializable pair of a patient id and a patient name; pid has a setter, while patientName has
 * only a getter.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 医生端传来的患者信息
 */
public class DoctorInfo implements Serializable {
    private String pid;
    private String patientName;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPatientName() {
        return patientName;
    }
}
