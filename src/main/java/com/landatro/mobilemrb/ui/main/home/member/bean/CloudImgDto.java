/*
 * Holds the single url field of a cloud image reply, which is passed to openCloudImages.
 */
package com.landatro.mobilemrb.ui.main.home.member.bean;

/**
 * 云影像
 */
public class CloudImgDto {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
