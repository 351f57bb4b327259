/*
 * Checks SelectHospitalActivity against a local AppServer seeded with two hospitals offering the
 * nurse service. The list pages by twenty as the user stops at its bottom, and a tap hands the
 * hospital to the React Native nurse screen. Rows for hospitals with the service closed must lack
 * the colour background even when row views are reused. Each test starts the server on a free port
 * and stops it afterwards.
 */
package com.landatro.mobilemrb.ui.main.selectHospital;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.layOut;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mociremrb.common.CommonParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import appserver.AppServer;

/**
 * The hospitals offering a service are listed from the server; a tap opens the RN nurse service for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectHospitalActivityTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start(0);
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /**
     * The serviceCode extra selects which hospitals the list asks the server for.
     */
    private static SelectHospitalActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectHospitalActivity.class)
                .putExtra("serviceCode", "NurseService");
        return Robolectric.buildActivity(SelectHospitalActivity.class, intent).setup().get();
    }

    /** n more hospitals offering the service, after the seed's two */
    private static void addHospitals(int n) {
        for (int i = 0; i < n; i++) {
            // Copying H0002 keeps its service fields, so each copy is listed; only hospitalNo
            // changes, to H10, H11 and so on.
            JsonObject hospital = AppServer.current().store().first("hospitals", "hospitalNo", "H0002").deepCopy();
            hospital.addProperty("hospitalNo", "H1" + i);
            AppServer.current().store().table("hospitals").add(hospital);
        }
    }

    /** the user scrolls to the last row and stops there */
    private static void stopAtTheBottom(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(list);
        // A one-pixel smooth scroll followed by stopScroll takes the list from scrolling back to
        // idle, as a finger letting go would.
        list.smoothScrollBy(0, 1);
        list.stopScroll();
    }

    @Test
    public void listsHospitalsOfTheServiceAndOpensNurseService() {
        SelectHospitalActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rcv_news);

        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);
        // Child 1 is the second seeded hospital, H0002.
        list.getChildAt(1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReactNativeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NurseService", CommonParams.rnPage);
        // The chosen hospital number is handed over in a static field of ReactNativeActivity.
        assertEquals("H0002", ReactNativeActivity.nurseServiceHospitalNo);
    }

    @Test
    public void theBottomLoadsTheNextPageOnceAndAgainAfterAFailure() throws Exception {
        // 42 hospitals in all; the first page shows 20.
        addHospitals(40);
        RecyclerView list = open().findViewById(R.id.rcv_news);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);

        // With the server down the page-2 request fails; the wait ends once the subscriber logs
        // the error.
        AppServer.stop();
        stopAtTheBottom(list);
        waitUntil(() -> !ShadowLog.getLogsForTag("ObserverSubscriber").isEmpty());
        AppServer.start(0);
        // The restarted server holds only the seed again, so the extra hospitals are added anew
        // before retrying.
        addHospitals(40);
        stopAtTheBottom(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 40);

        // Two more stops at the bottom should load page 3 once: the 40 shown plus the 2 left make
        // 42.
        stopAtTheBottom(list);
        stopAtTheBottom(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 42);
    }

    @Test
    public void reusedRowsShowEnabledHospitalsAsAvailable() {
        // H0001 keeps its row but with the service off; 18 copies bring the list to one page of
        // 20.
        AppServer.current().store().first("hospitals", "hospitalNo", "H0001").addProperty("isOpenService", "0");
        addHospitals(18);
        RecyclerView list = open().findViewById(R.id.rcv_news);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // A 300-pixel-tall list shows only a few rows, so the 20 scroll steps recycle row views
        // across positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);

        for (int step = 0; step < 20; step++) {
            list.scrollBy(0, 60);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Only position 0, the disabled H0001, may lack a ColorDrawable background; a
                // reused view must show it again for enabled rows.
                assertEquals(list.getChildAdapterPosition(row) > 0, row.getBackground() instanceof ColorDrawable);
            }
        }
    }
}
