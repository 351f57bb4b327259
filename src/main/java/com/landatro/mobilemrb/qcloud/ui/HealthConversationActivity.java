/*
 * Opens a conversation page in the hybrid WebView. The consult_info JSON from the intent is parsed
 * into PublicParams, and if no webUrl was passed, its URL is written into the intent before the
 * base activity starts.
 */
package com.landatro.mobilemrb.qcloud.ui;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.galritia.hybrid.WebviewBridgeActivity;
import com.galritia.hybrid.bean.PublicParams;

/**
 * 问诊会话：打开 consult_info 中的会话页面（healthConversationUrl，没有时 commonUrl）
 */
public class HealthConversationActivity extends WebviewBridgeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PublicParams params = JSON.parseObject(getIntent().getStringExtra("consult_info"), PublicParams.class);
        // An explicit webUrl extra wins; consult_info that is missing or parses to null leaves the
        // intent unchanged.
        if (params != null && getIntent().getStringExtra("webUrl") == null) {
            String url = params.getHealthConversationUrl();
            getIntent().putExtra("webUrl", url != null ? url : params.getCommonUrl());
        }
        // Runs after the extra is set, so the base class sees the final webUrl in its onCreate.
        super.onCreate(savedInstanceState);
    }
}
