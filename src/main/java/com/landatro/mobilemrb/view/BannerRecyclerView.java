/*
 * Auto-advances a paged RecyclerView. turnPage finds the page that snapHelper treats as current,
 * scrolls to the next one with wraparound, and reschedules itself on a main-thread handler.
 * bindSnapHelper must be called to start the cycle, and detaching stops it.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 首页轮播：与 PagerSnapHelper 配合，每隔固定秒数翻到下一页，最后一页之后回到第一页
 */
public class BannerRecyclerView extends RecyclerView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerSnapHelper snapHelper;
    private long intervalMillis;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            Adapter adapter = getAdapter();
            LayoutManager manager = getLayoutManager();
            if (adapter != null && manager != null && adapter.getItemCount() > 1) {
                View current = snapHelper.findSnapView(manager);
                // With no snap view, the current page counts as 0, so the next scroll goes to
                // position 1.
                int position = current == null ? 0 : manager.getPosition(current);
                // With 3 items, position 2 scrolls to (2+1)%3 = 0, back to the first page.
                smoothScrollToPosition((position + 1) % adapter.getItemCount());
            }
            // Reschedules even with one item or no adapter, so pages start turning once enough
            // items arrive.
            handler.postDelayed(this, intervalMillis);
        }
    };

    public BannerRecyclerView(Context context) {
        super(context);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param seconds 翻页间隔（秒）
     */
    public void bindSnapHelper(PagerSnapHelper snapHelper, long seconds) {
        this.snapHelper = snapHelper;
        // For example, 5 seconds becomes 5000 ms.
        this.intervalMillis = seconds * 1000L;
        // Removes any pending run first, so binding twice never stacks two timers.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, intervalMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler no longer scrolls a detached list. Reattaching does not
        // restart it; bindSnapHelper must be called again.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
