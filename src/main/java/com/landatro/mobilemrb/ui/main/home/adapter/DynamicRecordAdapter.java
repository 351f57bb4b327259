/*
 * Shows each DynamicRecord as a title line and a content line in a layout chosen by the caller.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hessian.jxzlyy.R;
import com.landatro.mociremrb.bean.DynamicRecord;

/**
 * 我的动态
 */
public class DynamicRecordAdapter extends BaseQuickAdapter<DynamicRecord, BaseViewHolder> {

    /**
     * The layout must contain tv_record_name and tv_record_detail; the Context argument is not
     * kept.
     */
    public DynamicRecordAdapter(Context context, int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicRecord item) {
        TextView title = helper.getView(R.id.tv_record_name);
        TextView detail = helper.getView(R.id.tv_record_detail);
        title.setText(item.getTitle());
        // Content is set as-is, with no trimming or length limit.
        detail.setText(item.getContent());
    }
}
