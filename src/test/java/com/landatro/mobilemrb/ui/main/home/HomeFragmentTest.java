/*
 * Drives the home tab inside a real MainActivity for the bj_hryy hospital, with a local AppServer
 * holding seed data that tests edit in place. setUp starts the server, signs in user u1001, picks
 * the hospital, builds a ReactApplicationContext that records JS calls, and builds the shell; it
 * then takes the HomeFragment from the shell's fragments. Tests change the server's tables or
 * routes, call updateHomepage, and use waitUntil until the view reflects the change. Panels are
 * read through contentList, and React Native emissions through emittedAll and emitted, which scan
 * the context's recorded calls. tearDown destroys the shell, which takes its pages off EventBus,
 * and then stops the server.
 */
package com.landatro.mobilemrb.ui.main.home;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.layOut;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.signIn;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonObject;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.business.BusinessConfig;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.shijitan.FollowUpListForBJZLActivity;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.common.CommonParams;
import com.landatro.mociremrb.net.ApiEndpoints;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab (HomeFragment in MainActivity, HomePresenter2 over HomePresenter) against the server replacement,
 * for a hospital that shows HomeFragment with notices, dynamic records and home messages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every call the native side makes into JS is recorded here and read back by emittedAll.
     */
    private ReactApplicationContext rn;
    private ActivityController<MainActivity> shell;
    private MainActivity host;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        AppServer.start(0);
        signIn();
        // The hospital is chosen before the shell is built, so the shell's creation sees this
        // configuration.
        BusinessConfig.getInstance().setHospital("bj_hryy");
        rn = new ReactApplicationContext(app);
        new MocireApp(rn);
        shell = Robolectric.buildActivity(MainActivity.class).setup();
        host = shell.get();
        // If several HomeFragment instances were present the last one would win; setUp only
        // requires that at least one exists.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        assertNotNull(home);
    }

    @After
    public void tearDown() {
        // the shell's pages leave EventBus, so a later test's pay results reach only its own page
        shell.destroy();
        AppServer.stop();
    }

    /**
     * Looks up views inside the home fragment's own view, so ids shared with other pages cannot
     * match.
     */
    private View find(int id) {
        return home.getView().findViewById(id);
    }

    /**
     * A panel's data list is its last child. Null is returned when that child is not a
     * RecyclerView, which the tests treat as the list not being shown, for example when its data
     * is missing.
     */
    private RecyclerView contentList(int panelId) {
        ViewGroup panel = (ViewGroup) find(panelId);
        View last = panel.getChildAt(panel.getChildCount() - 1);
        return last instanceof RecyclerView ? (RecyclerView) last : null;
    }

    /**
     * Each recorded call is an array whose first entry is the method, second the event name and
     * third the payload. Matches are kept in call order, so index 0 is the earliest emission.
     */
    private List<ReadableMap> emittedAll(String event) {
        List<ReadableMap> maps = new ArrayList<>();
        for (Object[] call : rn.getJSCalls()) {
            if ("emit".equals(call[0]) && event.equals(call[1])) {
                maps.add((ReadableMap) call[2]);
            }
        }
        return maps;
    }

    /**
     * Returns the earliest emission of the event, or null when there is none yet, which suits
     * waitUntil polling.
     */
    private ReadableMap emitted(String event) {
        List<ReadableMap> maps = emittedAll(event);
        return maps.isEmpty() ? null : maps.get(0);
    }

    @Test
    public void homePageShowsTheServersDataAndReloadsOnPull() {
        RecyclerView banner = (RecyclerView) find(R.id.rcv_banner);
        RecyclerView services = (RecyclerView) find(R.id.rcv_business);
        // Seed data gives two banner adverts and four services. Waiting for all four panels as
        // well ensures every request has been answered before anything is asserted.
        waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getItemCount() == 2
                && services.getAdapter() != null && services.getAdapter().getItemCount() == 4
                && contentList(R.id.layout_latest_record) != null && contentList(R.id.layout_orders) != null
                && contentList(R.id.layout_dynamic_record) != null && contentList(R.id.layout_notice) != null);

        assertEquals("张三", ((TextView) find(R.id.patient_name)).getText().toString());
        assertEquals(View.VISIBLE, find(R.id.ts_notice).getVisibility());
        assertEquals(2, contentList(R.id.layout_latest_record).getAdapter().getItemCount());
        assertEquals(1, contentList(R.id.layout_orders).getAdapter().getItemCount());
        assertEquals(1, contentList(R.id.layout_dynamic_record).getAdapter().getItemCount());

        // Removing one of the two adverts from the server's table and reloading must shrink the
        // banner from 2 to 1.
        AppServer.current().store().table("adverts").remove(0);
        home.updateHomepage();
        waitUntil(() -> banner.getAdapter().getItemCount() == 1);
    }

    /** With the network down, a second user's latest visits don't come from the first user's */
    @Test
    public void latestVisitsOfAnotherUserAreNotTheLastUsers() {
        waitUntil(() -> contentList(R.id.layout_latest_record) != null);
        // From here on the latest-visit request fails, so the new user's reload gets no visit
        // data.
        AppServer.current().route(ApiEndpoints.LATEST_VISIT_RECORD[0], r -> {
            throw new IllegalStateException("network down");
        });
        // signIn restores u1001's ticket and details, and the id is then changed so the new user
        // shares everything with the first except identity.
        User other = signIn();
        other.setUserId("u1002");
        MainApplication.setUser(other);

        home.updateHomepage();

        // The list u1001 loaded earlier has to disappear, not stay on screen, when the reload for
        // u1002 fails.
        waitUntil(() -> contentList(R.id.layout_latest_record) == null);
    }

    /** Smart triage gets the age from a 15-digit ID number */
    @Test
    public void tappingAServiceOpensItsTarget() {
        RecyclerView services = (RecyclerView) find(R.id.rcv_business);
        waitUntil(() -> services.getAdapter() != null && services.getAdapter().getItemCount() == 4);
        // Without a layout pass the RecyclerView creates no child rows, and getChildAt(1) would be
        // null.
        layOut(home.getView());

        // Index 1 is the second of the four services; its target is the follow-up list with
        // service code 10075.
        services.getChildAt(1).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FollowUpListForBJZLActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10075", next.getStringExtra("serviceCode"));

        // The helper leaves one patient for u1001 with a 15-digit ID number and taps service 10024
        // through the fragment's serviceClick.
        HomeTestSupport.triageGetsTheAgeOfAnOldIdNumber("u1001", host, home::serviceClick);
    }

    @Test
    public void userWithoutPatientsGetsTheAddCard() {
        waitUntil(() -> "张三".equals(((TextView) find(R.id.patient_name)).getText().toString()));
        // With the patients table empty, the reload leaves the user with no patient, so the
        // add-patient card takes the patient's place.
        AppServer.current().store().table("patients").clear();
        home.updateHomepage();
        waitUntil(() -> find(R.id.rl_add_patient).isShown());

        find(R.id.iv_add_patient).performClick();
        assertEquals(ReactNativeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // rnPage tells the React Native screen which page to open, here the card-binding page.
        assertEquals("bindCard", CommonParams.rnPage);
    }

    /** This hospital's orders go through the pay channel, whose stand-in answers unpaid */
    @Test
    public void channelPaymentsEndUnpaidAndTheResultIsReported() {
        waitUntil(() -> ((RecyclerView) find(R.id.rcv_business)).getAdapter() != null);

        // Sends the fragment a WeChat pay request for an order id, the same way an EventBus
        // message would.
        home.onEventChange(new MessageEvent("wxPayImxpai", "rx-order-2001"));
        // The result count is cumulative across both orders, hence at least 1 here and at least 2
        // after the second order.
        waitUntil(() -> confirmedUnpaid("rx-order-2001") && emittedAll("alipayResult_ios").size() >= 1);
        home.onEventChange(new MessageEvent("aliPayImxpai", "rx-order-2002"));
        waitUntil(() -> confirmedUnpaid("rx-order-2002") && emittedAll("alipayResult_ios").size() >= 2);

        // Each pay event created exactly one order on the server.
        assertEquals(2, AppServer.current().store().table("payOrders").size());
        // Channel ids are emitted in event order: the WeChat event gets 97 and the Alipay event
        // gets 98.
        assertEquals("97", emittedAll("payOrderChannelId").get(0).getString("payOrderChannelId"));
        assertEquals("98", emittedAll("payOrderChannelId").get(1).getString("payOrderChannelId"));
        // Every reported result is "0", matching the FAILED status each order received.
        for (ReadableMap result : emittedAll("alipayResult_ios")) {
            assertEquals("0", result.getString("result"));
        }
    }

    /** The server's order was marked by the app's confirmation of the channel's unpaid answer. */
    private static boolean confirmedUnpaid(String orderId) {
        // Looks up the first payOrders row with this request id, and returns false while no such
        // row exists yet.
        JsonObject order = AppServer.current().store().first("payOrders", "requestOrderId", orderId);
        return order != null && "FAILED".equals(order.get("status").getAsString())
                && "支付未完成".equals(order.get("receiveInfoApp").getAsString());
    }

    @Test
    public void deliveryLocationGoesToRn() {
        // Location permissions are granted first so the location request can succeed and receive
        // the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager hands this fix to location listeners and keeps it as the last
        // known position.
        shadowOf(manager).simulateLocation(fix);

        // The event goes through the default bus, which the home page is registered on while the
        // shell lives.
        EventBus.getDefault().post(new MessageEvent("PRESCRI_PTION_EXPRESS", ""));

        waitUntil(() -> emitted("getLocationInfo") != null);
        // The latitude reaches JS as the string "39.9", not as a number.
        assertEquals("39.9", emitted("getLocationInfo").getString("latitude"));
    }
}
