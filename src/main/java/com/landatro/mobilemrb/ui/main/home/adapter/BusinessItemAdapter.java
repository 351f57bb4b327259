/*
 * Renders the services shown in the folder chooser with the same cell layout and fixed-width rule
 * as the home grid. The only text shown in each cell is the service name.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hessian.jxzlyy.R;
import com.landatro.mociremrb.bean.AisAppPubService;

/**
 * 文件夹选择框里的服务
 */
public class BusinessItemAdapter extends BaseQuickAdapter<AisAppPubService, BaseViewHolder> {

    /**
     * Applied to every cell in convert; the Activity passed alongside it is not stored.
     */
    private final int itemWidth;

    public BusinessItemAdapter(Activity activity, int itemWidth) {
        super(R.layout.item_home_business);
        this.itemWidth = itemWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, AisAppPubService item) {
        // Set on each convert because recycled cells keep their previous params.
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        params.width = itemWidth;
        helper.itemView.setLayoutParams(params);
        TextView name = helper.getView(R.id.tv_business_name);
        // Items are expected non-null here; there is no blank-cell case as in BusinessAdapter.
        name.setText(item.getServiceName());
    }
}
