/*
 * Filled by Gson from JSON fields of the same names; isDataRight calls equals on "0", so a missing
 * or null errCode counts as failure.
 */
package com.landatro.mociremrb.net.model;

import java.io.Serializable;

/**
 * 服务端统一返回结构：{"errCode":"0","errMsg":"","data":...}，errCode 为 "0" 表示成功
 */
public class BaseModel<T> implements Serializable {
    private String errCode;
    private String errMsg;
    private T data;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }

    public boolean isDataRight() {
        return "0".equals(errCode);
    }
}
