// Stand-in for the grid pager helper's data transform (com.hhl, not served): reorders a list so that a horizontal
// GridLayoutManager with `row` rows shows it page by page, row by row, `column` items per page row.
package com.hhl.gridpagersnaphelper.transform;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRowDataTransform<T> {
    protected final int row;
    protected final int column;

    public AbsRowDataTransform(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * The grid lays items out column by column (top to bottom, then right); the reading order is row by row within a
     * page. The last page is filled up with null items, so every page is whole.
     */
    public List<T> transform(List<T> data) {
        int pageSize = row * column;
        int pages = (data.size() + pageSize - 1) / pageSize;
        List<T> out = new ArrayList<>(pages * pageSize);
        for (int page = 0; page < pages; page++) {
            for (int c = 0; c < column; c++) {
                for (int r = 0; r < row; r++) {
                    int index = page * pageSize + r * column + c;
                    out.add(index < data.size() ? data.get(index) : null);
                }
            }
        }
        return out;
    }
}
