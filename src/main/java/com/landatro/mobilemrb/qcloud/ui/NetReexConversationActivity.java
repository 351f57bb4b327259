package com.landatro.mobilemrb.qcloud.ui;

/**
 * 网络复诊会话（咨询类型 2）
 */
public class NetReexConversationActivity extends HealthConversationActivity {
}
