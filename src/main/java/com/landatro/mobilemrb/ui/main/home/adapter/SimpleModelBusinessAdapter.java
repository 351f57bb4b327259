/*
 * Fills the large-text two-column service list of the simplified mode with the service name only.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hessian.jxzlyy.R;
import com.landatro.mociremrb.bean.AisAppPubService;

/**
 * 爱心（简洁）模式的两列大字服务
 */
public class SimpleModelBusinessAdapter extends BaseQuickAdapter<AisAppPubService, BaseViewHolder> {

    public SimpleModelBusinessAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Width and icon are left to the layout, unlike the fixed-width grid adapters.
     */
    @Override
    protected void convert(BaseViewHolder helper, AisAppPubService item) {
        TextView name = helper.getView(R.id.tv_business_name);
        name.setText(item.getServiceName());
    }
}
