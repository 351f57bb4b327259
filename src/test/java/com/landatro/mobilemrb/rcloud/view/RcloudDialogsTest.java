/*
 * Checks two rcloud views. The first is an order popup opened the way React Native does, by
 * calling MocireApp.operateNative with a JSON order. The second is the CommonDialog builder in its
 * typed, default and wait variants. The last test also checks that a wait dialog does not keep its
 * destroyed activity reachable.
 */
package com.landatro.mobilemrb.rcloud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.landatro.mobilemrb.rcloud.R;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mobilemrb.rn.MocirePackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

/**
 * The order popup that RN opens shows its rows and hides the empty ones; the alert builder shows its texts and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class RcloudDialogsTest {

    @Test
    public void orderPopupFromRnShowsFilledRowsOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A React context on the application, which onHostResume below links to the activity the
        // popup attaches to.
        ReactApplicationContext rn = new ReactApplicationContext(activity.getApplication());
        // The first native module the package creates is the MocireApp bridge.
        MocireApp module = (MocireApp) new MocirePackage().createNativeModules(rn).get(0);
        // Resuming with the activity gives the module a current activity before operateNative
        // runs.
        rn.onHostResume(activity);
        // In this order the fund value is empty, while fee and cash are both set.
        module.operateNative("CancelFurtherConsultOrderAlert", "{\"tradeNo\":\"T100\",\"icno\":\"C0001\","
                + "\"scheduleStartTime\":\"2026-12-01 09:00:00\",\"scheduleEndTime\":\"2026-12-01 09:30:00\","
                + "\"fee\":\"88.00\",\"fund\":\"\",\"cash\":\"88.00\"}");
        // The popup is found through the application's shadow, which records the latest
        // PopupWindow.
        View root = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();

        assertEquals("T100", ((TextView) root.findViewById(R.id.tv_flow)).getText().toString());
        assertEquals("C0001", ((TextView) root.findViewById(R.id.tv_card)).getText().toString());
        // The time row keeps the start date and time and adds the end's hour and minute after a
        // tilde, dropping seconds: 09:00:00 and 09:30:00 show as 09:00~09:30.
        assertEquals("2026-12-01 09:00~09:30", ((TextView) root.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("88.00", ((TextView) root.findViewById(R.id.tv_xianjin_pay)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.rel_total_cost).getVisibility());
        // The empty fund hides its row, while the filled fee keeps the total row visible.
        assertEquals(View.GONE, root.findViewById(R.id.rel_yibao_pay).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rel_type2).getVisibility());
    }

    @Test
    public void alertDialogShowsTextsAndHandsOutButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicked = {0};
        // setType(3) selects the layout whose title, positive and negative views are read below.
        CommonDialog dialog = new CommonDialog.Builder(activity).setType(3)
                .setTitle("提示").setMessage("确定取消订单？")
                .setPositiveButton("确定", (d, which) -> clicked[0] = which)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();

        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("取消", ((Button) dialog.findViewById(R.id.negative)).getText().toString());
        // The positive click passes BUTTON_POSITIVE as which and dismisses the dialog.
        dialog.findViewById(R.id.positive).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());

        // createWaitDialog only builds the dialog, and showDialog is what shows it.
        CommonDialog wait = CommonDialog.createWaitDialog(activity, "加载中");
        CommonDialog.showDialog(wait);
        assertTrue(wait.isShowing());
    }

    @Test
    public void dialogsWithoutLayoutBuildAndWaitDialogsLetTheirActivityGo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The default type and types 1 and 2 must each build and show without throwing.
        new CommonDialog.Builder(activity).create().show();
        new CommonDialog.Builder(activity).setType(1).create().show();
        new CommonDialog.Builder(activity).setType(2).create().show();

        CommonDialog wait = CommonDialog.createWaitDialog(activity, "加载中");
        CommonDialog.showDialog(wait);
        // Finishing the activity before dismissDialog checks that dismissing still works once the
        // activity is finishing.
        activity.finish();
        CommonDialog.dismissDialog(wait);
        assertFalse(wait.isShowing());

        // Only a weak reference comes back, so this method holds no strong reference to the
        // destroyed activity.
        WeakReference<Activity> closed = closedScreenWithWaitDialog();
        // System.gc is only a hint, so collection is requested up to ten times until the reference
        // clears.
        for (int i = 0; i < 10 && closed.get() != null; i++) {
            System.gc();
        }
        // A cleared reference means the wait dialog held nothing that kept its destroyed activity
        // alive.
        assertNull(closed.get());
    }

    /**
     * Kept in its own method so the controller and activity locals go out of scope before the
     * caller requests collection.
     */
    private static WeakReference<Activity> closedScreenWithWaitDialog() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        CommonDialog.createWaitDialog(screen.get(), "加载中");
        screen.pause().stop().destroy();
        return new WeakReference<>(screen.get());
    }
}
