/*
 * Exercises the follow-up list screens against a local AppServer. FollowUpListActivity pages
 * discharge follow-ups by twenty, with a pull-up for more and a pull-down to refresh, while
 * FollowUpListForBJZLActivity shows its list whole. setUp signs in and adds 20 copies of the
 * seeded follow-up, 21 in all, so page 1 fills 20 rows and page 2 holds one. pullUp and pullDown
 * play the finger gestures, and answerPages lets a test step into the paged route to fail or hold
 * a page before the server answers.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.layOut;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.signIn;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.dorredor.baseframe.refresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.main.shijitan.bean.PatientFollowsVo;
import com.landatro.mociremrb.net.ApiEndpoints;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.IntConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import appserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FollowUpListActivityTest {

    @Before
    public void setUp() throws Exception {
        Store store = AppServer.start(0).store();
        signIn();
        // The seed's follow-up with an empty kind, the kind the paged route lists.
        JsonObject seed = store.where("follows", "kind", "").get(0);
        for (int i = 1; i <= 20; i++) {
            JsonObject f = seed.deepCopy();
            // Each copy gets its own param, p1 to p20, while the seed keeps its own.
            f.addProperty("param", "p" + i);
            store.table("follows").add(f);
        }
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private static int rows(ListView list) {
        // The adapter count includes the pull-to-refresh header and footer views, so they are
        // taken off to count data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The discharge follow-ups, once their first page is shown. */
    private static FollowUpListActivity firstPage() {
        FollowUpListActivity activity = Robolectric.buildActivity(FollowUpListActivity.class).setup().get();
        // The pull-to-refresh wrapper holds the ListView that carries the rows.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_expandableListview)).getRefreshableView();
        waitUntil(() -> rows(list) == 20);
        return activity;
    }

    /** A finger scrolls to the list's end, pulls it up and lets go. */
    private static void pullUp(PullToRefreshListView view) {
        layOut(view);
        // Selecting the last item puts the list at its end, which a pull-up needs; the second
        // layout applies the selection.
        view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
        layOut(view);
        long t = SystemClock.uptimeMillis();
        // Down at y 1500, then two moves to 1100 over 150 ms: a 400-pixel upward drag before the
        // finger lifts.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 1500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 1300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, 1100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 300, 1100, 0));
    }

    /** What the refresh layout does once a finger has pulled the list's top down (its animation doesn't run here). */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // The listener is private to SwipeRefreshLayout, so reflection reaches it and calls
        // onRefresh directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** From now on the server runs {@code before} with the page asked for, then answers the paged list. */
    private static void answerPages(IntConsumer before) {
        AppServer.current().route(ApiEndpoints.FOLLOW_UP_PAGE[0], r -> {
            // pageNo defaults to 1 when the request omits it, and the same value picks the page
            // answered below, with a default size of 20.
            before.accept(r.intOr("pageNo", 1));
            // Pages over the same empty-kind rows that setUp added to.
            return Store.page(AppServer.current().store().where("follows", "kind", ""), r.intOr("pageNo", 1), r.intOr("pageSize", 20));
        });
    }

    /**
     * Turns the checked InterruptedException into an unchecked one so the wait can run inside the
     * route lambda.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void pullUpLoadsTheNextPageAndARowOpensItsQuestionnaire() {
        FollowUpListActivity activity = firstPage();
        PullToRefreshListView view = activity.findViewById(R.id.ptr_expandableListview);
        final ListView list = view.getRefreshableView();
        pullUp(view);
        // The second page adds the single remaining follow-up.
        waitUntil(() -> rows(list) == 21);

        // The first data row sits after the header views; its seeded questionnaire param, service
        // code and patient id reach HtmlActivity as extras.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("q1", page.getStringExtra("param"));
        assertEquals("10090", page.getStringExtra("serviceCode"));
        assertEquals("u1001", page.getStringExtra("patientId"));
    }

    @Test
    public void aPullUpThatFailsCanBePulledAgain() {
        FollowUpListActivity activity = firstPage();
        PullToRefreshListView view = activity.findViewById(R.id.ptr_expandableListview);
        final ListView list = view.getRefreshableView();
        // The server fails (500) the next answer only.
        AtomicBoolean down = new AtomicBoolean(true);
        answerPages(page -> {
            // getAndSet clears the flag, so only the first request throws and later ones are
            // answered.
            if (down.getAndSet(false)) {
                throw new IllegalStateException("server error");
            }
        });
        pullUp(view);
        // Waits for the failed pull-up to leave its refreshing state before pulling again.
        waitUntil(() -> !view.isRefreshing());
        // The retry asks for page 2 again and adds its row.
        pullUp(view);
        waitUntil(() -> rows(list) == 21);
    }

    @Test
    public void aRefreshWhilePageTwoLoadsShowsPageOneOnly() throws Exception {
        FollowUpListActivity activity = firstPage();
        PullToRefreshListView view = activity.findViewById(R.id.ptr_expandableListview);
        final ListView list = view.getRefreshableView();
        // Page 2 is on its way when the list is pulled down; the server holds each page until let go.
        List<Integer> asked = new CopyOnWriteArrayList<>();
        CountDownLatch page1 = new CountDownLatch(1);
        CountDownLatch page2 = new CountDownLatch(1);
        answerPages(page -> {
            asked.add(page);
            // Page 2 waits on its own latch; every other page waits on page1.
            await(page == 2 ? page2 : page1);
        });
        pullUp(view);
        // Page 2 is now held on the server.
        waitUntil(() -> asked.contains(2));
        // The refresh asks for page 1, which is held too.
        pullDown(activity.findViewById(R.id.srf_home));
        // Page 2 answers after the refresh began, and its row must not be appended.
        page2.countDown();
        waitUntil(() -> !view.isRefreshing());
        // Page 1 is released only after the refreshing state ended; the list must show 20 rows,
        // not 21.
        page1.countDown();
        assertEquals(20, rows(list));
    }

    @Test
    public void aRowWithoutStateShowsNoBadgeInARecycledRow() {
        PatientFollowsVo timeout = new PatientFollowsVo();
        timeout.setQuestionnaireState("timeout");
        // Row 0 carries the timeout state and row 1 none.
        PatientFollowsAdapter adapter = new PatientFollowsAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(timeout, new PatientFollowsVo()));
        View row = adapter.getView(0, null, null);
        // Row 0's view is handed back as convertView for row 1, as a scrolling ListView does.
        adapter.getView(1, row, null);
        // The badge background set for the timeout state must be cleared when the reused view
        // shows a row without state.
        assertNull(row.findViewById(R.id.tv_status).getBackground());
    }

    @Test
    public void bjzlListShowsTheWholeListAndARowOpensItsScreeningPage() throws Exception {
        FollowUpListForBJZLActivity activity = Robolectric.buildActivity(FollowUpListForBJZLActivity.class).setup().get();
        PullToRefreshListView view = activity.findViewById(R.id.ptr_expandableListview);
        final ListView list = view.getRefreshableView();
        // The seeded list for this screen has one row, shown without paging.
        waitUntil(() -> rows(list) == 1);

        // A refresh empties the list; a finger on the row before the answer comes finds none.
        layOut(view);
        pullDown(activity.findViewById(R.id.srf_home));
        // Captured before the refresh answer, so the touches land where the row was.
        View row = list.getChildAt(list.getHeaderViewsCount());
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart, 10 pixels into the row: a tap while the refreshed list is still
        // empty.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, row.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, row.getTop() + 10, 0));
        // Waits for the refresh answer to refill the list before clicking its row.
        waitUntil(() -> rows(list) == 1);

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl");
        // 12 is the length of "?bizContent=", so biz is everything after it.
        String biz = url.substring(url.indexOf("?bizContent=") + 12);
        // The payload is Base64 of UTF-8 text that is itself URL-encoded JSON, so it is unwrapped
        // in that order.
        String json = URLDecoder.decode(new String(Base64.decode(biz, Base64.NO_WRAP), "utf-8"), "utf-8");
        assertEquals("v1", JSON.parseObject(json).getString("visitId"));
    }
}
