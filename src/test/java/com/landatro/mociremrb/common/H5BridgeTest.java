/*
 * Covers how H5 pages and consult screens are launched. H5Bridge.sendToH5 builds a page URL and
 * common params for WebviewBridgeActivity from the stored user, ticket and page config.
 * BusinessManager opens the conversation screen chosen by a payload's service code. The last test
 * also checks that the launching activity can be garbage-collected once destroyed.
 */
package com.landatro.mociremrb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.galritia.hybrid.WebviewBridgeActivity;
import com.google.gson.Gson;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.qcloud.ui.BreastConversationActivity;
import com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.store.AppConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;

/**
 * A message opens its H5 page (as NewsFragment does) in WebviewBridgeActivity with the common params;
 * a consult opens the conversation screen its service code names.
 */
@RunWith(RobolectricTestRunner.class)
public class H5BridgeTest {

    @Test
    public void sendToH5OpensBridgePageWithBuiltUrlAndCommonParams() {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserId("u-100");
        user.setMobile("13800000001");
        // The stored user and ticket are read back as the common params and the page's account
        // info.
        AppConfigStore.getInstance().saveUser(user);
        PreferenceHelper.getInstance().put("ticket", "ticket-7");
        // the page config the home page stores, a list; its privateKeySwitch "2" sends no keys
        AppConfigStore.getInstance().putList("staticPage", Collections.singletonList(
                new Gson().fromJson("{\"confKey\":\"privateKeySwitch\",\"confValue\":\"2\"}", PageConf.class)));

        HashMap<String, Object> map = new HashMap<>();
        map.put("serviceCode", "10068");
        // Both URLs are the same, so the test does not tell which one the page URL is built from.
        map.put("healthConversationUrl", "https://h5.example/register/");
        map.put("commonUrl", "https://h5.example/register/");
        map.put("msgType", "17");
        map.put("objectId", "p-9");
        H5Bridge.getInstance().sendToH5(map);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewBridgeActivity.class.getName(), next.getComponent().getClassName());
        // The data extra holds the common params as JSON; the key fields are empty strings because
        // the switch is 2.
        JSONObject data = JSON.parseObject(next.getStringExtra("data"));
        assertEquals("u-100", data.getString("userId"));
        assertEquals("ticket-7", data.getString("ticket"));
        assertEquals("", data.getString("appAesKey"));
        assertEquals("", data.getString("privateKey"));

        String webUrl = next.getStringExtra("webUrl");
        // The URL is the base, a data query holding JSON, and a route fragment after it.
        assertTrue(webUrl, webUrl.startsWith("https://h5.example/register/?data="));
        assertTrue(webUrl, webUrl.endsWith("#/registerForm"));
        // Uri.parse decodes the query value, so the page JSON is read back as sent.
        JSONObject page = JSON.parseObject(Uri.parse(webUrl).getQueryParameter("data"));
        assertEquals("ticket-7", page.getString("ticket"));
        assertEquals("u-100", page.getJSONObject("accountInfo").getString("userId"));
        assertEquals("13800000001", page.getJSONObject("accountInfo").getString("mobile"));
        // The page JSON carries the same appCode as the common params.
        assertEquals(data.getString("appCode"), page.getString("appCode"));
        assertEquals("10068", page.getString("serviceCode"));
        // The message's objectId reaches the page as postData.selfPatientId.
        assertEquals("p-9", page.getJSONObject("postData").getString("selfPatientId"));
    }

    @Test
    public void consultLaunchOpensConversationScreenOfItsServiceCode() {
        // Any set-up Activity can host the launch; the next started intent is read from its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> map = new HashMap<>();
        map.put("serviceCode", "10125");
        map.put("consultType", "1");
        map.put("consultBillId", "bill-3");
        map.put("healthConversationUrl", "https://h5.example/chat/");
        BusinessManager.getInstance().openTencentConversation(host, new Gson().toJson(map));

        Intent next = shadowOf(host).getNextStartedActivity();
        // Service code 10125 selects BreastConversationActivity.
        assertEquals(BreastConversationActivity.class.getName(), next.getComponent().getClassName());
        JSONObject consult = JSON.parseObject(next.getStringExtra("consult_info"));
        assertEquals("bill-3", consult.getString("consultBillId"));
        // The consult info handed over carries success "2" alongside the bill id.
        assertEquals("2", consult.getString("success"));

        Activity screen = Robolectric.buildActivity(BreastConversationActivity.class, next).setup().get();
        // The content root's last child is taken as the WebView that holds the chat page.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) root.getChildAt(root.getChildCount() - 1);
        // The page loaded is the payload's healthConversationUrl.
        assertEquals("https://h5.example/chat/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void homeChatRoomOpensRevisitConversationAndTheScreenIsNotKept() {
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        // the home pages' chat room payload names no service code
        BusinessManager.getInstance().openChatRoom(home.get(), "{\"consultBillId\":\"bill-5\",\"where\":\"home\"}");
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // Without a service code, the home payload opens NetReexConversationActivity.
        assertEquals(NetReexConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bill-5", JSON.parseObject(next.getStringExtra("consult_info")).getString("consultBillId"));

        // A weak reference lets the test see whether anything still holds the destroyed host.
        WeakReference<Activity> closed = new WeakReference<>(home.get());
        home.pause().stop().destroy();
        // Drops the test's own strong reference, so only another holder could keep the host alive.
        home = null;
        // Up to ten GC requests, stopping as soon as the host is collected.
        for (int i = 0; i < 10 && closed.get() != null; i++) {
            System.gc();
        }
        assertNull(closed.get());
    }
}
