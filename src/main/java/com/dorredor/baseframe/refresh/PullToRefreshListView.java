/*
 * Supplies a ListView to the generic pull-to-refresh container and reports when the list sits at
 * either end, which decides whether a pull can begin. createRefreshableView builds the list with
 * the platform list id and one empty non-selectable header, setAdapter forwards to that list, and
 * the two readiness checks read its scroll position.
 */
package com.dorredor.baseframe.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新 / 上拉加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs passed in are not applied to this inner list.
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        // the list's own header row (position 0), as the item-click positions of its callers count it
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // A list with no rows counts as being at its top.
        if (list.getCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        // Ready only when position 0 is on screen and its view has not slid above the top padding;
        // with paddingTop 8, a first child whose top is 8 passes, and one at -5 does not.
        return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        // A list with no rows also counts as being at its bottom.
        if (count == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // Mirrors the top check: with height 800 and paddingBottom 10, the last child's bottom
        // must be 790 or less.
        return list.getLastVisiblePosition() == count - 1 && last != null
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
