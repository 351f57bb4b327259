package com.landatro.mobilemrb.ui;

/**
 * 医保支付网页：打开 "webUrl"，或显示 "htmlBody"
 */
public class RecepeHtmlActivity extends HtmlActivity {
}
