/*
 * Shows each recent visit as the patient name over a line that combines department and visit time.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hessian.jxzlyy.R;
import com.landatro.mociremrb.bean.VisitRecordL;

/**
 * 最近就诊记录（横向翻页）
 */
public class LatestRecordAdapter extends BaseQuickAdapter<VisitRecordL, BaseViewHolder> {

    /**
     * The caller's layout must contain tv_record_name and tv_record_detail.
     */
    public LatestRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitRecordL item) {
        TextView name = helper.getView(R.id.tv_record_name);
        TextView detail = helper.getView(R.id.tv_record_detail);
        name.setText(item.getPatientName());
        // Joined with two spaces; for example, "Clinic" and "10:00" give "Clinic  10:00".
        detail.setText(item.getDeptName() + "  " + item.getVisitTime());
    }
}
