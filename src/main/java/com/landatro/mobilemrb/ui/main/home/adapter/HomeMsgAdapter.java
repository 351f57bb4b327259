/*
 * Shows each order or message as three text lines: department with doctor, patient with schedule
 * start time, and a status string.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hessian.jxzlyy.R;
import com.landatro.mociremrb.bean.IndexMsgVo;

/**
 * 首页“我的订单/消息”
 */
public class HomeMsgAdapter extends BaseQuickAdapter<IndexMsgVo, BaseViewHolder> {

    public HomeMsgAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexMsgVo item) {
        TextView title = helper.getView(R.id.tv_record_name);
        TextView detail = helper.getView(R.id.tv_record_detail);
        TextView status = helper.getView(R.id.tv_record_status);
        // Fields are joined with two spaces; for example, department "Surgery" and doctor "X" give
        // "Surgery  X". Java string concatenation prints a null field as "null".
        title.setText(item.getDeptName() + "  " + item.getDoctorUserName());
        detail.setText(item.getPatientName() + "  " + item.getScheduleStartTime());
        // The status comes from getStatusOther rather than a code mapped here.
        status.setText(item.getStatusOther());
    }
}
