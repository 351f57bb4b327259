/*
 * Tests HomeSjtFragment inside a bare FragmentActivity: the visit-process strip, smart triage, the
 * search link and the navigation link. The patient list is passed twice. Before the server starts,
 * no count comes back and tapping the strip opens page 10068. With the server running, the count
 * comes back as 2 and the strip then opens 10314. assertRnPage takes the next started intent and
 * checks that it targets ReactNativeActivity with the expected CommonParams.rnPage.
 */
package com.landatro.mobilemrb.ui.main.home.sjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dorredor.baseframe.utils.PreferenceHelper;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.User;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.main.home.HomeTestSupport;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.common.CommonParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

import java.util.Collections;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeSjtFragmentTest {

    @Test
    public void visitProcessStripAndHospitalLinks() throws Exception {
        PreferenceHelper.getInstance().put("ticket", "ticket-1");
        User user = new User();
        user.setUserId("u1");
        MainApplication.setUser(user);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        HomeSjtFragment fragment = new HomeSjtFragment();
        // commitNow attaches the fragment at once, so its views exist for the calls below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        Patient patient = new Patient();
        patient.setPid("p1");
        patient.setName("张三");
        patient.setCardNo("0001");
        patient.setDefaultIs("1");
        // No server is running yet, so the visit count cannot arrive and the strip keeps its first
        // behavior.
        fragment.isPatientInfo(Collections.singletonList(patient));

        // 就诊流程数量还没返回时点击：进入预约挂号
        fragment.tvPatientPro.performClick();
        assertRnPage(activity, "10068");

        // 服务端按该就诊人在本院的就诊记录计数（种子数据中 p1 有 2 条）
        AppServer.start(0);
        try {
            // The same patient is passed again, now with the server up, so the count is requested
            // again.
            fragment.isPatientInfo(Collections.singletonList(patient));
            // Polls until the strip's label turns to "去处理", which happens once the count has come
            // back.
            HomeTestSupport.waitUntil(() -> "去处理".equals(fragment.tvPatientPro.getText().toString()));
            // 智能分诊：15 位身份证号的年龄
            HomeTestSupport.triageGetsTheAgeOfAnOldIdNumber("u1", activity, s -> fragment.serviceClick(s, activity));
        } finally {
            AppServer.stop();
        }
        // The count is checked after the server has stopped, so it must be kept by the views
        // rather than fetched again.
        assertEquals("2", fragment.tvPatientNumber.getText().toString());
        assertEquals(View.VISIBLE, fragment.tvPatientNumber.getVisibility());
        fragment.tvPatientPro.performClick();
        assertRnPage(activity, "10314");

        fragment.rlHomeSearch.performClick();
        Intent search = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), search.getComponent().getClassName());
        // Search opens HtmlActivity with an https URL.
        assertTrue(search.getStringExtra("webUrl").startsWith("https://"));

        fragment.llNavigation.performClick();
        Intent navigation = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // Navigation hands off a VIEW intent with a geo URI.
        assertEquals("geo", navigation.getData().getScheme());
        host.destroy();
    }

    private static void assertRnPage(FragmentActivity activity, String page) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen started.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ReactNativeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(page, CommonParams.rnPage);
    }
}
