/*
 * Gathers the parameters for opening a consultation: news origin, hospital number, consult bill
 * and follow-up order ids, activity type, service code, remote order id, medical id, doctor user
 * id and origin type. isFromNews, activityType and fromType have setters only, so this class
 * offers no way to read them back.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 咨询参数
 */
public class MyConsult implements Serializable {
    private String isFromNews;
    private String hospitalNo;
    private String consultBillId;
    private String furthConsultOrderId;
    /**
     * The only int field; it reads 0 when never set, whereas every other field reads null.
     */
    private int activityType;
    private String serviceCode;
    private String remoteOrderId;
    private String medicalId;
    private String dUserId;
    private String fromType;

    public void setIsFromNews(String isFromNews) {
        this.isFromNews = isFromNews;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getConsultBillId() {
        return consultBillId;
    }

    public void setConsultBillId(String consultBillId) {
        this.consultBillId = consultBillId;
    }

    public String getFurthConsultOrderId() {
        return furthConsultOrderId;
    }

    public void setFurthConsultOrderId(String furthConsultOrderId) {
        this.furthConsultOrderId = furthConsultOrderId;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getRemoteOrderId() {
        return remoteOrderId;
    }

    public void setRemoteOrderId(String remoteOrderId) {
        this.remoteOrderId = remoteOrderId;
    }

    public String getMedicalId() {
        return medicalId;
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    /**
     * Named getdUserId with a lower-case d to match the field dUserId, like the same accessors in
     * IndexMsgVo.
     */
    public String getdUserId() {
        return dUserId;
    }

    public void setdUserId(String dUserId) {
        this.dUserId = dUserId;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }
}
