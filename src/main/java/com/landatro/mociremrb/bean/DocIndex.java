/*
 * Serializable holder of one document id that has a getter but no setter.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 影像报告索引
 */
public class DocIndex implements Serializable {
    private String docId;

    public String getDocId() {
        return docId;
    }
}
