/*
 * Holds a medical-process count and a flag telling whether a process exists, both as strings, so
 * callers must parse the count, and it reads null, not 0, when never set.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 就医流程计数
 */
public class QueryAntcount implements Serializable {
    private String count;
    private String haveProcessFlag;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getHaveProcessFlag() {
        return haveProcessFlag;
    }

    public void setHaveProcessFlag(String haveProcessFlag) {
        this.haveProcessFlag = haveProcessFlag;
    }
}
