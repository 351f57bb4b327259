package com.landatro.mobilemrb.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dorredor.baseframe.utils.PreferenceHelper;
import com.google.gson.JsonObject;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.common.CommonParams;

import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import appserver.AppServer;

/**
 * Shared by the home tests: the signed-in seed user and waiting for the server's answers to reach the main thread.
 */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** The seed's user u1001 (two patients, visit records, messages) is signed in. */
    public static User signIn() {
        User user = new User();
        user.setUserId("u1001");
        user.setMobile("13800000001");
        user.setUserName("张三");
        user.setExitsPatient(true);
        MainApplication.setUser(user);
        com.dorredor.baseframe.utils.PreferenceHelper.getInstance().put("ticket", "ticket-u1001");
        return user;
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for the server's answer", condition.getAsBoolean());
    }

    /** Lays a view out at phone size so lists create their rows. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Smart triage (service 10024, tapped by {@code tap}) for the user's only patient, whose 15-digit ID number
     * says born January 1980: the birth month has passed, so the age it is given is this year less 1980.
     */
    public static void triageGetsTheAgeOfAnOldIdNumber(String userId, Activity host, Consumer<AisAppPubService> tap) {
        List<JsonObject> patients = AppServer.current().store().table("patients");
        JsonObject patient = patients.get(0);
        patients.clear();
        patients.add(patient);
        patient.addProperty("userId", userId);
        patient.addProperty("patientSn", "110101800115123");
        AisAppPubService triage = new AisAppPubService();
        triage.setServiceCode("10024");
        tap.accept(triage);
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(ReactNativeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10024", CommonParams.rnPage);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1980),
                PreferenceHelper.getInstance().getString("triageAge", ""));
    }
}
