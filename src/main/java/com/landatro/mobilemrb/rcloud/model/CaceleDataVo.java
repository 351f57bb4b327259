/*
 * Serializable bean that carries one order's settlement figures as plain strings, so it can travel
 * in an Intent or Bundle and be filled by a JSON mapper through its getters and setters.
 */
package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

/**
 * 订单结算明细（CancelOrderPopup 显示）
 */
public class CaceleDataVo implements Serializable {

    /**
     * Every field is a String, amounts included: values keep the text they arrived with and are
     * null when absent, so any arithmetic must parse them first.
     */
    private String tradeNo;
    private String icno;
    private String cureType;
    private String scheduleStartTime;
    private String scheduleEndTime;
    /**
     * The fields from here to disabilityPay get no numeric check; an empty or non-numeric value is
     * stored as is.
     */
    private String illType;
    private String fee;
    private String fund;
    private String cash;
    private String personAccountPay;
    private String feeIn;
    private String feeOut;
    private String deductible;
    private String selfPay2;
    private String largePay;
    private String largeSelfPay;
    private String overLargeLimit;
    private String supplyPay;
    private String disabilityPay;

    /**
     * Each getter and setter pair follows the JavaBean naming of its field, which bean-based JSON
     * mappers use to match keys, so renaming an accessor can change the key it binds to.
     */
    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getIcno() {
        return icno;
    }

    public void setIcno(String icno) {
        this.icno = icno;
    }

    public String getCureType() {
        return cureType;
    }

    public void setCureType(String cureType) {
        this.cureType = cureType;
    }

    public String getScheduleStartTime() {
        return scheduleStartTime;
    }

    public void setScheduleStartTime(String scheduleStartTime) {
        this.scheduleStartTime = scheduleStartTime;
    }

    public String getScheduleEndTime() {
        return scheduleEndTime;
    }

    public void setScheduleEndTime(String scheduleEndTime) {
        this.scheduleEndTime = scheduleEndTime;
    }

    public String getIllType() {
        return illType;
    }

    public void setIllType(String illType) {
        this.illType = illType;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFund() {
        return fund;
    }

    public void setFund(String fund) {
        this.fund = fund;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getPersonAccountPay() {
        return personAccountPay;
    }

    public void setPersonAccountPay(String personAccountPay) {
        this.personAccountPay = personAccountPay;
    }

    public String getFeeIn() {
        return feeIn;
    }

    public void setFeeIn(String feeIn) {
        this.feeIn = feeIn;
    }

    public String getFeeOut() {
        return feeOut;
    }

    public void setFeeOut(String feeOut) {
        this.feeOut = feeOut;
    }

    public String getDeductible() {
        return deductible;
    }

    public void setDeductible(String deductible) {
        this.deductible = deductible;
    }

    /**
     * The accessor keeps the digit of the property name selfPay2.
     */
    public String getSelfPay2() {
        return selfPay2;
    }

    public void setSelfPay2(String selfPay2) {
        this.selfPay2 = selfPay2;
    }

    public String getLargePay() {
        return largePay;
    }

    public void setLargePay(String largePay) {
        this.largePay = largePay;
    }

    public String getLargeSelfPay() {
        return largeSelfPay;
    }

    public void setLargeSelfPay(String largeSelfPay) {
        this.largeSelfPay = largeSelfPay;
    }

    public String getOverLargeLimit() {
        return overLargeLimit;
    }

    public void setOverLargeLimit(String overLargeLimit) {
        this.overLargeLimit = overLargeLimit;
    }

    public String getSupplyPay() {
        return supplyPay;
    }

    public void setSupplyPay(String supplyPay) {
        this.supplyPay = supplyPay;
    }

    public String getDisabilityPay() {
        return disabilityPay;
    }

    /**
     * Setters accept null and do no validation.
     */
    public void setDisabilityPay(String disabilityPay) {
        this.disabilityPay = disabilityPay;
    }

}
