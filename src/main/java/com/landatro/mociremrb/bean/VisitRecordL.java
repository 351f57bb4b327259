/*
 * Describes a recent visit: pid, patient name, patient id, hospital number, visit id, department
 * and visit time. Pid, patient id and hospital number have setters and can be overwritten after
 * the record is built; the other fields are read-only through this class.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 最近就诊记录
 */
public class VisitRecordL implements Serializable {
    private String pid;
    private String patientName;
    private String patientId;
    private String hospitalNo;
    private String visitId;
    private String deptName;
    /**
     * visitTime is text, so ordering visits by time needs parsing by the caller.
     */
    private String visitTime;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getVisitId() {
        return visitId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getVisitTime() {
        return visitTime;
    }
}
