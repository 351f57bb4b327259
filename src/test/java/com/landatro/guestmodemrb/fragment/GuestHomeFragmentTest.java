package com.landatro.guestmodemrb.fragment;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hessian.jxzlyy.R;
import com.landatro.guestmodemrb.GuestModeActivity;
import com.landatro.mobilemrb.ui.main.home.NoticeListActivity;

import appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J04: the guest home shows the server's adverts, notices and notice records; "more" opens the notice list; a refresh
 * shows the server's adverts once.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestHomeFragmentTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start(0);
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    @Test
    public void guestHomeShowsServerDataAndMoreOpensNotices() {
        GuestModeActivity activity = Robolectric.buildActivity(GuestModeActivity.class).setup().get();
        RecyclerView banner = activity.findViewById(R.id.rcv_banner);
        View notices = activity.findViewById(R.id.layout_notice);

        waitUntil(() -> banner.getAdapter().getItemCount() > 0 && notices.getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.ts_notice).getVisibility() == View.VISIBLE);
        notices.findViewById(R.id.tv_more).performClick();
        assertEquals(NoticeListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppServer.current().store().table("adverts").remove(0);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuestHomeFragment) {
                ((GuestHomeFragment) f).updateHomepage();
            }
        }
        waitUntil(() -> banner.getAdapter().getItemCount() == 1);
    }
}
