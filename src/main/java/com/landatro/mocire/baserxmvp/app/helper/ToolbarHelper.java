/*
 * Looks up the title and back views once, at construction, so the helper must be created after
 * setContentView. A back tap calls the listener set at that moment, if there is one.
 */
package com.landatro.mocire.baserxmvp.app.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hessian.jxzlyy.R;

/**
 * 标题栏：布局中 iv_back 为返回键（默认关闭页面），tv_title 为标题
 */
public class ToolbarHelper {

    public interface OnBackClickListener {
        void onBackClick();
    }

    private final Activity mActivity;
    private final TextView mTvTitle;
    private OnBackClickListener mOnBackClickListener;

    public ToolbarHelper(Activity activity) {
        mActivity = activity;
        mTvTitle = activity.findViewById(R.id.tv_title);
        View back = activity.findViewById(R.id.iv_back);
        // Either view may be missing from the layout: a missing back view is never wired, and a
        // missing title makes setTitle do nothing.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBackClickListener != null) {
                        mOnBackClickListener.onBackClick();
                    } else {
                        mActivity.finish();
                    }
                }
            });
        }
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * Can be set after construction, because the click handler reads the field on each tap;
     * passing null restores finishing the activity.
     */
    public void setOnBackClickListener(OnBackClickListener listener) {
        mOnBackClickListener = listener;
    }
}
