/*
 * Holds the uri of one image for the RN side, as a settable string that starts as null.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * RN 图片
 */
public class RNPicInfo implements Serializable {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
