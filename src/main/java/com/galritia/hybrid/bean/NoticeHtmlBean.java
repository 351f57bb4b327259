package com.galritia.hybrid.bean;

/**
 * 发给 H5 的 message 事件内容
 */
public class NoticeHtmlBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
}
