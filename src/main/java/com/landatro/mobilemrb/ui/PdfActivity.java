/*
 * Loads the "url" extra with no title and no HTML fallback.
 */
package com.landatro.mobilemrb.ui;

/**
 * PDF 文件：打开 "url"
 */
public class PdfActivity extends HtmlActivity {

    @Override
    public void initData() {
        show(null, getIntent().getStringExtra("url"), null);
    }
}
