/*
 * Drives the DebugDetector singleton through values set on ShadowBuild. A profile with a
 * release-keys fingerprint leaves showDebugDialog without any dialog. Swapping in a generic
 * userdebug fingerprint makes the next checkEmulator and showDebugDialog pair open a
 * MaterialDialog. A second test calls the AnalyticsHelper page hooks and scans the log for their
 * tagged lines.
 */
package com.landatro.mobilemrb.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The detector shows its exit dialog on an emulator-like device and nothing on a plain one; page stats reach
 * the analytics stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugDetectorTest {

    @After
    public void tearDown() {
        // The dialog schedules the process exit on the computation scheduler; the test scheduler never runs it.
        DebugDetector.getInstance().setDebugDetected(false);
        RxJavaPlugins.reset();
    }

    @Test
    public void emulatorLikeDeviceGetsTheExitDialogAndPlainOneDoesNot() {
        // The handler must be installed before showDebugDialog runs, and RxJavaPlugins.reset in
        // tearDown removes it again.
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowBuild.setFingerprint("google/husky/husky:14/UD1A/1:user/release-keys");
        ShadowBuild.setModel("Pixel 8 Pro");
        ShadowBuild.setHardware("husky");
        ShadowBuild.setProduct("husky");
        DebugDetector.getInstance().checkEmulator(activity);
        DebugDetector.getInstance().showDebugDialog(activity);
        // No dialog here means the release-keys profile did not set the flag.
        assertNull(ShadowDialog.getLatestDialog());

        // Only the fingerprint changes while model, hardware and product stay the same, so the
        // fingerprint alone is enough to flag the device.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:14/UE1A/1:userdebug/dev-keys");
        DebugDetector.getInstance().checkEmulator(activity);
        DebugDetector.getInstance().showDebugDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
    }

    @Test
    public void pageStartAndEndReachTheAnalyticsStandIn() {
        ShadowLog.clear();
        AnalyticsHelper.pageStart("GuestModeActivity");
        AnalyticsHelper.pageEnd("GuestModeActivity");
        boolean start = false;
        boolean end = false;
        // Every item under the tag is checked: start needs INFO level and the exact text, end
        // needs only the text, and |= keeps a match once one is found.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            start |= item.type == Log.INFO && item.msg.equals("pageStart GuestModeActivity");
            end |= item.msg.equals("pageEnd GuestModeActivity");
        }
        assertTrue(start && end);
    }
}
