/*
 * Tests NewsFragment, placed into a MainActivity shell, against the local AppServer. setUp seeds
 * the store with 22 copies of message m1 on top of the seed data. Tests cover paging, marking a
 * message read, deleting several, opening a message's service after the app services have loaded,
 * business errors, and a page that arrives after the shell was destroyed. setUp records uncaught
 * exceptions in crashes, and tearDown restores the old handler, destroys the shell if it is still
 * alive and stops the server. Each test must assign shell, because tearDown reads it.
 */
package com.landatro.mobilemrb.ui.main.news;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.layOut;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.signIn;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mociremrb.common.CommonParams;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.store.AppConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;
import appserver.Store;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * The server's data, edited directly to set up cases and read back to check what the app
     * changed.
     */
    private Store store;

    private ActivityController<MainActivity> shell;

    /** What reaches the main thread's uncaught-exception handler: on a phone, the app's crash. */
    private final List<Throwable> crashes = new ArrayList<>();
    /**
     * The handler that was in place before setUp, kept so tearDown can put it back.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        store = AppServer.start(0).store();
        signIn();
        // 22 copies n1 to n22 with distinct times; %02d pads the minute, so i = 5 gives "08:05".
        for (int i = 1; i <= 22; i++) {
            JsonObject m = store.first("messages", "messageId", "m1").deepCopy();
            m.addProperty("messageId", "n" + i);
            m.addProperty("createTime", String.format("2026-12-01 08:%02d", i));
            store.table("messages").add(m);
        }
    }

    @After
    public void tearDown() {
        // Some tests destroy the shell themselves, so it is destroyed here only if still alive.
        if (!shell.get().isDestroyed()) {
            shell.destroy();
        }
        AppServer.stop();
        Thread.currentThread().setUncaughtExceptionHandler(handler);
    }

    private NewsFragment openNews() {
        shell = Robolectric.buildActivity(MainActivity.class).setup();
        NewsFragment news = new NewsFragment();
        shell.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        return news;
    }

    private static View row(RecyclerView list, int position) {
        // A row has a view holder only once it is scrolled into range and laid out; otherwise the
        // lookup returns null.
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drag that stops at the end of the list. */
    private static void dragToEnd(RecyclerView list) {
        // Scrolls to the last item, drags up from y 1500 to 900, holds still for 2 seconds so no
        // fling is left, then releases; the tests rely on this drag to load the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(list);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 500, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2010, MotionEvent.ACTION_UP, 500, 900, 0));
    }

    @Test
    public void pagesThroughMessagesMarksReadAndDeletesTheChosen() {
        shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shell.get();
        NewsFragment news = new NewsFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        final RecyclerView list = news.getView().findViewById(R.id.rcv_news);
        final NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        // The first page holds 20 messages.
        waitUntil(() -> adapter.getItemCount() == 20);
        dragToEnd(list);
        // The second page brings the rest: 25 in total means the seed data holds 3 messages
        // besides the 22 copies.
        waitUntil(() -> adapter.getItemCount() == 25);

        assertEquals("m1", adapter.getItem(0).getMessageId());
        row(list, 0).performClick();
        // Opening m1 must mark it read on the server, with isRead set to "1".
        waitUntil(() -> "1".equals(store.first("messages", "messageId", "m1").get("isRead").getAsString()));

        // The long press opens selection without selecting row 0: after rows 1 and 2 are ticked
        // and deleted, 25 − 2 = 23 remain and m1 is still in the store.
        row(list, 0).performLongClick();
        row(list, 1).findViewById(R.id.cb_news_select).performClick();
        row(list, 2).findViewById(R.id.cb_news_select).performClick();
        news.getView().findViewById(R.id.btn_delete).performClick();
        // The adapter drops the rows at once; the server side is checked afterwards by polling.
        assertEquals(23, adapter.getItemCount());
        waitUntil(() -> store.first("messages", "messageId", "m2") == null && store.first("messages", "messageId", "m3") == null);
        assertNotNull(store.first("messages", "messageId", "m1"));
    }

    @Test
    public void aMessageOpensItsServiceOnceTheHomePageHasLoaded() {
        // Services 10148 and 10041 are copied from 10075, so both exist among the services the app
        // loads.
        JsonObject inPay = store.first("services", "serviceCode", "10075").deepCopy();
        inPay.addProperty("serviceCode", "10148");
        store.table("services").add(inPay);
        JsonObject report = store.first("services", "serviceCode", "10075").deepCopy();
        report.addProperty("serviceCode", "10041");
        store.table("services").add(report);
        // A message for service 10041 with an empty extraParams string, to compare with one
        // carrying "{}".
        JsonObject noExtras = store.first("messages", "messageId", "m1").deepCopy();
        noExtras.addProperty("messageId", "r1");
        noExtras.addProperty("serviceCode", "10041");
        noExtras.addProperty("extraParams", "");
        noExtras.addProperty("createTime", "2026-12-10 08:00");
        store.table("messages").add(noExtras);
        shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shell.get();
        NewsFragment news = new NewsFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        RecyclerView list = news.getView().findViewById(R.id.rcv_news);
        // The wait also needs the app services to be loaded, since the test's claim is that the
        // message opens its service once they have loaded.
        waitUntil(() -> list.getAdapter().getItemCount() == 20 && !AppConfigStore.getInstance().getAppServices().isEmpty());

        // Confirms row 2 is the 10148 message before clicking it.
        assertEquals("10148", ((NewsAdapter) list.getAdapter()).getItem(2).getServiceCode());
        row(list, 2).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ReactNativeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10148", CommonParams.rnPage);

        // a report message without extra parameters opens the reports as one with "{}" does
        row(list, 3).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ReactNativeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Scan_reports", CommonParams.rnPage);
    }

    @Test
    public void businessErrorsNeitherCrashNorReportNewMessages() {
        // Both the news-list and supplement routes throw ApiError with code "1" and a message,
        // which makes them business errors rather than network failures.
        AppServer.current().route(ApiEndpoints.NEWS_LIST[0], r -> {
            throw new AppServer.ApiError("1", "查询失败");
        });
        AppServer.current().route(ApiEndpoints.SUPPLEMENT_OFFLINE[0], r -> {
            throw new AppServer.ApiError("1", "查询失败");
        });
        NewsFragment news = openNews();
        // Tapping the latest-news view triggers the supplement request, which fails.
        news.getView().findViewById(R.id.tv_lastnews).performClick();
        waitUntil(() -> "暂未获取到最新信息，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The failed list request leaves the adapter empty, and crashes must stay empty too.
        assertEquals(0, ((RecyclerView) news.getView().findViewById(R.id.rcv_news)).getAdapter().getItemCount());
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void aPageArrivingAfterTheShellClosedIsDropped() throws Exception {
        NewsFragment news = openNews();
        RecyclerView list = news.getView().findViewById(R.id.rcv_news);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // The latch tells the test that the page request reached the server; the semaphore holds
        // back the answer until the shell is gone.
        CountDownLatch reached = new CountDownLatch(1);
        Semaphore closed = new Semaphore(0);
        AppServer.current().route(ApiEndpoints.NEWS_LIST[0], r -> {
            reached.countDown();
            closed.acquireUninterruptibly();
            // The held answer is an empty JSON object.
            return new JsonObject();
        });
        dragToEnd(list);
        assertTrue(reached.await(10, TimeUnit.SECONDS));
        // The shell is destroyed before the answer is released, so the page arrives for a closed
        // screen.
        shell.destroy();
        closed.release();
        // Up to 50 rounds of 20 ms, about one second, idling the main looper so the late callback
        // runs; the loop stops early on the first crash.
        for (int i = 0; i < 50 && crashes.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
