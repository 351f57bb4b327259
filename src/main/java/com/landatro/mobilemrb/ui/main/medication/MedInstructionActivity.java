/*
 * Shows a discharge medication instruction stored in preferences under "MED_INSTRUCTION_NAME",
 * using the shared native page layout. The text shows as an empty string when nothing was saved.
 * It has no presenter and loads nothing over the network.
 */
package com.landatro.mobilemrb.ui.main.medication;

import android.widget.TextView;

import com.dorredor.baseframe.utils.PreferenceHelper;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;
import com.landatro.mvplib.base.MvpModel;
import com.landatro.mvplib.base.MvpPresenter;

/**
 * 用药指导：所选就诊人（"MED_INSTRUCTION_NAME"）的出院带药说明
 */
public class MedInstructionActivity extends BaseAppMvpActivity<Object, MvpModel, MvpPresenter<Object, MvpModel>> {

    @Override
    public MvpPresenter<Object, MvpModel> createPresenter() {
        // No presenter; the screen only reads one preference in initView.
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_home_native_page;
    }

    @Override
    public void initView() {
        new ToolbarHelper(this).setTitle("用药指导");
        ((TextView) findViewById(R.id.tv_page_content)).setText(PreferenceHelper.getInstance().getString("MED_INSTRUCTION_NAME", ""));
    }

    @Override
    public void initData() {
    }
}
