/*
 * Serializable holder for an advert's title, image link and target link. imageUrl has only a
 * getter, while the other two fields have a getter and a setter.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 首页广告
 */
public class Advert implements Serializable {
    private String title;
    private String imageUrl;
    private String targetUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
