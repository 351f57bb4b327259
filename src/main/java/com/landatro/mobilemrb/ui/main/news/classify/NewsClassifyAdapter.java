/*
 * Renders each MessageVo as a row showing its title and a "new" tag, and hands the tapped row's
 * item to an optional NewsAdapter.ItemClickListener set by the host.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import android.text.TextUtils;
import android.view.View;

import com.landatro.mobilemrb.ui.main.news.NewsAdapter;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hessian.jxzlyy.R;

public class NewsClassifyAdapter extends BaseQuickAdapter<MessageVo, BaseViewHolder> {

    /**
     * May stay null, in which case row taps are ignored.
     */
    private NewsAdapter.ItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(NewsAdapter.ItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public NewsClassifyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageVo item) {
        // The tag shows only when newCount is non-empty and not the string "0". For example, "3"
        // shows it, while "" or "0" hides it. INVISIBLE still keeps the tag's layout space.
        if (!TextUtils.isEmpty(item.getNewCount()) && !"0".equals(item.getNewCount())){
            helper.getView(R.id.tv_new_tag).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.tv_new_tag).setVisibility(View.INVISIBLE);
        }

        helper.setText(io.rong.imkit.R.id.tv_title,item.getMessageTitle());

        // A new listener is set on every bind, so a recycled row always reports the item it
        // currently displays.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
    }
}
