package com.galritia.hybrid.bean;

/**
 * 发给 H5 的 message 事件内容（错误结果）
 */
public class NoticeHybridBean {
    private HybridBean data;

    public HybridBean getData() { return data; }
    public void setData(HybridBean data) { this.data = data; }
}
