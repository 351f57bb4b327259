/*
 * One key-value entry of static page configuration; ConfigUtils.getValue scans a list of these for
 * a matching confKey and returns its confValue.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 静态页面配置项
 */
public class PageConf implements Serializable {
    private String confKey;
    private String confValue;

    public String getConfKey() {
        return confKey;
    }

    public String getConfValue() {
        return confValue;
    }
}
