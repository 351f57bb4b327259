// Stand-in for the grid pager snap helper (com.hhl, not served): a RecyclerView SnapHelper that settles a horizontal
// grid on whole pages of row x column items, one page per fling.
package com.hhl.gridpagersnaphelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class GridPagerSnapHelper extends SnapHelper {
    private int row = 1;
    private int column = 1;
    private RecyclerView recyclerView;

    public GridPagerSnapHelper setRow(int row) {
        this.row = row;
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        this.column = column;
        return this;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    private int pageWidth(RecyclerView.LayoutManager layoutManager) {
        View child = layoutManager.getChildAt(0);
        return child == null ? 0 : layoutManager.getDecoratedMeasuredWidth(child) * column;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        int page = layoutManager.getPosition(targetView) / (row * column);
        out[0] = page * pageWidth(layoutManager) - recyclerView.computeHorizontalScrollOffset();
        return out;
    }

    /** a view of the page nearest to the current scroll position */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        int width = pageWidth(layoutManager);
        if (width == 0) {
            return null;
        }
        int page = Math.round(recyclerView.computeHorizontalScrollOffset() / (float) width);
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (layoutManager.getPosition(child) / (row * column) == page) {
                return child;
            }
        }
        return layoutManager.getChildAt(0);
    }

    /** the first item of the page the fling goes to: the next page for a fling to the left, else this one */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int width = pageWidth(layoutManager);
        int count = layoutManager.getItemCount();
        if (width == 0 || count == 0) {
            return RecyclerView.NO_POSITION;
        }
        int page = recyclerView.computeHorizontalScrollOffset() / width + (velocityX > 0 ? 1 : 0);
        return Math.min(page * row * column, count - 1);
    }
}
