/*
 * Describes a patient: pid, patient id, name, owning user id, card number, ID number, patient
 * serial number, a default marker, a card-binding flag and hospital number, each a string with a
 * getter and setter. ConfigUtils.setCurrentPatient builds one with only pid and name and caches it
 * as the current patient, and User holds one as its default patient, so a Patient may be only
 * partly filled.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 就诊人
 */
public class Patient implements Serializable {
    private String pid;
    private String patientId;
    private String name;
    private String userId;
    private String cardNo;
    private String idNo;
    private String patientSn;
    /**
     * defaultIs and bindCardFlag are strings rather than booleans, so a flag that was never set
     * reads as null rather than false.
     */
    private String defaultIs;
    private String bindCardFlag;
    private String hospitalNo;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getPatientSn() {
        return patientSn;
    }

    public void setPatientSn(String patientSn) {
        this.patientSn = patientSn;
    }

    public String getDefaultIs() {
        return defaultIs;
    }

    public void setDefaultIs(String defaultIs) {
        this.defaultIs = defaultIs;
    }

    public String getBindCardFlag() {
        return bindCardFlag;
    }

    public void setBindCardFlag(String bindCardFlag) {
        this.bindCardFlag = bindCardFlag;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }
}
