// Stand-in for the RecyclerView line page indicator (com.hhl, not served): a track with a bar that follows the
// horizontal scroll of a paged grid, one bar length per page.
package com.hhl.recyclerviewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinePageIndicator extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private int pageColumn = 1;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        barPaint.setColor(Color.parseColor("#4A90E2"));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                invalidate();
            }
        });
        invalidate();
    }

    /** columns of the grid that make one page */
    public void setPageColumn(int pageColumn) {
        this.pageColumn = Math.max(1, pageColumn);
        invalidate();
    }

    private int pageCount() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int rows = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() : 1;
        int columns = adapter == null ? 0 : (adapter.getItemCount() + rows - 1) / rows;
        return Math.max(1, (columns + pageColumn - 1) / pageColumn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, trackPaint);
        if (recyclerView == null) {
            return;
        }
        float barWidth = getWidth() / (float) pageCount();
        int range = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
        float fraction = range <= 0 ? 0 : recyclerView.computeHorizontalScrollOffset() / (float) range;
        float left = (getWidth() - barWidth) * Math.min(1f, Math.max(0f, fraction));
        canvas.drawRoundRect(left, 0, left + barWidth, getHeight(), radius, radius, barPaint);
    }
}
