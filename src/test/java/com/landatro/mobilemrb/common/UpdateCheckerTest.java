/*
 * Runs UpdateChecker against an in-process AppServer that is started before each test and stopped
 * after it. The first test checks the current version and expects the latest-version toast. It
 * then raises the stored appVersion row so a freshly started LoginActivity offers an upgrade.
 * Finally it clicks through to the FileDownloader download and checks that the install intent
 * points, via the FileProvider, at a file byte-equal to what the server holds. The second test
 * builds an AppVersion with forceUpdate set and checks that its dialog survives back and offers no
 * negative button.
 */
package com.landatro.mobilemrb.common;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mociremrb.bean.AppVersion;
import com.landatro.mociremrb.common.AppPaths;
import com.liulishuo.filedownloader.services.FileDownloadService;

import appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The version check against the server says "latest" for the same version, offers a newer one, downloads it and
 * hands it to the installer through the FileProvider; the forced upgrade dialog cannot be dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start(0);
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the server so the next @Before can start it again.
        AppServer.stop();
    }

    @Test
    public void sameVersionIsLatestAndNewerOneIsDownloadedAndInstalled() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The server's reply arrives asynchronously, so waitUntil polls for the toast instead of
        // checking it once.
        new UpdateChecker(login).checkVersion(true);
        waitUntil(() -> "当前已为最新版本,无需更新".equals(ShadowToast.getTextOfLatestToast()));

        // Rewriting the first appVersion row in the server's store makes the next check see a
        // version newer than the app's.
        AppServer.current().store().table("appVersion").get(0).addProperty("version", "1.3.0");
        // the login screen checks the version itself when it starts
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("立即更新", offer.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertEquals("以后再说", offer.getActionButton(DialogAction.NEGATIVE).getText().toString());

        offer.getActionButton(DialogAction.POSITIVE).performClick();
        // Robolectric only records started services: run the download service FileDownloader starts
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
        waitUntil(() -> {
            // FileDownloader hands its callbacks to the main thread in 10 ms frames
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            // peekNextStartedActivity looks without removing, so getNextStartedActivity below
            // still receives the install intent.
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        // The URI's last segment names the file under AppPaths.getApkDir, and mapping that file
        // back through the FileProvider authority must give the same URI.
        File file = new File(AppPaths.getApkDir(), apk.getLastPathSegment());
        assertEquals(apk, FileProvider.getUriForFile(activity, "com.hessian.jxzlyy.fileprovider", file));
        // The server stores the apk content as a string, so the downloaded file must equal its
        // UTF-8 bytes.
        byte[] served = AppServer.current().store().first("files", "name", "app.apk")
                .get("content").getAsString().getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void forcedUpgradeBlocks() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppVersion version = com.alibaba.fastjson.JSON.parseObject(
                "{\"version\":\"1.3.0\",\"url\":\"http://127.0.0.1/app.apk\",\"forceUpdate\":1}", AppVersion.class);
        new UpdateChecker(activity).showForceUpgradeDialog(version);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A cancelable dialog would close on back, so still showing afterwards proves the forced
        // dialog cannot be cancelled.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // With no visible negative action the user has no way to decline the upgrade.
        assertFalse(((MaterialDialog) dialog).getActionButton(DialogAction.NEGATIVE).getVisibility() == android.view.View.VISIBLE);
    }
}
