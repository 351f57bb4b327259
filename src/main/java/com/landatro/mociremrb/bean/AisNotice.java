/*
 * Serializable notice with a title and content; title has a getter and a setter, content only a
 * getter.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 首页通知
 */
public class AisNotice implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }
}
