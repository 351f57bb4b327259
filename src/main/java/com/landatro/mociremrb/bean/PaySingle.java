/*
 * Carries the parameters of a single payment: delivery type, follow-up consult order id, drug
 * pickup way, hisRegNo, pay way, receiving address id, hospital number, patient user id,
 * wechatTradeType and patient id. Only the order id, hospital number and patient id have setters;
 * the rest are read-only through this class.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 单笔支付参数
 */
public class PaySingle implements Serializable {
    private String deliveryType;
    private String furthConsultOrderId;
    private String getDrugWay;
    private String hisRegNo;
    private String payway;
    private String receiveAddressId;
    private String hospitalNo;
    private String pUserId;
    private String wechatTradeType;
    private String patientId;

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getFurthConsultOrderId() {
        return furthConsultOrderId;
    }

    public void setFurthConsultOrderId(String furthConsultOrderId) {
        this.furthConsultOrderId = furthConsultOrderId;
    }

    /**
     * The field itself is named getDrugWay, so its getter becomes getGetDrugWay.
     */
    public String getGetDrugWay() {
        return getDrugWay;
    }

    public String getHisRegNo() {
        return hisRegNo;
    }

    public String getPayway() {
        return payway;
    }

    public String getReceiveAddressId() {
        return receiveAddressId;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    /**
     * getpUserId keeps the lower-case p from the field name pUserId.
     */
    public String getpUserId() {
        return pUserId;
    }

    public String getWechatTradeType() {
        return wechatTradeType;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
