/*
 * Holds one page of follow-up records: the PatientFollowsVo list and the page count. The count is
 * stored as a string and must be parsed by callers.
 */
package com.landatro.mobilemrb.ui.main.shijitan.bean;

import java.util.List;

/**
 * 随访分页
 */
public class PageInfoOfpatientFollowsVo {
    private String pages;
    private List<PatientFollowsVo> list;

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public List<PatientFollowsVo> getList() {
        return list;
    }

    public void setList(List<PatientFollowsVo> list) {
        this.list = list;
    }
}
