/*
 * Holds a dynamic's id and its status; the id can only be read here, while the status can be both
 * read and replaced through its setter.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 动态详情（标记已读后的结果）
 */
public class DynamicHr implements Serializable {
    private String dynamicId;
    private String status;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
