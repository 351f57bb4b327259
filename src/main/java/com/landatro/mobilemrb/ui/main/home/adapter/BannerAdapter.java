/*
 * Binds each Advert to a banner item by loading its image URL into the item's ImageView with
 * Glide, showing a placeholder drawable until the image arrives.
 */
package com.landatro.mobilemrb.ui.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.base.BaseRVAdapter;
import com.landatro.mociremrb.bean.Advert;

/**
 * 首页轮播广告
 */
public class BannerAdapter extends BaseRVAdapter<Advert> {

    /**
     * Kept only to start Glide requests in bindItem.
     */
    private final Context context;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_banner;
    }

    @Override
    protected void bindItem(View itemView, Advert data, int position) {
        ImageView image = itemView.findViewById(R.id.iv_banner);
        // The URL is passed to Glide unchanged.
        Glide.with(context).load(data.getImageUrl()).placeholder(R.drawable.home_banner_placeholder).into(image);
    }
}
