package com.landatro.mobilemrb.common;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mociremrb.bean.AppVersion;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J33: the version check against the server says "latest" for the same version and offers a newer one; the forced
 * upgrade dialog cannot be dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /** Any screen of the app: UpdateChecker takes an RxAppCompatActivity, which is abstract. */
    public static class HostActivity extends RxAppCompatActivity {
    }

    @Before
    public void startServer() throws Exception {
        AppServer.start(0);
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    @Test
    public void sameVersionIsLatestAndNewerOneIsOffered() {
        RxAppCompatActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        new UpdateChecker(activity).checkVersion(true);
        waitUntil(() -> "当前已为最新版本,无需更新".equals(ShadowToast.getTextOfLatestToast()));

        AppServer.current().store().table("appVersion").get(0).addProperty("version", "1.3.0");
        new UpdateChecker(activity).checkVersion(false);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("立即更新", offer.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertEquals("以后再说", offer.getActionButton(DialogAction.NEGATIVE).getText().toString());
    }

    @Test
    public void forcedUpgradeBlocks() {
        RxAppCompatActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        AppVersion version = com.alibaba.fastjson.JSON.parseObject(
                "{\"version\":\"1.3.0\",\"url\":\"http://127.0.0.1/app.apk\",\"forceUpdate\":1}", AppVersion.class);
        new UpdateChecker(activity).showForceUpgradeDialog(version);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(((MaterialDialog) dialog).getActionButton(DialogAction.NEGATIVE).getVisibility() == android.view.View.VISIBLE);
    }
}
