/*
 * Wraps one centered, padded grey TextView in a FrameLayout, and callers set its text through
 * setHint.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hessian.jxzlyy.R;

/**
 * 栏目无数据或加载失败时的提示
 */
public class PlaceholderLayout extends FrameLayout {

    private final TextView hintView;

    public PlaceholderLayout(Context context) {
        super(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(context.getResources().getColor(R.color.gray));
        hintView.setPadding(padding, padding, padding, padding);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns this so creation and text can be chained, e.g. new
     * PlaceholderLayout(ctx).setHint(msg) passed straight to addView.
     */
    public PlaceholderLayout setHint(String hint) {
        hintView.setText(hint);
        return this;
    }
}
