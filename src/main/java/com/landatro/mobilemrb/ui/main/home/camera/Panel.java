/*
 * Works as a simple drawer on a LinearLayout. After inflation the first child acts as a handle
 * that toggles the second child's visibility, and the second starts hidden. setExpanded is the one
 * path for changes, from a handle tap or from callers, and it notifies PanelListener.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 预览抽屉：第一个子View是把手，点击展开/收起第二个子View（内容）
 */
public class Panel extends LinearLayout {

    /**
     * Starts false, matching the content child hidden in onFinishInflate.
     */
    private boolean mExpanded;
    private PanelListener mPanelListener;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must give at least two children; handle is child 0, content is child 1.
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!mExpanded, true);
            }
        });
        getChildAt(1).setVisibility(GONE);
    }

    public void setOnPanelListener(PanelListener panelListener) {
        mPanelListener = panelListener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * The listener fires on every call, even when the state is unchanged.
     */
    public void setExpanded(boolean expanded, boolean animate) {
        mExpanded = expanded;
        getChildAt(1).setVisibility(expanded ? VISIBLE : GONE);
        if (mPanelListener != null) {
            if (expanded) {
                mPanelListener.onPanelOpened(this);
            } else {
                mPanelListener.onPanelClosed(this);
            }
        }
    }

    public interface PanelListener {
        void onPanelOpened(Panel panel);

        void onPanelClosed(Panel panel);
    }
}
