/*
 * Mutable holder of a callback id and a response string, with plain getters and setters only, so a
 * JSON library can fill or read it by property.
 */
package com.galritia.hybrid.bean;

/**
 * 回调给 H5 的数据：回调 id 与结果
 */
public class DataBean {
    private String callbackId;
    private String responseData;

    public String getCallbackId() { return callbackId; }
    public void setCallbackId(String callbackId) { this.callbackId = callbackId; }
    public String getResponseData() { return responseData; }
    public void setResponseData(String responseData) { this.responseData = responseData; }
}
