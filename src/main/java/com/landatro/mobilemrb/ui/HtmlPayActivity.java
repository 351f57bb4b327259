package com.landatro.mobilemrb.ui;

/**
 * 支付网页：打开 "webUrl"，或显示 "htmlBody"
 */
public class HtmlPayActivity extends HtmlActivity {
}
