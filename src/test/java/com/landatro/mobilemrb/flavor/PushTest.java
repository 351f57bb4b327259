/*
 * Checks the push helpers and receivers against Robolectric shadows. The GetuiPushHelper and
 * MiPushHelper registrations must store their ids under pushDeviceToken.
 * GeTuiIntentService.onReceiveMessageData and MiPushReceiver.onNotificationMessageClicked are fed
 * payloads while the shadow ActivityManager reports which task is in front. Depending on that task
 * and on whether the payload parses as JSON, a message is saved to preferences, starts the
 * resolved launcher activity, or starts a route intent on the front activity. Two private helpers
 * set the running task and register the launcher entry, and tests call them before the message
 * arrives; the last test signs the IM user in and out through the business hooks.
 */
package com.landatro.mobilemrb.flavor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.dorredor.baseframe.utils.PreferenceHelper;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.landatro.mocire.baserxmvp.app.route.RouteActions;
import com.landatro.mobilemrb.common.business.BusinessHelper;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.getui.GetuiPushHelper;
import com.landatro.mobilemrb.getui.service.GeTuiIntentService;
import com.landatro.mobilemrb.mipush.MiPushHelper;
import com.landatro.mobilemrb.mipush.MiPushReceiver;
import com.landatro.mobilemrb.qcloud.im.ImManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The Robolectric application, shared by every helper call, preference read and shadow below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void getuiClientIdBecomesDeviceTokenAndAliasBinds() {
        // The client id read next is compared with what initialize stored under pushDeviceToken.
        GetuiPushHelper.getInstance().initialize(app);
        String clientId = PushManager.getInstance().getClientid(app);
        assertNotNull(clientId);
        assertEquals(clientId, PreferenceHelper.getInstance().getString("pushDeviceToken", ""));

        // bindAlias passes the alias to PushManager, and the test reads it back through getAlias.
        GetuiPushHelper.getInstance().bindAlias(app, "u1001");
        assertEquals("u1001", PushManager.getInstance().getAlias());
    }

    @Test
    public void miPushRegIdBecomesDeviceToken() {
        MiPushHelper.getInstance().register(app);
        assertNotNull(MiPushClient.getRegId(app));
        assertEquals(MiPushClient.getRegId(app), PreferenceHelper.getInstance().getString("pushDeviceToken", ""));
    }

    @Test
    public void messageInBackgroundIsStoredAndLaunchesApp() {
        // A foreign app's task in front puts this app in the background, the case where a message
        // is kept and the app launched.
        runBehindAnotherApp();
        resolveBlankedLauncher();

        String payload = "{\"type\":\"15\",\"serviceCode\":\"10011\"}";
        // The payload goes in as bytes, and the task id and message id reappear in the feedback
        // string checked below.
        new GeTuiIntentService().onReceiveMessageData(app, new GTTransmitMessage("task1", "msg1", payload.getBytes()));

        // push_launcher marks that the push started the app, and pushMsg keeps the raw payload for
        // use after launch.
        assertTrue(PreferenceHelper.getInstance().getBoolean("push_launcher", false));
        assertEquals(payload, PreferenceHelper.getInstance().getString("pushMsg", ""));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("Launcher", started.getComponent().getClassName());
        // The feedback entry joins task id, message id and the code 90001 with colons.
        assertTrue(PushManager.getInstance().getFeedback().contains("task1:msg1:90001"));
    }

    @Test
    public void messageWithoutJsonBodyOnlyLaunchesApp() {
        resolveBlankedLauncher();

        // An empty body cannot be parsed as JSON, so the service falls back to starting the
        // launcher.
        new GeTuiIntentService().onReceiveMessageData(app, new GTTransmitMessage("t", "m", "".getBytes()));
        assertEquals("Launcher", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // plain text is no JSON body either
        new GeTuiIntentService().onReceiveMessageData(app, new GTTransmitMessage("t", "m", "hello".getBytes()));
        assertEquals("Launcher", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The MiPush click path handles the same non-JSON content the same way.
        new MiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage("hello"));
        assertEquals("Launcher", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void type15WithoutServiceCodeInFrontOpensItsRoute() {
        // A resumed activity stands for the app being visible, and route intents are read from
        // this activity's shadow, not the application's.
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        // the app's own package name is blanked in the code; the front task carries that name
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("", "Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));

        // Type 15 without a serviceCode takes the route branch, whose action is whatever
        // RouteActions resolves for an empty route.
        String payload = "{\"type\":\"15\"}";
        new GeTuiIntentService().onReceiveMessageData(app, new GTTransmitMessage("t", "m", payload.getBytes()));
        // Each getNextStartedActivity call consumes one intent, so the MiPush check below reads a
        // second intent of its own.
        assertEquals(RouteActions.resolveAction(""), shadowOf(front).getNextStartedActivity().getAction());
        new MiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage(payload));
        assertEquals(RouteActions.resolveAction(""), shadowOf(front).getNextStartedActivity().getAction());
        // The payload is stored even though the app is in front.
        assertEquals(payload, PreferenceHelper.getInstance().getString("pushMsg", ""));
    }

    @Test
    public void messageToAProcessWithoutTasksLaunchesApp() {
        // a process started by the push alone has no running task
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        // Type 10 with a serviceCode is sent on both channels in turn.
        String payload = "{\"type\":\"10\",\"serviceCode\":\"10011\"}";

        // the blanked package name resolves to no launcher: the message is kept, nothing is started
        new GeTuiIntentService().onReceiveMessageData(app, new GTTransmitMessage("t", "m", payload.getBytes()));
        new MiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage(payload));
        assertEquals(payload, PreferenceHelper.getInstance().getString("pushMsg", ""));
        // The result is null only if neither channel started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Registering the launcher entry now lets the same payload start it on both channels.
        resolveBlankedLauncher();
        new GeTuiIntentService().onReceiveMessageData(app, new GTTransmitMessage("t", "m", payload.getBytes()));
        assertEquals("Launcher", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        new MiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage(payload));
        assertEquals("Launcher", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void miPushNotificationClickIsStoredAndLaunchesApp() {
        runBehindAnotherApp();
        resolveBlankedLauncher();

        String payload = "{\"type\":\"10\",\"serviceCode\":\"10011\"}";
        new MiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage(payload));

        assertTrue(PreferenceHelper.getInstance().getBoolean("push_launcher", false));
        assertEquals(payload, PreferenceHelper.getInstance().getString("pushMsg", ""));
        assertEquals("Launcher", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInAndOutGoThroughTheFlavorHooks() {
        // the signing key a release build is given (the code's is blank)
        ImManager.getInstance().configure(app, 1400437916, "test-secret");
        // shouldSyncUser is true in this flavor, so syncUser is the path that signs the user in to
        // V2TIMManager.
        assertTrue(BusinessManager.getInstance().shouldSyncUser());
        BusinessManager.getInstance().syncUser("u1001");
        assertEquals("u1001", V2TIMManager.getInstance().getLoginUser());

        // onLogout must sign the IM user out, which leaves getLoginUser null.
        BusinessHelper.getInstance().onLogout();
        assertNull(V2TIMManager.getInstance().getLoginUser());
        // calcBusinessRows maps 9 to 3 in this flavor.
        assertEquals(3, BusinessManager.getInstance().calcBusinessRows(9));
    }

    /**
     * Makes the shadow ActivityManager report a single task whose top activity belongs to another
     * package.
     */
    private void runBehindAnotherApp() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("other.app", "other.app.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    // The package name the push helpers launch is blanked in the code; the device resolves it to this launcher.
    private void resolveBlankedLauncher() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = app.getPackageName();
        launcher.activityInfo.name = "Launcher";
        // The intent matches only when action, category and the empty package all agree, so only a
        // launch intent built the same way resolves to this entry.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(""), launcher);
    }
}
