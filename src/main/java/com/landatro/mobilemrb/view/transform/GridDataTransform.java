/*
 * Only forwards row and column to GridPageConfig, so both names behave the same.
 */
package com.landatro.mobilemrb.view.transform;

import com.landatro.mobilemrb.view.grid.GridPageConfig;

/**
 * 与 GridPageConfig 相同的分页宫格行列设置（游客首页用这个名字）
 */
public class GridDataTransform<T> extends GridPageConfig<T> {

    public GridDataTransform(int row, int column) {
        super(row, column);
    }
}
