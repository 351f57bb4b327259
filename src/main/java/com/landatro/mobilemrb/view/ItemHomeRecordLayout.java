/*
 * A vertical LinearLayout that keeps the children inflated from XML as a fixed header and lets
 * addContentView replace whatever follows them.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 首页的一个栏目：布局里写好的子视图（标题栏）保留，addContentView 放入的内容每次替换上一次的
 */
public class ItemHomeRecordLayout extends LinearLayout {

    private int headerCount;

    public ItemHomeRecordLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ItemHomeRecordLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Counts the XML children once, after inflation ends. If the layout is created in code,
        // this stays 0 and every child counts as content.
        headerCount = getChildCount();
    }

    public void addContentView(View content) {
        if (getChildCount() > headerCount) {
            // With 2 header views and 3 later children, this removes 3 views from index 2 before
            // adding the new one.
            removeViews(headerCount, getChildCount() - headerCount);
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
