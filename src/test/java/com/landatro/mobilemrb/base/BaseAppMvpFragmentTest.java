/*
 * Checks the order in which BaseAppMvpFragment calls a subclass's hooks. Page appends each hook's
 * name to calls, so a single string records the sequence. The setup hooks run once on the first
 * add, and onVisible runs on every show. A detach and attach keeps the view and runs only
 * onVisible again.
 */
package com.landatro.mobilemrb.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dorredor.baseframe.BaseApplication;
import com.landatro.mvplib.base.MvpModel;
import com.landatro.mvplib.base.MvpPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseAppMvpFragmentTest {

    /**
     * Public and static so the fragment manager can create it through its no-argument constructor.
     */
    public static class Page extends BaseAppMvpFragment<Object, MvpModel, MvpPresenter<Object, MvpModel>> {
        final StringBuilder calls = new StringBuilder();

        @Override
        public MvpPresenter<Object, MvpModel> createPresenter() {
            // An empty anonymous subclass gives the base class the presenter it asks for; no
            // presenter behaviour is checked.
            return new MvpPresenter<Object, MvpModel>(this) {
            };
        }

        @Override
        public int getLayoutId() {
            // Any layout that inflates will do, because the hooks never look at its views.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView(View view) {
            calls.append("view,");
        }

        @Override
        protected void initData() {
            calls.append("data,");
        }

        @Override
        protected void createdChange2Visible() {
            calls.append("first,");
        }

        @Override
        protected void onVisible() {
            calls.append("visible,");
        }
    }

    @Test
    public void setsUpOnceAndReportsEachTimeItIsShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow runs the transaction at once, so the hooks have already run by the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The first add runs view, data and first-visible, then visible, each exactly once.
        assertEquals("view,data,first,visible,", page.calls.toString());
        assertTrue(page.isFragmentVisible());

        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        // Hiding only clears the visible flag; the string below shows it called no hook.
        assertFalse(page.isFragmentVisible());
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        assertEquals("view,data,first,visible,visible,", page.calls.toString());

        // a page whose view is destroyed and made again (a ViewPager page left and come back to) keeps its view and
        // is not set up twice: the home pages register with EventBus in initView
        View view = page.getView();
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // The same view object survives detach and attach, and only one more "visible" appears, so
        // initView did not run again.
        assertSame(view, page.getView());
        assertEquals("view,data,first,visible,visible,visible,", page.calls.toString());
    }
}
