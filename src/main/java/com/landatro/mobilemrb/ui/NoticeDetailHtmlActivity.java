/*
 * Parses the "data" extra into a NoticeBean and passes its title and HTML content to show with a
 * null URL, so show takes the HTML branch.
 */
package com.landatro.mobilemrb.ui;

import com.alibaba.fastjson.JSON;
import com.landatro.mociremrb.bean.NoticeBean;

/**
 * 通知公告详情："data" 为 NoticeBean 的 JSON
 */
public class NoticeDetailHtmlActivity extends HtmlActivity {

    @Override
    public void initData() {
        NoticeBean notice = JSON.parseObject(getIntent().getStringExtra("data"), NoticeBean.class);
        show(notice.getTitle(), null, notice.getContent());
    }
}
