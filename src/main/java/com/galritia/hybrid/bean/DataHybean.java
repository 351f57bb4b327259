/*
 * Mutable holder of an error code and an error message, both kept as strings, with plain getters
 * and setters.
 */
package com.galritia.hybrid.bean;

/**
 * 回调给 H5 的错误结果
 */
public class DataHybean {
    private String errCode;
    private String errMsg;

    public String getErrCode() { return errCode; }
    public void setErrCode(String errCode) { this.errCode = errCode; }
    public String getErrMsg() { return errMsg; }
    public void setErrMsg(String errMsg) { this.errMsg = errMsg; }
}
