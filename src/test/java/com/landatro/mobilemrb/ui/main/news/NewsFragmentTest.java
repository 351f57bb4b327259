package com.landatro.mobilemrb.ui.main.news;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.layOut;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.signIn;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mociremrb.common.CommonParams;
import com.landatro.mociremrb.store.AppConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;
import appserver.Store;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    private Store store;

    private ActivityController<MainActivity> shell;

    @Before
    public void setUp() throws Exception {
        store = AppServer.start(0).store();
        signIn();
        for (int i = 1; i <= 22; i++) {
            JsonObject m = store.first("messages", "messageId", "m1").deepCopy();
            m.addProperty("messageId", "n" + i);
            m.addProperty("createTime", String.format("2026-12-01 08:%02d", i));
            store.table("messages").add(m);
        }
    }

    @After
    public void tearDown() {
        shell.destroy();
        AppServer.stop();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drag that stops at the end of the list. */
    private static void dragToEnd(RecyclerView list) {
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
        waitUntil(() -> adapter.getItemCount() == 20);
        dragToEnd(list);
        waitUntil(() -> adapter.getItemCount() == 25);

        assertEquals("m1", adapter.getItem(0).getMessageId());
        row(list, 0).performClick();
        waitUntil(() -> "1".equals(store.first("messages", "messageId", "m1").get("isRead").getAsString()));

        row(list, 0).performLongClick();
        row(list, 1).findViewById(R.id.cb_news_select).performClick();
        row(list, 2).findViewById(R.id.cb_news_select).performClick();
        news.getView().findViewById(R.id.btn_delete).performClick();
        assertEquals(23, adapter.getItemCount());
        waitUntil(() -> store.first("messages", "messageId", "m2") == null && store.first("messages", "messageId", "m3") == null);
        assertNotNull(store.first("messages", "messageId", "m1"));
    }

    @Test
    public void aMessageOpensItsServiceOnceTheHomePageHasLoaded() {
        JsonObject inPay = store.first("services", "serviceCode", "10075").deepCopy();
        inPay.addProperty("serviceCode", "10148");
        store.table("services").add(inPay);
        shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shell.get();
        NewsFragment news = new NewsFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        RecyclerView list = news.getView().findViewById(R.id.rcv_news);
        waitUntil(() -> list.getAdapter().getItemCount() == 20 && !AppConfigStore.getInstance().getAppServices().isEmpty());

        assertEquals("10148", ((NewsAdapter) list.getAdapter()).getItem(2).getServiceCode());
        row(list, 2).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ReactNativeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10148", CommonParams.rnPage);
    }
}
