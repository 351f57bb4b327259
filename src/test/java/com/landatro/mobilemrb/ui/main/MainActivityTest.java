/*
 * Builds the main shell for a signed-in user and checks its bottom bar, pager pages and back-key
 * handling in one pass. Bottom-bar tabs and pager pages are counted differently: selecting tab
 * index 2 shows page 1. The shell is destroyed at the end so that it does not stay attached beyond
 * the test.
 */
package com.landatro.mobilemrb.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.ui.main.home.jxzl.HomeRevisionFragment;
import com.landatro.mobilemrb.ui.main.news.classify.NewsClassifyFragment;
import com.landatro.mociremrb.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import androidx.viewpager.widget.ViewPager;

import com.hessian.jxzlyy.R;

/**
 * The main shell shows the configured hospital's home page and the tabs BusinessConfig asks for; the first back press only warns.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void shellShowsHospitalHomeTabsAndWarnsOnFirstBack() {
        User user = new User();
        user.setUserId("u1");
        // The user must be set before the shell is built, since the shell reads it while it is
        // created.
        MainApplication.setUser(user);
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = shell.get();

        // mBottomBar is static on MainActivity, so it is read from the class rather than from the
        // activity instance.
        assertEquals(4, ((ViewGroup) MainActivity.mBottomBar.findViewById(R.id.bottom_navigation_bar_item_container)).getChildCount());
        ViewPager pager = activity.findViewById(R.id.vp_home);
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof HomeRevisionFragment);
        // Selecting tab index 2 moves the pager to page 1, so tab and page positions do not line
        // up one to one.
        MainActivity.mBottomBar.selectTab(2);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof NewsClassifyFragment);

        // The first back press is consumed (true) without finishing the shell.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        // Destroying the shell detaches it before the next test runs.
        shell.destroy();
    }
}
