/*
 * Stacks a header LoadingLayout, the content view from the subclass and a footer LoadingLayout
 * vertically. onInterceptTouchEvent watches each gesture. It takes the gesture over once the
 * finger passes the touch slop toward an edge that the mode allows and that the subclass reports
 * reached. onTouchEvent then shows that edge's hint area and switches between pull and release
 * states against a 60dp threshold. Releasing past the threshold enters REFRESHING and calls the
 * listener. Touches are ignored until onRefreshComplete resets the view.
 */
package com.dorredor.baseframe.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorredor.baseframe.refresh.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可下拉刷新 / 上拉加载的容器：头部提示区 + 内容 View + 尾部提示区。
 * 在内容顶部继续下拉（或底部继续上拉）超过阈值后松开即进入刷新状态并回调，
 * 刷新完成后调用 onRefreshComplete 复位
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Chooses which edges may start a pull. DISABLED stops the view from intercepting any touch.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * A drag moves between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Releasing in RELEASE_TO_REFRESH
     * gives REFRESHING. onRefreshComplete, or a short or cancelled drag, returns to RESET.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * Exactly one method is called per refresh, chosen by the edge that was pulled.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    /**
     * Vertical movement within this many pixels of the down point is not treated as a pull.
     */
    private final int mTouchSlop;
    /**
     * 60dp in pixels, truncated: density 2 gives 120 and density 1.5 gives 90.
     */
    private final int mTriggerDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    /**
     * Set when a drag is claimed. It then selects the distance sign, the hint area and the
     * listener method.
     */
    private boolean mPullingFromStart;
    private boolean mDragging;
    /**
     * The Y of ACTION_DOWN. Pull distance is measured from here, so the slop already travelled
     * counts toward the threshold.
     */
    private float mInitialY;
    private OnRefreshListener2<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = new LoadingLayout(context);
        mFooter = new LoadingLayout(context);
        // Runs from this constructor before any subclass constructor body, so the override must
        // not depend on subclass fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the content all the height the two hint areas leave.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both hint areas stay hidden until a drag makes one visible.
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容已滚动到顶部，可以开始下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 内容已滚动到底部，可以开始上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public State getState() {
        return mState;
    }

    public boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /**
     * The layouts are chosen once, when the proxy is built. Each setter then fans out to them:
     * (true, false) changes only the header.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final List<LoadingLayout> layouts = new ArrayList<>();
        if (includeStart) {
            layouts.add(mHeader);
        }
        if (includeEnd) {
            layouts.add(mFooter);
        }
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (LoadingLayout layout : layouts) {
                    layout.setLastUpdatedLabel(label);
                }
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                for (LoadingLayout layout : layouts) {
                    layout.setPullLabel(pullLabel);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (LoadingLayout layout : layouts) {
                    layout.setRefreshingLabel(refreshingLabel);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                for (LoadingLayout layout : layouts) {
                    layout.setReleaseLabel(releaseLabel);
                }
            }

            @Override
            public void setLoadingDrawable(Drawable drawable) {
                for (LoadingLayout layout : layouts) {
                    layout.setLoadingDrawable(drawable);
                }
            }
        };
    }

    /**
     * 刷新（加载）完成：隐藏提示区，回到初始状态
     */
    public void onRefreshComplete() {
        // Also reached from a short or cancelled drag. It calls pullToRefresh on both layouts,
        // just as a drag below the threshold does.
        mState = State.RESET;
        mDragging = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        mHeader.pullToRefresh();
        mFooter.pullToRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing or disabled, every touch goes to the content view.
        if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts unclaimed, from a fresh origin.
                mInitialY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved down.
                float dy = event.getY() - mInitialY;
                // A downward pull is checked first. With slop 8 at the top, dy 12 claims a start
                // pull. When neither edge is ready, the gesture stays with the content.
                if (dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()) {
                    mPullingFromStart = true;
                    mDragging = true;
                } else if (-dy > mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
                    mPullingFromStart = false;
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes over the rest of the gesture. Android then sends the child
        // ACTION_CANCEL.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a claimed drag, the event is left unconsumed.
        if (!mDragging) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Always positive in the pulled direction: a start pull with initial Y 100, now at
                // 250, gives 150. With a threshold of 120, that means RELEASE_TO_REFRESH.
                float distance = mPullingFromStart ? event.getY() - mInitialY : mInitialY - event.getY();
                LoadingLayout layout = mPullingFromStart ? mHeader : mFooter;
                // Dragging back past the starting point hides the hint area again.
                layout.setVisibility(distance > 0 ? VISIBLE : GONE);
                if (distance >= mTriggerDistance) {
                    mState = State.RELEASE_TO_REFRESH;
                    layout.releaseToRefresh();
                } else {
                    mState = State.PULL_TO_REFRESH;
                    layout.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Only a real lift past the threshold refreshes. CANCEL, or a lift short of the
                // threshold, resets instead.
                if (mState == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefreshing();
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                // Other actions during a claimed drag, such as extra pointers, are consumed so
                // that they do not reach the content.
                return true;
        }
    }

    private void startRefreshing() {
        // The state is set before the listener runs, so isRefreshing is already true inside the
        // callback. The hint area that was pulled stays visible.
        mState = State.REFRESHING;
        (mPullingFromStart ? mHeader : mFooter).refreshing();
        // With no listener set, the view stays in REFRESHING until onRefreshComplete is called.
        if (mOnRefreshListener != null) {
            if (mPullingFromStart) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }
}
