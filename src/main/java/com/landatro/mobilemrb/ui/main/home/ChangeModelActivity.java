/*
 * Lets the user choose between a normal and a simple home display mode and hands the choice back
 * to the screen that opened it. initView installs a RadioGroup listener that swaps the selected
 * and unselected icons on the two mode images. initData checks one radio button from the boolean
 * preference "jxzlyycurrentViewModel": true checks simple, and false or missing checks normal. On
 * confirm, onViewClicked writes the preference, returns RESULT_OK with a "chooseNormalModel"
 * extra, and finishes the screen.
 */
package com.landatro.mobilemrb.ui.main.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mocire.baserxmvp.app.helper.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;
import com.hessian.jxzlyy.R;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.ResourceUtils;

/**
 * 主页面的模式切换
 *
 */

public class ChangeModelActivity extends BaseAppActivity {


    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.rbtn_normal)
    RadioButton mRbtnNormal;
    @BindView(R.id.rbtn_simple)
    RadioButton mRbtnSimple;
    @BindView(R.id.rg_change_model)
    RadioGroup mRgChangeModel;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.iv_normal_model)
    ImageView mIvNormalModel;
    @BindView(R.id.iv_simple_model)
    ImageView mIvSimpleModel;

    /**
     * Created in initView, and held here so the toolbar helper lives as long as the screen.
     */
    ToolbarHelper mToolbarHelper;


    @Override
    public void initView() {
        StatusBarHelper.setStatusBarColor(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("选择模式");
        mRbtnSimple.setText(ResourceUtils.getString(R.string.txt_home_simple_model));
        // The two images are updated only by this listener, so the initial check made in initData
        // changes them only if this listener is already installed at that point.
        mRgChangeModel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the normal button lands in the else branch, including -1,
                // which RadioGroup reports when the group is cleared.
                if (checkedId == R.id.rbtn_normal) {
                    mIvNormalModel.setImageResource(R.drawable.ic_news_item_select);
                    mIvSimpleModel.setImageResource(R.drawable.ic_news_item_unselect);
                } else {
                    mIvNormalModel.setImageResource(R.drawable.ic_news_item_unselect);
                    mIvSimpleModel.setImageResource(R.drawable.ic_news_item_select);
                }
            }
        });
    }

    @Override
    public void initData() {

        // Default false: on a first run with no stored value, the normal mode is checked.
        if (PreferenceHelper.getInstance().getBoolean("jxzlyycurrentViewModel",false)) {
            mRbtnSimple.setChecked(true);
        } else {
            mRbtnNormal.setChecked(true);
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_change_model;
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        Intent intent =new Intent();
        // "jxzlyycurrentViewModel" is stored as true whenever the normal button is not checked,
        // which means the simple mode was chosen.
        if (!mRbtnNormal.isChecked()){
            PreferenceHelper.getInstance().putBoolean("jxzlyycurrentViewModel",true);

        }else {
            PreferenceHelper.getInstance().putBoolean("jxzlyycurrentViewModel",false);
        }
        // This extra is the inverse of the stored preference: choosing simple stores true and
        // sends false here, and choosing normal stores false and sends true.
        intent.putExtra("chooseNormalModel",mRbtnNormal.isChecked());
        setResult(RESULT_OK,intent);
        finish();
    }
}
