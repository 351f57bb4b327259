/*
 * Tests that NoticeListActivity fills its list from the local AppServer, and that tapping a row
 * starts NoticeDetailHtmlActivity, whose title view and WebView then show that notice. The second
 * test holds the server's lock so the notice request stays open. It destroys the screen during
 * that time and then checks that no adapter was ever attached. The server is started in
 * startServer and stopped in stopServer around each test.
 */
package com.landatro.mobilemrb.ui.main.home;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.layOut;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.ui.NoticeDetailHtmlActivity;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import appserver.AppServer;

/**
 * The notice list comes from the server; a notice opens its detail page, which shows its title and body.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start(0);
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    @Test
    public void listsNoticesAndOpensTheTappedOne() {
        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // The list fills asynchronously from the server's answer, so rows are touched only once
        // the adapter exists and holds exactly the one notice.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // getChildAt(0) needs laid-out child views, so the list is laid out before the click.
        layOut(list);
        list.getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeDetailHtmlActivity.class.getName(), next.getComponent().getClassName());
        // The notice travels as the string extra "data"; the check only requires its title to
        // appear somewhere in it.
        assertTrue(next.getStringExtra("data").contains("门诊时间调整"));
        // The detail screen is built from the captured intent, so it receives exactly what the
        // list would have passed.
        NoticeDetailHtmlActivity detail = Robolectric.buildActivity(NoticeDetailHtmlActivity.class, next).setup().get();
        assertEquals("门诊时间调整", ((TextView) detail.findViewById(R.id.tv_html_title)).getText().toString());
        // The body is read back from the last loadDataWithBaseURL call that the WebView shadow
        // recorded.
        assertEquals("节假日门诊时间调整为 8:00-12:00。",
                shadowOf((WebView) detail.findViewById(R.id.web_html)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void leavingBeforeTheAnswerCancelsTheRequest() {
        ActivityController<NoticeListActivity> screen;
        // the server answers under its lock: holding it keeps the notice request open
        synchronized (AppServer.current()) {
            screen = Robolectric.buildActivity(NoticeListActivity.class).setup();
            // Waiting for a running call in OkHttp's dispatcher makes the destroy below happen
            // while the request is in flight, not before it was sent.
            waitUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0);
            screen.destroy();
        }
        // After the lock is released the request can end; waiting for an entry under the OkGo log
        // tag gives it time to do so before the list is checked.
        waitUntil(() -> !ShadowLog.getLogsForTag("OkGo").isEmpty());
        // A null adapter shows the late answer was not bound to the destroyed screen.
        assertNull(((RecyclerView) screen.get().findViewById(R.id.recyclerView)).getAdapter());
    }
}
