/*
 * Serializable wrapper around one attachment URL, with a getter and a setter.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 咨询附件
 */
public class ConsultAttach implements Serializable {
    private String attachUrl;

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }
}
