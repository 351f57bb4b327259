/*
 * Health-education menu: two rows play videos in VideoViewActivity and a third row opens a web
 * page in HtmlActivity. initView hooks all three rows up to this activity's onClick, which picks
 * the target by view id. The third row is made visible only when the hospital check for "shijitan"
 * passes.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mocire.baserxmvp.app.helper.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;
import com.hessian.jxzlyy.R;

public class HealthEducationActivity extends BaseAppActivity implements View.OnClickListener {

    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.image_01)
    ImageView image_01;
    @BindView(R.id.image_02)
    ImageView image_02;
    @BindView(R.id.line_play_01)
    RelativeLayout line_play_01;
    @BindView(R.id.line_play_02)
    RelativeLayout line_play_02;

    /**
     * The code only ever makes this row visible, so unless that hospital check passes it keeps the
     * visibility set by the layout.
     */
    @BindView(R.id.ll_venous_blood)
    LinearLayout llVenousBlood;

    private ToolbarHelper mToolbarHelper;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_health_education;
    }

    @Override
    public void initView() {
        StatusBarHelper.setColor(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("健康宣教");
        mToolbarHelper.setOnBackClickListener(new ToolbarHelper.OnBackClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        // Only this hospital gets the venous-blood entry.
        if(BusinessUtil.isHospital("shijitan")){
            llVenousBlood.setVisibility(View.VISIBLE);
        }

        initVideoView();

    }

    /**
     * All three rows share one click handler, which tells them apart by view id.
     */
    private void initVideoView() {
        line_play_01.setOnClickListener(this);
        line_play_02.setOnClickListener(this);
        llVenousBlood.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
    private void initListener() {

    }

    /**
     * The two video rows differ only in the file name. The host follows the same rule in both:
     * gray or online environments use production, all others use the test host. Each URL reaches
     * VideoViewActivity through the "url" extra.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.line_play_01:
                String url01;
                if(BusinessUtil.isGrayEnvironment()||BusinessUtil.isOnlineEnvironment()){
                    url01 ="https://api.medrecord.example/patienthtml/400003235_1/1.0.0/images/aed1.mp4";
                }else{
                    url01 ="https://apitest.medrecord.example/patienthtml/400003235_1/1.0.0/images/aed1.mp4";
                }

                intent=new Intent(this,VideoViewActivity.class);
                intent.putExtra("url",url01);
                startActivity(intent);

                break;
            case R.id.line_play_02:
                String url02;
                if(BusinessUtil.isGrayEnvironment()||BusinessUtil.isOnlineEnvironment()){
                    url02 ="https://api.medrecord.example/patienthtml/400003235_1/1.0.0/images/aed2.mp4";
                }else{
                    url02 ="https://apitest.medrecord.example/patienthtml/400003235_1/1.0.0/images/aed2.mp4";
                }
                intent=new Intent(this,VideoViewActivity.class);
                intent.putExtra("url",url02);
                startActivity(intent);

                break;
            // This page URL is fixed and does not change with the environment.
            case R.id.ll_venous_blood:
                intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("webUrl", "https://static.medrecord.example:10443/sjt/health-education/index.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
