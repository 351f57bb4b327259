/*
 * Signs in with WeChat by playing the WeChat app's SendAuth reply into WXEntryActivity while a
 * LoginActivity is open, with a local AppServer started and stopped around each test.
 * wechatAnswers builds a successful SendAuth.Resp carrying the given code. It packs the reply into
 * the extras the SDK reads and launches the callback screen with them. The login screen then
 * trades that code with the server. An unbound code leads to a dialog with no navigation, and a
 * bound one leads to the main shell with the server's user.
 */
package com.landatro.mobilemrb.ui.login;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.wechat.WXEntryActivity;
import com.landatro.mociremrb.bean.User;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The WeChat app's SendAuth answer reaches WXEntryActivity, the login screen trades its code with the server:
 * a bound code opens the main shell with that user, an unknown one offers registration instead.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /** The intent the WeChat app sends back after the user authorizes (what the SDK's handleIntent checks). */
    private static WXEntryActivity wechatAnswers(String code) {
        // errCode 0 marks the reply as a successful authorization, so the code is passed on
        // instead of treated as a cancel or error.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "com.hessian.jxzlyy";
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle, and the bundle becomes the intent's
        // extras.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        // The checksum extra is computed from the same content, SDK version and package placed in
        // the extras beside it, so changing any of the three means changing the checksum input as
        // well.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // setup() runs the callback screen's onCreate, which is where the intent is handed to the
        // SDK and the code forwarded.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void wechatCodeSignsInItsUser() {
        // The login screen is created first so that it is alive when the WeChat code arrives.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The server knows no user for this code, so a dialog opens and nothing is started.
        wechatAnswers("wxcode-unknown");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // This code is bound to user u1001 in the server data, and the same login screen now signs
        // in.
        WXEntryActivity callback = wechatAnswers("wxcode1001");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("u1001", ((User) main.getSerializableExtra("user")).getUserId());
        // The signed-in user stored on MainApplication is the server's full record, including the
        // mobile number the code never carried.
        assertEquals("13800000001", MainApplication.getUser().getMobile());
        // The main shell was the only screen started, because getNextStartedActivity above already
        // removed it.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // The callback screen closes itself after passing the code on.
        assertTrue(callback.isFinishing());
    }
}
