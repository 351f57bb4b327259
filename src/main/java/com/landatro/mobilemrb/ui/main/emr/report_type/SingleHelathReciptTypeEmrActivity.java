/*
 * Shows one fixed label as both the toolbar title and the body text on the shared native-page
 * layout, reading no extras and loading no data.
 */
package com.landatro.mobilemrb.ui.main.emr.report_type;

import android.widget.TextView;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;

/**
 * 化验单
 */
public class SingleHelathReciptTypeEmrActivity extends BaseAppActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_home_native_page;
    }

    @Override
    public void initView() {
        new ToolbarHelper(this).setTitle("化验单");
        ((TextView) findViewById(R.id.tv_page_content)).setText("化验单");
    }

    @Override
    public void initData() {
    }
}
