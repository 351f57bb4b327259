package com.landatro.mobilemrb.rcloud.model;

import java.io.Serializable;

/**
 * 订单结算明细（CancelOrderPopup 显示）
 */
public class CaceleDataVo implements Serializable {

    private String tradeNo;
    private String icno;
    private String cureType;
    private String scheduleStartTime;
    private String scheduleEndTime;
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

    public String getTradeNo() {
        return tradeNo;
    }

    public String getIcno() {
        return icno;
    }

    public String getCureType() {
        return cureType;
    }

    public String getScheduleStartTime() {
        return scheduleStartTime;
    }

    public String getScheduleEndTime() {
        return scheduleEndTime;
    }

    public String getIllType() {
        return illType;
    }

    public String getFee() {
        return fee;
    }

    public String getFund() {
        return fund;
    }

    public String getCash() {
        return cash;
    }

    public String getPersonAccountPay() {
        return personAccountPay;
    }

    public String getFeeIn() {
        return feeIn;
    }

    public String getFeeOut() {
        return feeOut;
    }

    public String getDeductible() {
        return deductible;
    }

    public String getSelfPay2() {
        return selfPay2;
    }

    public String getLargePay() {
        return largePay;
    }

    public String getLargeSelfPay() {
        return largeSelfPay;
    }

    public String getOverLargeLimit() {
        return overLargeLimit;
    }

    public String getSupplyPay() {
        return supplyPay;
    }

    public String getDisabilityPay() {
        return disabilityPay;
    }

}
