/*
 * Shows a vertical, centered hint block made of an icon, a state label and an optional secondary
 * label. The label setters store the text for each state, while pullToRefresh, releaseToRefresh
 * and refreshing choose which stored text the main label shows. The secondary label and the icon
 * hide themselves when given empty text or a null drawable.
 */
package com.dorredor.baseframe.refresh.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorredor.baseframe.refresh.ILoadingLayout;

/**
 * 列表头部或尾部的提示区：图标、状态文字（拉动 / 松开 / 刷新中）与说明文字
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ImageView mImage;
    private final TextView mLabel;
    private final TextView mSubLabel;
    /**
     * The three state texts are kept in fields so that each state method can reapply them at any
     * time.
     */
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mRefreshingLabel = "正在刷新...";
    private CharSequence mReleaseLabel = "放开以刷新";

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Twelve dp of vertical padding converted to pixels; at density 2 this gives 24.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mImage = new ImageView(context);
        mLabel = new TextView(context);
        mSubLabel = new TextView(context);
        // The secondary label stays hidden until setLastUpdatedLabel receives non-empty text.
        mSubLabel.setVisibility(GONE);
        addView(mImage);
        addView(mLabel);
        addView(mSubLabel);
        // Starts in the pull state, so the main label is never blank after construction.
        pullToRefresh();
    }

    public void pullToRefresh() {
        mLabel.setText(mPullLabel);
    }

    public void releaseToRefresh() {
        mLabel.setText(mReleaseLabel);
    }

    public void refreshing() {
        mLabel.setText(mRefreshingLabel);
    }

    public CharSequence getLabel() {
        return mLabel.getText();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        // Both null and "" hide the view, so its blank line takes no space.
        mSubLabel.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        // Applies at once, which also switches the visible label back to the pull text whatever
        // state was showing.
        pullToRefresh();
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        // Only stored; it appears on the next refreshing() call. setReleaseLabel behaves the same
        // way with releaseToRefresh().
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
        mImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }
}
