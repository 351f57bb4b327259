/*
 * Renders service grid cells at a fixed width supplied by the caller. Null entries are allowed and
 * draw as blank cells, so padded pages keep the same grid shape.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.base.BaseRVAdapter;
import com.landatro.mociremrb.bean.AisAppPubService;

/**
 * 首页服务宫格（分页补齐的空位为 null，显示为空格子）
 */
public class BusinessAdapter extends BaseRVAdapter<AisAppPubService> {

    private final Context context;
    /**
     * Assigned directly to LayoutParams.width, so it is a pixel value or one of the LayoutParams
     * size constants.
     */
    private final int itemWidth;

    public BusinessAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_business;
    }

    @Override
    protected void bindItem(View itemView, AisAppPubService data, int position) {
        // Reset on every bind because a recycled view keeps its old params; relies on the item
        // view already having layout params.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = itemWidth;
        itemView.setLayoutParams(params);
        TextView name = itemView.findViewById(R.id.tv_business_name);
        View icon = itemView.findViewById(R.id.iv_business_icon);
        name.setText(data == null ? "" : data.getServiceName());
        // INVISIBLE rather than GONE keeps the icon's space, so a blank padding cell is the same
        // size as a filled one.
        icon.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
    }
}
