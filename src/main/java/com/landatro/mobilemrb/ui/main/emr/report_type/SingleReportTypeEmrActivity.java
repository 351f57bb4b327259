/*
 * Chooses one title from the REPORT_TYPE_CODE extra and uses it for both the toolbar and the body
 * text of the shared native-page layout; nothing else is loaded.
 */
package com.landatro.mobilemrb.ui.main.emr.report_type;

import android.widget.TextView;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;

/**
 * 单一类型的报告（REPORT_TYPE_CODE："1" 检验、"2" 检查、"5" 病理）
 */
public class SingleReportTypeEmrActivity extends BaseAppActivity {

    public static final String REPORT_TYPE_CODE = "reportTypeCode";

    @Override
    public int getContentViewId() {
        return R.layout.activity_home_native_page;
    }

    @Override
    public void initView() {
        String type = getIntent().getStringExtra(REPORT_TYPE_CODE);
        // Only "1" and "2" are tested; "5", any other code, or a missing extra all get the
        // pathology title.
        String title = "1".equals(type) ? "检验报告" : "2".equals(type) ? "检查报告" : "病理报告";
        new ToolbarHelper(this).setTitle(title);
        ((TextView) findViewById(R.id.tv_page_content)).setText(title);
    }

    @Override
    public void initData() {
    }
}
