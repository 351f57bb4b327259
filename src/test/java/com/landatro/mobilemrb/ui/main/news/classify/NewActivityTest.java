/*
 * Drives the message screens against a local AppServer under Robolectric: the main shell's third
 * tab lists message categories, and NewActivity, opened from a category or with a title extra,
 * lists that category's messages. setUp swaps the main thread's uncaught-exception handler for one
 * that collects into crashes, starts the server and signs in. tearDown stops the server and puts
 * the old handler back. settle waits until a server route has been hit, then pumps the main looper
 * so the posted answers run, and fails on any collected crash.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.layOut;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.signIn;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hessian.jxzlyy.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.news.NewsAdapter;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mociremrb.common.CommonParams;
import com.landatro.mociremrb.net.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;
import appserver.Store;

/**
 * The main shell's message tab lists the categories; a category opens its messages in NewActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class NewActivityTest {

    /** What reaches the main thread's uncaught-exception handler: on a phone, the app's crash. */
    private final List<Throwable> crashes = new ArrayList<>();
    /**
     * The handler in place before setUp, restored by tearDown so later tests see the runner's own
     * handler.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions thrown on the main thread while the looper idles land in the list instead of
        // ending the run, so settle can report them with their stack traces.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        // Port 0 lets the server pick a free port.
        AppServer.start(0);
        signIn();
    }

    @After
    public void tearDown() {
        AppServer.stop();
        Thread.currentThread().setUncaughtExceptionHandler(handler);
    }

    /** Gives what the server's answer posts to the main thread a second to run, unless a crash comes first. */
    private void settle(CountDownLatch answered) throws InterruptedException {
        // The latch counts down inside the server route, so passing here confirms the request was
        // made before polling starts.
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        // Up to 50 rounds of 20 ms, about a second, each idling the main looper; the loop ends
        // early once a crash is recorded.
        for (int i = 0; i < 50 && crashes.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    private static View row(RecyclerView list, int position) {
        // Laying the list out first creates the row views; without it
        // findViewHolderForAdapterPosition returns null and reading itemView throws.
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void categoriesFailingAfterTheShellClosedAreDropped() throws Exception {
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        // Tab 2 is the message tab whose list holds the categories.
        MainActivity.mBottomBar.selectTab(2);
        final RecyclerView categories = shell.get().findViewById(R.id.rcv_news);
        waitUntil(() -> categories.getAdapter().getItemCount() > 0);
        Semaphore closed = new Semaphore(0);
        CountDownLatch reached = new CountDownLatch(1);
        // The category request signals that it arrived, then blocks its server thread until the
        // shell is gone, and only then fails.
        AppServer.current().route(ApiEndpoints.MESSAGE_LIST_API[0], r -> {
            reached.countDown();
            closed.acquireUninterruptibly();
            throw new IllegalStateException("server down");
        });
        // Pausing and resuming the shell asks for the categories again, which reaches the blocked
        // route.
        shell.pause().resume();
        assertTrue(reached.await(10, TimeUnit.SECONDS));
        // Destroying before releasing the route means the failure is delivered after the screen
        // closed; settle then expects no crash from it.
        shell.destroy();
        closed.release();
        // The latch has already counted down, so settle only pumps the looper and checks for
        // crashes.
        settle(reached);
    }

    @Test
    public void aReportWithoutExtrasOpensTheReports() {
        Store store = AppServer.current().store();
        // Moving this service to code 10041 and giving message m3 the same code with empty
        // extraParams makes m3 the one report this title lists.
        store.first("services", "serviceCode", "10075").addProperty("serviceCode", "10041");
        JsonObject report = store.first("messages", "messageId", "m3");
        report.addProperty("serviceCode", "10041");
        report.addProperty("extraParams", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewActivity.class).putExtra("messageTitle", "报告通知");
        NewActivity activity = Robolectric.buildActivity(NewActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv_news);
        // One row: the only message carrying the report service code.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ReactNativeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The click is expected to pick the reports page of the React Native screen through the
        // shared rnPage field.
        assertEquals("Scan_reports", CommonParams.rnPage);
    }

    @Test
    public void aBusinessErrorLeavesTheListQuiet() throws Exception {
        CountDownLatch answered = new CountDownLatch(1);
        AppServer.current().route(ApiEndpoints.PATIENT_NEWS_LIST[0], r -> {
            answered.countDown();
            // A business-level error code and message, rather than a thrown server fault.
            throw new AppServer.ApiError("1", "查询失败");
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewActivity.class).putExtra("messageTitle", "报告通知");
        ActivityController<NewActivity> screen = Robolectric.buildActivity(NewActivity.class, intent).setup();
        settle(answered);
        // The list stays empty, and settle found no crash.
        assertEquals(0, ((RecyclerView) screen.get().findViewById(R.id.rcv_news)).getAdapter().getItemCount());
        screen.destroy();
    }

    @Test
    public void selectAllThenUntickOneDeletesOnlyTheTicked() {
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shell.get();
        MainActivity.mBottomBar.selectTab(2);
        final RecyclerView categories = main.findViewById(R.id.rcv_news);
        waitUntil(() -> categories.getAdapter().getItemCount() > 0);
        BaseQuickAdapter<?, ?> classify = (BaseQuickAdapter<?, ?>) categories.getAdapter();
        int visits = 0;
        // Walks the categories to the visit-reminder title; if it is missing, getItem runs past
        // the list and the test fails there.
        while (!"就诊提醒".equals(((MessageVo) classify.getItem(visits)).getMessageTitle())) {
            visits++;
        }
        final int category = visits;
        // The seeded data has one unread message in this category.
        assertEquals("1", ((MessageVo) classify.getItem(category)).getNewCount());
        row(categories, category).performClick();
        // The row click started NewActivity; its intent is replayed to build that screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        NewActivity activity = Robolectric.buildActivity(NewActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv_news);
        final NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        // Two messages, m1 and m2, belong to this category.
        waitUntil(() -> adapter.getItemCount() == 2);
        assertEquals("就诊提醒", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // A long press switches the list into selection mode, showing the checkboxes.
        row(list, 0).performLongClick();
        // Select-all ticks both rows and unticking row 1 leaves only row 0 (m1) ticked, so delete
        // must drop m1 and keep m2.
        activity.findViewById(R.id.cb_select_all).performClick();
        row(list, 1).findViewById(R.id.cb_news_select).performClick();
        activity.findViewById(R.id.btn_delete).performClick();

        // The local list shrinks right away; the server deletion finishes later, hence the wait
        // below.
        assertEquals(1, adapter.getItemCount());
        assertEquals("m2", adapter.getItem(0).getMessageId());
        waitUntil(() -> AppServer.current().store().first("messages", "messageId", "m1") == null);
        assertNotNull(AppServer.current().store().first("messages", "messageId", "m2"));
        // back on the shell the categories refresh: the deleted unread message no longer counts
        shell.pause().resume();
        // The count goes from 1 to 0; the test assumes the refreshed list keeps the category at
        // the index found earlier.
        waitUntil(() -> "0".equals(((MessageVo) classify.getItem(category)).getNewCount()));
        shell.destroy();
    }
}
