/*
 * Drives the splash screen through its three launch paths, clearing the shared preference store
 * and signed-in user before each test so every test starts as a first launch. A fresh store makes
 * the splash show its consent dialog, and the agree or refuse button decides between opening login
 * and closing. Preloading the consent flag, a ticket and a user skips the dialog and sends the
 * splash to the main shell.
 */
package com.landatro.mobilemrb.ui.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dorredor.baseframe.utils.PreferenceHelper;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mociremrb.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The splash asks for consent on the first run, then opens login without a ticket and the main shell with one.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    @Before
    public void firstRun() {
        // the preference store and the user outlive a test in this JVM
        PreferenceHelper.getInstance().clear();
        MainApplication.setUser(null);
    }

    @Test
    public void firstRunAgreementIsKeptAndLoginOpens() {
        // setup() takes the activity through create, start and resume, so the first-run dialog is
        // already showing when it returns.
        FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Agreeing both records consent and moves on, as the next two checks show.
        dialog.findViewById(R.id.ensure).performClick();

        // This key and value are what keptTicketOpensTheMainShell preloads to get past the dialog.
        assertEquals("1", PreferenceHelper.getInstance().getString("PrivacyPolicy", ""));
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusingLeavesTheApp() {
        FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();

        // Refusing finishes the splash and starts nothing.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void keptTicketOpensTheMainShell() {
        // With consent already stored, no dialog blocks the way to the ticket check.
        PreferenceHelper.getInstance().put("PrivacyPolicy", "1");
        PreferenceHelper.getInstance().put("ticket", "t-1");
        User user = new User();
        user.setUserId("u1");
        MainApplication.setUser(user);

        FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // Advances the main looper's clock by two seconds so that work the splash posts with a
        // delay up to then is run before the check.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main shell receives the user set on MainApplication above, passed as the
        // serializable "user" extra.
        assertEquals("u1", ((User) next.getSerializableExtra("user")).getUserId());
    }
}
