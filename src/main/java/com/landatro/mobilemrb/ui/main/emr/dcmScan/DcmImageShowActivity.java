/*
 * Shows a fixed title with the "docIndex" extra serialized by Gson as the body text; initData does
 * nothing. A missing extra is shown as the text null.
 */
package com.landatro.mobilemrb.ui.main.emr.dcmScan;

import android.widget.TextView;

import com.google.gson.Gson;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;

/**
 * 影像报告（"docIndex"：报告索引）
 */
public class DcmImageShowActivity extends BaseAppActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_home_native_page;
    }

    @Override
    public void initView() {
        new ToolbarHelper(this).setTitle("影像报告");
        ((TextView) findViewById(R.id.tv_page_content)).setText(new Gson().toJson(getIntent().getSerializableExtra("docIndex")));
    }

    @Override
    public void initData() {
    }
}
