/*
 * Runs GuestModeActivity against a local AppServer that is started fresh for each test. The test
 * waits for the banner adverts and the notice views, then checks that "more" starts
 * NoticeListActivity. It removes an advert from the server's store and refreshes the page. Finally
 * it destroys the shell and reads the private ticker field to confirm the ticker was disposed.
 */
package com.landatro.guestmodemrb.fragment;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hessian.jxzlyy.R;
import com.landatro.guestmodemrb.GuestModeActivity;
import com.landatro.mobilemrb.ui.main.home.NoticeListActivity;

import appserver.AppServer;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;

import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The guest home shows the server's adverts, notices and notice records; "more" opens the notice list; a refresh
 * shows the server's adverts once; the notice ticker stops when the shell is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestHomeFragmentTest {

    @Before
    public void startServer() throws Exception {
        // A new server for each test, stopped in stopServer, so the advert removed below does not
        // go missing in another test.
        AppServer.start(0);
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    @Test
    public void guestHomeShowsServerDataAndMoreOpensNotices() throws Exception {
        ActivityController<GuestModeActivity> shell = Robolectric.buildActivity(GuestModeActivity.class).setup();
        GuestModeActivity activity = shell.get();
        RecyclerView banner = activity.findViewById(R.id.rcv_banner);
        View notices = activity.findViewById(R.id.layout_notice);

        // Loading is asynchronous, so the test polls until the banner has items and both notice
        // views are visible.
        waitUntil(() -> banner.getAdapter().getItemCount() > 0 && notices.getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.ts_notice).getVisibility() == View.VISIBLE);
        notices.findViewById(R.id.tv_more).performClick();
        assertEquals(NoticeListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Edits the server's data directly; only the updateHomepage call below makes the page
        // fetch it again.
        AppServer.current().store().table("adverts").remove(0);
        GuestHomeFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuestHomeFragment) {
                home = (GuestHomeFragment) f;
                home.updateHomepage();
            }
        }
        // The refresh is also asynchronous; the banner must settle at exactly one item.
        waitUntil(() -> banner.getAdapter().getItemCount() == 1);

        // The seed's two notices rotate on a timer, which ends with the shell.
        shell.destroy();
        // mTsDisposable is private, so reflection reads it; destroying the shell must have
        // disposed it.
        Field ticker = GuestHomeFragment.class.getDeclaredField("mTsDisposable");
        ticker.setAccessible(true);
        assertTrue(((Disposable) ticker.get(home)).isDisposed());
    }
}
