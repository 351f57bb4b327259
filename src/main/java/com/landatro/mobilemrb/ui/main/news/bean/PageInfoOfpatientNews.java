/*
 * Holds one page of messages: the MessageVo list and the page count. The count is stored as a
 * string, so callers must parse it.
 */
package com.landatro.mobilemrb.ui.main.news.bean;

import java.util.List;

/**
 * 消息分页
 */
public class PageInfoOfpatientNews {
    private String pages;
    private List<MessageVo> list;

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public List<MessageVo> getList() {
        return list;
    }

    public void setList(List<MessageVo> list) {
        this.list = list;
    }
}
