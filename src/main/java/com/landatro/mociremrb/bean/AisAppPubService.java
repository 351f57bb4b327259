/*
 * Serializable description of one service entry, with every attribute kept as a String and no
 * logic of its own. A folder entry holds its children as a list of the same type, so entries can
 * nest to any depth and are read recursively.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一项应用服务（首页服务格子）；classifyType "2" 为文件夹，子服务在 aisAppPublicServicesVos
 */
public class AisAppPubService implements Serializable {
    private String serviceCode;
    private String serviceName;
    private String status;
    /**
     * ServiceEntryHelper.openService takes a targetPageType string of this kind and treats "6"
     * specially; any other value, null included, falls through to routing by service code.
     */
    private String targetPageType;
    private String targetUrl;
    private String classifyType;
    /**
     * Flags such as this one and jumpAppletFlag are strings, so they have to be compared with
     * equals rather than read as booleans.
     */
    private String forcedUpgradeState;
    private String updateUrl;
    /**
     * Children of a folder entry. The field stays null unless it is set, so check for null before
     * walking it.
     */
    private List<AisAppPubService> aisAppPublicServicesVos;
    private Extra extra;
    private String isSelectHospital;
    /**
     * Kept as a raw string; any structure inside it is left to the reader to parse.
     */
    private String configParams;
    private String jumpAppletFlag;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTargetPageType() {
        return targetPageType;
    }

    public void setTargetPageType(String targetPageType) {
        this.targetPageType = targetPageType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getClassifyType() {
        return classifyType;
    }

    public void setClassifyType(String classifyType) {
        this.classifyType = classifyType;
    }

    public String getForcedUpgradeState() {
        return forcedUpgradeState;
    }

    public void setForcedUpgradeState(String forcedUpgradeState) {
        this.forcedUpgradeState = forcedUpgradeState;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public List<AisAppPubService> getAisAppPublicServicesVos() {
        return aisAppPublicServicesVos;
    }

    public void setAisAppPublicServicesVos(List<AisAppPubService> aisAppPublicServicesVos) {
        this.aisAppPublicServicesVos = aisAppPublicServicesVos;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public String getIsSelectHospital() {
        return isSelectHospital;
    }

    public void setIsSelectHospital(String isSelectHospital) {
        this.isSelectHospital = isSelectHospital;
    }

    public String getConfigParams() {
        return configParams;
    }

    public void setConfigParams(String configParams) {
        this.configParams = configParams;
    }

    public String getJumpAppletFlag() {
        return jumpAppletFlag;
    }

    public void setJumpAppletFlag(String jumpAppletFlag) {
        this.jumpAppletFlag = jumpAppletFlag;
    }
}
