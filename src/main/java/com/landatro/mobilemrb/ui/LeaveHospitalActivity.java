/*
 * Opens the "url" field of the JSON "data" extra under a fixed title; if the extra parses to null,
 * show gets a null URL and loads nothing.
 */
package com.landatro.mobilemrb.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 离院证："data" 为消息的附加参数 JSON，打开其中的 "url"
 */
public class LeaveHospitalActivity extends HtmlActivity {

    @Override
    public void initData() {
        JSONObject data = JSON.parseObject(getIntent().getStringExtra("data"));
        show("离院证", data == null ? null : data.getString("url"), null);
    }
}
