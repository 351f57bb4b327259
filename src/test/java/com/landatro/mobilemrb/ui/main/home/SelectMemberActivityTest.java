/*
 * Tests SelectMemberActivity against the local AppServer with a signed-in user, where the service
 * passed in the intent decides what choosing a patient opens. choosePatient builds the
 * AisAppPubService extra, starts the screen, waits for the two-patient list and clicks a row.
 * chooseFirstPatient then waits for and takes the screen that was started. Results are read from
 * static state on ReactNativeActivity and CommonParams and from intent extras. One test reroutes
 * the latest-record endpoint so it throws, and then the second patient's choice must end in a
 * toast and open nothing.
 */
package com.landatro.mobilemrb.ui.main.home;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.signIn;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.main.home.member.SelectMemberActivity;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.common.CommonParams;
import com.landatro.mociremrb.net.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * The member screen lists the user's patients (MemberModel.queryPatients) and enters the service with the
 * chosen patient's latest visit (MemberModel.queryLatestVisitRecord), or with its cloud images (MemberModel.queryCloudImages).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMemberActivityTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start(0);
        signIn();
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /** The service chosen for one of the user's patients, by its row. */
    private static SelectMemberActivity choosePatient(String serviceCode, int row) {
        AisAppPubService service = new AisAppPubService();
        service.setServiceCode(serviceCode);
        service.setTargetUrl("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMemberActivity.class)
                .putExtra(SelectMemberActivity.PUB_SERVICE, service);
        // The service reaches the screen only through the PUB_SERVICE extra, so this intent is its
        // whole input.
        SelectMemberActivity activity = Robolectric.buildActivity(SelectMemberActivity.class, intent).setup().get();
        ListView members = activity.findViewById(R.id.lv_member);

        // The member list comes from the server; exactly two rows are expected for this user, and
        // row 1 must exist for the second-patient test.
        waitUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        // With a null view, the row index is passed as both position and id, so the click listener
        // sees the same index either way.
        members.performItemClick(null, row, row);
        return activity;
    }

    /** The service chosen for the first of the user's patients: the screen it opens. */
    private static Intent chooseFirstPatient(String serviceCode) {
        SelectMemberActivity activity = choosePatient(serviceCode, 0);
        // Opening the next screen waits on further server calls, so peek, which leaves the intent
        // queued, until one appears and only then take it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void choosingAPatientOpensTheServiceWithItsLatestVisit() {
        Intent next = chooseFirstPatient("10022");
        assertEquals(ReactNativeActivity.class.getName(), next.getComponent().getClassName());
        // The service code, the first patient (pid p1) and the visits fetched for it are left in
        // static fields, which is where these checks read them.
        assertEquals("10022", CommonParams.rnPage);
        assertEquals("p1", ReactNativeActivity.CURRENT_PATIENT.getPid());
        assertTrue(ReactNativeActivity.VISITE_DIC.contains("v2"));
    }

    @Test
    public void withTheNetworkDownTheSecondPatientGetsNoVisitOfTheFirst() {
        // The first patient's choice succeeds, so visit data for patient p1 is already in the
        // static fields before the failure is set up.
        chooseFirstPatient("10022");
        // Every later latest-record request now throws on the server side, which the app has to
        // handle as a failed request.
        AppServer.current().route(ApiEndpoints.LATEST_RECORD[0], r -> {
            throw new IllegalStateException("network down");
        });

        SelectMemberActivity activity = choosePatient("10022", 1);

        waitUntil(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // A null next intent shows the second patient's choice opened nothing, even though the
        // first patient's visit was still available.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cloudImagesOpenThePatientsImagePage() {
        Intent next = chooseFirstPatient("10256");
        assertEquals(HtmlActivity.class.getName(), next.getComponent().getClassName());
        // Service 10256 opens HtmlActivity with a URL that ends in the chosen patient's id, p1.
        assertEquals("https://example.org/cloud/images/p1", next.getStringExtra("webUrl"));
    }
}
