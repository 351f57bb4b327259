/*
 * Shows a HealthDialog-styled dialog whose layout is inflated once in the constructor. Callers
 * reach its two text views through the getters and attach their own click handling.
 */
package com.landatro.mobilemrb.rcloud.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.R;

/**
 * @类描述：退出要咨询医生
 */
public class QuitDoctorDialog extends Dialog {

    private TextView consultDoctorView;
    private TextView confirmView;

    public QuitDoctorDialog(Context context) {
        super(context, R.style.HealthDialog);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_quitdoctor_health, null);
        consultDoctorView = (TextView) rootView.findViewById(R.id.tv_cousult_doctor);
        confirmView = (TextView) rootView.findViewById(R.id.tv_add_confirm);
        // Calls super directly because this class's own setContentView overrides discard their
        // input.
        super.setContentView(rootView);
    }

    public View getConsultDoctorView() {
        return consultDoctorView;
    }

    public View getConfirmView() {
        return confirmView;
    }

    /**
     * This override and the two below are empty, so any later call leaves the inflated layout in
     * place.
     */
    @Override
    public void setContentView(int layoutResID) {
    }

    @Override
    public void setContentView(View view) {
    }


    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    }
}
