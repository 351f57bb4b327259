package com.landatro.mobilemrb.ui.main.shijitan;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.layOut;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.signIn;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dorredor.baseframe.refresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.ui.HtmlActivity;

import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FollowUpListActivityTest {

    @Before
    public void setUp() throws Exception {
        Store store = AppServer.start(0).store();
        signIn();
        JsonObject seed = store.where("follows", "kind", "").get(0);
        for (int i = 1; i <= 20; i++) {
            JsonObject f = seed.deepCopy();
            f.addProperty("param", "p" + i);
            store.table("follows").add(f);
        }
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A finger pulls the list's end up and lets go. */
    private static void pullUp(PullToRefreshListView view) {
        layOut(view);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 1500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 1300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, 1100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 300, 1100, 0));
    }

    @Test
    public void pullUpLoadsTheNextPageAndARowOpensItsQuestionnaire() {
        FollowUpListActivity activity = Robolectric.buildActivity(FollowUpListActivity.class).setup().get();
        PullToRefreshListView view = activity.findViewById(R.id.ptr_expandableListview);
        final ListView list = view.getRefreshableView();
        waitUntil(() -> rows(list) == 20);
        layOut(view);
        list.setSelection(list.getCount() - 1);
        pullUp(view);
        waitUntil(() -> rows(list) == 21);

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("q1", page.getStringExtra("param"));
        assertEquals("10090", page.getStringExtra("serviceCode"));
        assertEquals("u1001", page.getStringExtra("patientId"));
    }

    @Test
    public void bjzlListShowsTheWholeListAndARowOpensItsScreeningPage() throws Exception {
        FollowUpListForBJZLActivity activity = Robolectric.buildActivity(FollowUpListForBJZLActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_expandableListview)).getRefreshableView();
        waitUntil(() -> rows(list) == 1);

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl");
        String biz = url.substring(url.indexOf("?bizContent=") + 12);
        String json = URLDecoder.decode(new String(Base64.decode(biz, Base64.NO_WRAP), "utf-8"), "utf-8");
        assertEquals("v1", JSON.parseObject(json).getString("visitId"));
    }
}
