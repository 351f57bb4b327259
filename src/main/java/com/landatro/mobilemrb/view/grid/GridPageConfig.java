/*
 * Passes a row and column count straight to the library's AbsRowDataTransform and adds nothing of
 * its own.
 */
package com.landatro.mobilemrb.view.grid;

import com.hhl.gridpagersnaphelper.transform.AbsRowDataTransform;

/**
 * 分页宫格的行列数：交给 GridPagerUtils 把数据排成按页横向的顺序并补齐空位
 */
public class GridPageConfig<T> extends AbsRowDataTransform<T> {

    public GridPageConfig(int row, int column) {
        super(row, column);
    }
}
