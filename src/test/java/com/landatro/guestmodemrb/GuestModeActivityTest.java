/*
 * Checks that GuestModeActivity's bottom bar has one tab per ViewPager page and that page 0 is
 * GuestHomeFragment. Tab 1 starts LoginActivity with is_guest_type "0", and the last tab selects
 * the last page, a GuestMineFragment.
 */
package com.landatro.guestmodemrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.hessian.jxzlyy.R;
import com.landatro.guestmodemrb.fragment.GuestHomeFragment;
import com.landatro.guestmodemrb.fragment.mine.GuestMineFragment;
import com.landatro.mobilemrb.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The guest shell's home page is the guest home, its tabs line up with its pages, middle tabs open login as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestModeActivityTest {

    @Test
    public void homeAndMineSwitchPagesAndMiddleTabsOpenGuestLogin() {
        GuestModeActivity activity = Robolectric.buildActivity(GuestModeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_home);

        // Counting the children of the bar's item container ties the number of tabs to the
        // adapter's page count.
        assertEquals(pager.getAdapter().getCount(), ((ViewGroup) activity.mBottomBar.findViewById(R.id.bottom_navigation_bar_item_container)).getChildCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof GuestHomeFragment);

        activity.mBottomBar.selectTab(1);
        // Selecting tab 1 starts LoginActivity instead of just switching pages.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("0", login.getStringExtra("is_guest_type"));

        int last = pager.getAdapter().getCount() - 1;
        activity.mBottomBar.selectTab(last);
        // Selecting the last tab moves the pager to the last page.
        assertEquals(last, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, last) instanceof GuestMineFragment);
    }
}
