/*
 * Tests HomeRevisionFragment as MainActivity hosts it. The first test finds the fragment among the
 * shell's fragments and feeds it a model-change result that chooses the simple model. It then
 * checks the stored preference, the mode label, and that services are shown in the simple grid.
 * The second test runs against the local AppServer: an Alipay event must leave a FAILED pay order
 * on the server and send a result of "0" to React Native. It also checks smart triage through the
 * shared HomeTestSupport check.
 */
package com.landatro.mobilemrb.ui.main.home.jxzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.signIn;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorredor.baseframe.utils.PreferenceHelper;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonObject;
import com.landatro.mobilemrb.common.business.BusinessConfig;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.home.HomeTestSupport;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.User;
import com.hessian.jxzlyy.R;
import com.landatro.mociremrb.bean.AisAppPubService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeRevisionFragmentTest {

    /** 本院首页（MainActivity 中）切换到爱心模式：服务改用简易宫格 */
    @Test
    public void simpleModelShowsServicesInSimpleGrid() {
        User user = new User();
        user.setUserId("u1");
        // A user is set directly, without a server, before the shell is built.
        MainApplication.setUser(user);
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = shell.get();
        HomeRevisionFragment fragment = null;
        // All fragments are scanned and the last HomeRevisionFragment found is kept; this test
        // needs one to be present.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeRevisionFragment) {
                fragment = (HomeRevisionFragment) f;
            }
        }

        // RESULT_OK with CHOOSE_NORMAL_MODEL false chooses the simple model rather than the normal
        // one.
        fragment.onActivityResult(HomeRevisionFragment.REQUEST_CODE_CHANGE_MODEL, Activity.RESULT_OK,
                new Intent().putExtra(HomeRevisionFragment.CHOOSE_NORMAL_MODEL, false));
        // The choice is stored as true; reading with a default of false means a missing key would
        // fail this check.
        assertTrue(PreferenceHelper.getInstance().getBoolean("jxzlyycurrentViewModel", false));
        assertEquals(activity.getString(R.string.txt_home_simple_model), fragment.mCtvChangeModel.getText().toString());

        // In simple mode, two services with status "1" fill the simple grid with two items, and
        // the detailed services view is hidden.
        fragment.updateAppSer(Arrays.asList(service("10024", "预约挂号"), service("10068", "门诊缴费")));
        assertEquals(View.GONE, fragment.servicesDetail.getVisibility());
        assertEquals(View.VISIBLE, fragment.mRcvBusiness.getVisibility());
        assertEquals(2, fragment.mRcvBusiness.getAdapter().getItemCount());
        shell.destroy();
    }

    /**
     * On this hospital WeChat pays directly, Alipay goes through the pay channel, whose stand-in answers unpaid;
     * smart triage gets the age from a 15-digit ID number
     */
    @Test
    public void alipayEndsUnpaidAndTriageGetsTheAgeFromTheIdNumber() throws Exception {
        // The server is started inside this test, and the finally block stops it even if a check
        // fails.
        AppServer.start(0);
        try {
            signIn();
            // The hospital is set before the shell is built.
            BusinessConfig.getInstance().setHospital("jxzlyy");
            ReactApplicationContext rn = new ReactApplicationContext(RuntimeEnvironment.getApplication());
            // MocireApp is built on this context, so the calls the app sends to JS can be read
            // back from rn.
            new MocireApp(rn);
            ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
            // The first fragment of the shell is taken as the home fragment.
            HomeRevisionFragment home = (HomeRevisionFragment) shell.get().getSupportFragmentManager().getFragments().get(0);

            // The event carries the request order id that the server's payOrders row is later
            // looked up by.
            home.onEventChange(new MessageEvent("aliPayImxpai", "rx-order-2002"));

            // The server must record this order with status FAILED, checked by polling its store.
            waitUntil(() -> {
                JsonObject order = AppServer.current().store().first("payOrders", "requestOrderId", "rx-order-2002");
                return order != null && "FAILED".equals(order.get("status").getAsString());
            });
            // React Native must also receive alipayResult_ios with a result of "0".
            waitUntil(() -> rn.getJSCalls().stream().anyMatch(call -> "alipayResult_ios".equals(call[1])
                    && "0".equals(((ReadableMap) call[2]).getString("result"))));

            // Shared check with user u1001, where a service click goes through this fragment's
            // serviceClick.
            HomeTestSupport.triageGetsTheAgeOfAnOldIdNumber("u1001", shell.get(), s -> home.serviceClick(s, shell.get()));
            shell.destroy();
        } finally {
            AppServer.stop();
        }
    }

    /**
     * Builds a service with code, name and status "1", the fields the grid test needs.
     */
    private static AisAppPubService service(String code, String name) {
        AisAppPubService service = new AisAppPubService();
        service.setServiceCode(code);
        service.setServiceName(name);
        service.setStatus("1");
        return service;
    }
}
