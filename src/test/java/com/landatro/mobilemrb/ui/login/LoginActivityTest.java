/*
 * Runs the login screen against a local AppServer that is started before each test and stopped
 * after it, with the screen's permissions granted up front. The login helper fills phone, password
 * and agreement, then presses login without waiting. Because server answers arrive asynchronously,
 * each check that depends on them polls with waitUntil. Each test phone number maps to one
 * behavior in the server's data: a plain password account, a second-factor account, or a
 * blacklisted account. The last two tests need no server answer and cover how the screen is
 * released after destroy and how the guest back key is handled.
 */
package com.landatro.mobilemrb.ui.login;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mociremrb.bean.User;

import java.lang.ref.WeakReference;

import appserver.AccountRoutes;
import appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A wrong password shows the server's error, the agreement box must be ticked, the right password opens the
 * main shell with the user, a second-factor account signs in through the SMS-code dialog, and a blacklisted one gets
 * the server's notice there.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start(0);
        // the user has agreed to the permissions the login asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /**
     * Each call builds a new LoginActivity, so several logins in one test run on separate screens.
     * The helper returns right after the click; callers wait for any server answer themselves.
     */
    private LoginActivity login(String phone, String pswd, boolean agree) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pswd)).setText(pswd);
        ((CheckBox) activity.findViewById(R.id.ctv_agreement)).setChecked(agree);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void passwordLoginAnswersAsTheServerSays() {
        // The agreement box is checked before any request is sent, so this toast is already there
        // without waiting.
        LoginActivity refused = login("13800000001", "pass1234", false);
        assertEquals(refused.getString(R.string.hint_register_no_auth), ShadowToast.getTextOfLatestToast());

        login("13800000001", "wrong-pass", true);
        // The toast shows the error text the server returned for this account and wrong password.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        LoginActivity activity = login("13800000001", "pass1234", true);
        // peek leaves the intent queued, so the getNextStartedActivity call below can still read
        // it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("u1001", ((User) main.getSerializableExtra("user")).getUserId());
    }

    @Test
    public void secondFactorGoesThroughTheCodeDialog() {
        // This number's account needs a second factor, so a correct password opens the SMS-code
        // dialog instead of the main shell.
        LoginActivity activity = login("13800000002", "pass5678", true);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        ((EditText) dialog.findViewById(R.id.factor_auth)).setText("000000".equals(AccountRoutes.lastSmsCode("13800000002")) ? "111111" : "000000");
        // The code typed above never matches the last one the server sent: if that code was 000000
        // it types 111111, otherwise 000000. So this press must be refused.
        dialog.findViewById(R.id.ensure).performClick();
        // A refused code shows up as tv_vercode turning visible inside the same dialog, and
        // nothing is started.
        waitUntil(() -> dialog.findViewById(R.id.tv_vercode).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.factor_auth)).setText(AccountRoutes.lastSmsCode("13800000002"));
        // Now the code the server last recorded for this number is typed, which passes the check
        // and leads to the main shell.
        dialog.findViewById(R.id.ensure).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blacklistedAccountGetsTheServersNoticeAtTheSmsStep() {
        LoginActivity activity = login("13800000003", "pass0000", true);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // For this account the dialog is a standard alert whose message text is the server's
        // notice.
        assertEquals("您的账号已被限制使用，可发送短信申请解除", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // button1 is the alert's positive button; pressing it starts an SMS intent rather than a
        // login.
        dialog.findViewById(android.R.id.button1).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:10690001", sms.getDataString());
        // The SMS body carries the account's phone number after a fixed request text.
        assertEquals("申请解除限制 13800000003", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aLeftLoginScreenIsNotKeptByTheBus() throws Exception {
        // The screen is created and then destroyed at once, so nothing should still hold it after
        // that.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup().destroy();
        WeakReference<LoginActivity> left = new WeakReference<>(screen.get());
        // The controller holds the activity strongly, so it has to be dropped too, or the weak
        // reference could never clear.
        screen = null;
        // Up to 50 rounds of collection with a 20 ms pause, about one second at most, ending early
        // once the activity is collected.
        for (int i = 0; i < 50 && left.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        // Anything that still holds the destroyed screen keeps it reachable and makes this fail.
        assertNull(left.get());
    }

    @Test
    public void guestBackKeyIsTakenAndClosesTheScreen() {
        // The is_guest_type extra set to "0" puts the screen in guest mode, where back is handled
        // by the screen itself.
        Intent guest = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("is_guest_type", "0");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, guest).setup().get();
        // dispatchKeyEvent returns true only when the back key is consumed, and the screen then
        // closes itself.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }
}
