/*
 * Feeds synthetic drags to a laid-out PullToRefreshListView with two items and records which
 * refresh callback fires. A pull from the end past the threshold starts one refresh, which blocks
 * further pulls until onRefreshComplete resets the state. Short pulls, pulls the wrong way and
 * DISABLED mode fire nothing.
 */
package com.dorredor.baseframe.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView view;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshListView(activity);
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        activity.setContentView(view);
        // Measured and laid out at a fixed 1080 by 1920, so the drag coordinates below fall inside
        // the view.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        // Records "down" or "up" per callback, so calls.toString shows the order, for example
        // "[up, up]".
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
    }

    /**
     * Four events 10 ms apart with x fixed at 10: down at fromY, a move halfway, a move to toY,
     * then up at toY.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent[] events = {
                MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0),
                MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0),
                MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0),
                MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0)};
        for (MotionEvent event : events) {
            view.dispatchTouchEvent(event);
        }
    }

    @Test
    public void pullUpPastTheThresholdLoadsTheNextPageOnceUntilComplete() {
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The finger moves up by 500 px, the direction that pulls from the end.
        drag(1500, 1000);
        assertEquals("[up]", calls.toString());
        assertTrue(view.isRefreshing());

        // A second pull while the first refresh is still running adds no callback.
        drag(1500, 1000);
        assertEquals("[up]", calls.toString());

        view.onRefreshComplete();
        // onRefreshComplete takes the view back to RESET, which lets the third pull fire again.
        assertEquals(PullToRefreshBase.State.RESET, view.getState());
        drag(1500, 1000);
        assertEquals("[up, up]", calls.toString());
    }

    @Test
    public void shortPullsWrongDirectionAndDisabledModeDoNothing() {
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // A pull of only 20 px, below the threshold.
        drag(1500, 1480);
        // The finger moves down, the wrong way for PULL_FROM_END.
        drag(1000, 1500);
        view.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(1500, 1000);
        assertTrue(calls.isEmpty());
        assertFalse(view.isRefreshing());
    }
}
