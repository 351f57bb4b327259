package com.landatro.mobilemrb.ui.main.selectHospital;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.layOut;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mociremrb.common.CommonParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * J15: the hospitals offering a service are listed from the server; a tap opens the RN nurse service for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectHospitalActivityTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start(0);
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    @Test
    public void listsHospitalsOfTheServiceAndOpensNurseService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectHospitalActivity.class)
                .putExtra("serviceCode", "NurseService");
        SelectHospitalActivity activity = Robolectric.buildActivity(SelectHospitalActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_news);

        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);
        list.getChildAt(1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReactNativeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NurseService", CommonParams.rnPage);
        assertEquals("H0002", ReactNativeActivity.nurseServiceHospitalNo);
    }
}
