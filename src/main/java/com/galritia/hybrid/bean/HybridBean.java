/*
 * Pairs a callback id with a DataHybean error result, where DataBean pairs the id with a plain
 * response string.
 */
package com.galritia.hybrid.bean;

/**
 * 回调给 H5 的数据（结果为错误信息）
 */
public class HybridBean {
    private String callbackId;
    private DataHybean responseData;

    public String getCallbackId() { return callbackId; }
    public void setCallbackId(String callbackId) { this.callbackId = callbackId; }
    public DataHybean getResponseData() { return responseData; }
    public void setResponseData(DataHybean responseData) { this.responseData = responseData; }
}
