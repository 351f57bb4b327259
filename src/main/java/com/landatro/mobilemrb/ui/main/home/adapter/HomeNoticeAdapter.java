/*
 * Shows each NoticeBean's title and creation time, in a layout the caller picks so the same
 * adapter serves several lists.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hessian.jxzlyy.R;
import com.landatro.mociremrb.bean.NoticeBean;

/**
 * 通知公告（首页栏目与 NoticeListActivity 共用）
 */
public class HomeNoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {

    /**
     * The layout must contain tv_notice_title and tv_notice_time.
     */
    public HomeNoticeAdapter(Context context, int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean item) {
        TextView title = helper.getView(R.id.tv_notice_title);
        TextView time = helper.getView(R.id.tv_notice_time);
        title.setText(item.getTitle());
        // The time text is shown exactly as returned, without reformatting.
        time.setText(item.getCreateTime());
    }
}
