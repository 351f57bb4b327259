/*
 * Inherits all behaviour from ItemHomeRecordLayout, which keeps the inflated header children and
 * replaces added content. It adds no code of its own.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 首页通知公告栏目：标题栏里带“更多”（tv_more）
 */
public class ItemHomeNoticeLayout extends ItemHomeRecordLayout {

    public ItemHomeNoticeLayout(Context context) {
        super(context);
    }

    public ItemHomeNoticeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
