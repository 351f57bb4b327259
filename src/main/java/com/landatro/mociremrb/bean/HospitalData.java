/*
 * Holds a page of hospitals: the outer object exposes a PageInfo, whose list carries the
 * HospitalInfo entries; neither level offers setters.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 医院分页数据
 */
public class HospitalData implements Serializable {
    private PageInfo pageInfo;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * Static nested, so it can exist without an outer HospitalData instance.
     */
    public static class PageInfo implements Serializable {
        private List<HospitalInfo> list;

        public List<HospitalInfo> getList() {
            return list;
        }
    }
}
