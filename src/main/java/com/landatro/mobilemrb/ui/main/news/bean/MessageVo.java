/*
 * Holds one message, with every field a string except the selectDelete flag. Counts and flags such
 * as isRead and newCount therefore need parsing by whoever reads them.
 */
package com.landatro.mobilemrb.ui.main.news.bean;

/**
 * 消息
 */
public class MessageVo {
    private String messageId;
    /**
     * Read by both checkService methods as the code sent to the enabled-service check.
     */
    private String serviceCode;
    private String messageTitle;
    private String messageContent;
    private String createTime;
    /**
     * Kept as one raw string. Nothing in this class splits or parses it.
     */
    private String extraParams;
    private String objectId;
    /**
     * A string, not a boolean. Its allowed values are not checked here.
     */
    private String isRead;
    /**
     * Kept as text. Parse it before comparing it as a number.
     */
    private String newCount;
    /**
     * The only non-string field. It defaults to false on a new instance and is changed only
     * through its setter.
     */
    private boolean selectDelete;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getNewCount() {
        return newCount;
    }

    public void setNewCount(String newCount) {
        this.newCount = newCount;
    }

    public boolean isSelectDelete() {
        return selectDelete;
    }

    public void setSelectDelete(boolean selectDelete) {
        this.selectDelete = selectDelete;
    }
}
