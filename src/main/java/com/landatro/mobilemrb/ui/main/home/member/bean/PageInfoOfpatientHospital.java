/*
 * Holds one page of hospital results: the total page count, as the string the server sends, and
 * that page's HospitalInfoVo entries.
 */
package com.landatro.mobilemrb.ui.main.home.member.bean;

import java.util.List;

/**
 * 医院分页数据
 */
public class PageInfoOfpatientHospital {
    /** 总页数 */
    private String pages;
    /**
     * May be null when the reply has no list.
     */
    private List<HospitalInfoVo> list;

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public List<HospitalInfoVo> getList() {
        return list;
    }

    public void setList(List<HospitalInfoVo> list) {
        this.list = list;
    }
}
