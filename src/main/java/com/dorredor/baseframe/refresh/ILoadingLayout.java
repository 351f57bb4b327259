/*
 * Setters for the texts and icon of the pull hint areas. The base view's proxy forwards each call
 * to the header, the footer or both.
 */
package com.dorredor.baseframe.refresh;

import android.graphics.drawable.Drawable;

/**
 * 下拉/上拉提示区的文字与图标
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setLoadingDrawable(Drawable drawable);
}
