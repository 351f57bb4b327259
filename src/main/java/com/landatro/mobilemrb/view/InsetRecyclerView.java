/*
 * A RecyclerView whose only addition is a reset to the first position.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 首页服务宫格：按页横向滑动的列表
 */
public class InsetRecyclerView extends RecyclerView {

    public InsetRecyclerView(Context context) {
        super(context);
    }

    public InsetRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 换了新的分页数据后回到第一页
     */
    public void initPagerSize2Scroll() {
        // Jumps without animation, so the reset is immediate.
        scrollToPosition(0);
    }
}
