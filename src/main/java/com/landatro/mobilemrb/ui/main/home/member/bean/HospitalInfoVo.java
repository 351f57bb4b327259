/*
 * Serializable data for a hospital that offers a service: number, name, address, a service flag
 * and agreements. Being Serializable lets it travel in an Intent extra. isEnabled turns the flag
 * into a boolean.
 */
package com.landatro.mobilemrb.ui.main.home.member.bean;

import java.io.Serializable;

/**
 * 提供某项服务的医院
 */
public class HospitalInfoVo implements Serializable {
    private String hospitalNo;
    private String hospitalName;
    private String detailAddress;
    /** "0" 未开通该服务 */
    private String isOpenService;
    /**
     * Typed as Object, so any JSON shape for agreements is kept without parsing.
     */
    private Object agreements;

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getIsOpenService() {
        return isOpenService;
    }

    public void setIsOpenService(String isOpenService) {
        this.isOpenService = isOpenService;
    }

    public Object getAgreements() {
        return agreements;
    }

    public void setAgreements(Object agreements) {
        this.agreements = agreements;
    }

    /**
     * Only the exact string "0" disables. Null, "1" or any other value counts as enabled.
     */
    public boolean isEnabled() {
        return !"0".equals(isOpenService);
    }
}
