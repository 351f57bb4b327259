package com.landatro.mobilemrb.ui.main.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.User;

import java.util.function.BooleanSupplier;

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
}
