package com.landatro.mobilemrb.qcloud.ui;

/**
 * 乳腺专病问诊会话（服务编码 10125）
 */
public class BreastConversationActivity extends HealthConversationActivity {
}
