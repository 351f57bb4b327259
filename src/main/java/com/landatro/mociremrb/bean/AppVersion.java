/*
 * Serializable version record in which version and versionCode are strings, so a numeric
 * comparison needs parsing first.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 应用版本
 */
public class AppVersion implements Serializable {
    private String version;
    private String versionCode;
    private String title;
    private String updateMsg;
    private String url;
    /**
     * A primitive int, so it reads 0 when never set, while the String fields stay null.
     */
    private int forceUpdate;

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
