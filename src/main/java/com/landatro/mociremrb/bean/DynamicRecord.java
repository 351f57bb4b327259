/*
 * Carries one dynamic record: its id, the patient pid, the service code and chat type, an
 * applet-jump flag, a target object id, an extra payload, a success flag, and a title, content and
 * creation time. Only pid, serviceCode and title can be changed through setters; every other field
 * is read-only through this class.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 动态记录
 */
public class DynamicRecord implements Serializable {
    private String dynamicId;
    private String pid;
    private String serviceCode;
    private String orderChatType;
    private String jumpAppletFlag;
    private String objectId;
    private String dynamicExtra;
    /**
     * A primitive boolean, so it reads false until filled, unlike the String fields, which start
     * as null.
     */
    private boolean successFlag;
    private String title;
    private String content;
    private String createTime;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getOrderChatType() {
        return orderChatType;
    }

    public String getJumpAppletFlag() {
        return jumpAppletFlag;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getDynamicExtra() {
        return dynamicExtra;
    }

    public boolean isSuccessFlag() {
        return successFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
