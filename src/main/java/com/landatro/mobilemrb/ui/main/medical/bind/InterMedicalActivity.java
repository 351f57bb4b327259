/*
 * Tells the user the chosen service needs a bound patient. Tapping the message text starts the
 * React Native "bindCard" flow and closes this screen, so back does not return here. It reuses the
 * shared native page layout and needs no data load.
 */
package com.landatro.mobilemrb.ui.main.medical.bind;

import android.view.View;
import android.widget.TextView;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;

/**
 * 服务（"serviceCode"）需先绑定就诊人：提示后进入绑卡
 */
public class InterMedicalActivity extends BaseAppActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_home_native_page;
    }

    @Override
    public void initView() {
        new ToolbarHelper(this).setTitle("绑定就诊人");
        TextView content = findViewById(R.id.tv_page_content);
        content.setText("使用该服务前请先绑定就诊人，点击去绑定");
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes after starting bind-card.
                BusinessUtil.turn2RN(InterMedicalActivity.this, "bindCard");
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }
}
