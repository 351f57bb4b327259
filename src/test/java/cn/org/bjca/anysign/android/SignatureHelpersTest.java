/*
 * Robolectric tests for helper classes: the file logger together with the crash handler, which
 * share CrashHandler.logPath, file copying onto a directory, and the screen resource manager's
 * metrics, manifest checks and drawables. Checks go only through files, return values and the
 * default uncaught-exception handler.
 */
package cn.org.bjca.anysign.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.org.bjca.anysign.android.api.utils.AppLogger;
import cn.org.bjca.anysign.android.api.utils.CrashHandler;
import cn.org.bjca.anysign.android.api.utils.FileUtils;
import cn.org.bjca.anysign.android.api.config.ScreenResourceManager;

@RunWith(RobolectricTestRunner.class)
public class SignatureHelpersTest {

    /**
     * Reads a whole file as UTF-8 text.
     */
    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void logLinesNameTheCallerAndCrashReportJoinsTheLogThenTheDefaultHandler() throws Exception {
        // The exact two-line count below needs the log to start without lines from earlier runs.
        new File(CrashHandler.logPath).getParentFile().delete();
        AppLogger.logToFile("first", true);
        AppLogger.logToFile("second", true);
        String[] lines = read(CrashHandler.logPath).split("\n");
        assertEquals(2, lines.length);
        // Each line must name this test class followed by a colon and end with tab, colon, tab and
        // the message.
        assertTrue(lines[0], lines[0].contains(SignatureHelpersTest.class.getName() + ":"));
        assertTrue(lines[0], lines[0].endsWith("\t:\tfirst"));
        assertTrue(lines[1], lines[1].endsWith("\t:\tsecond"));

        // the handler the platform had installed (on a device, the one that ends the process)
        Throwable[] delegated = new Throwable[1];
        Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
        // A recorder replaces the default handler to capture what CrashHandler passes on; finally
        // restores the platform handler even if the call throws.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> delegated[0] = e);
        IllegalStateException boom = new IllegalStateException("boom");
        try {
            new CrashHandler().uncaughtException(Thread.currentThread(), boom);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(platform);
        }
        String log = read(CrashHandler.logPath);
        // The crash message lands after the two existing lines rather than over them, and the very
        // same exception object reaches the previous handler.
        assertTrue(log, log.startsWith(lines[0] + "\n" + lines[1] + "\nboom"));
        assertSame(boom, delegated[0]);
    }

    @Test
    public void copyIntoAFolderFailsAndLeavesNoFileOpen() throws Exception {
        File source = File.createTempFile("sign", ".txt");
        Files.write(source.toPath(), "data".getBytes(StandardCharsets.UTF_8));
        File folder = Files.createTempDirectory("dest").toFile();
        assertFalse(FileUtils.copyFile(source.getPath(), folder.getPath()));
        // On Linux, /proc/self/fd lists this process's open descriptors as links; none may resolve
        // to the source after copyFile returns.
        File[] open = new File("/proc/self/fd").listFiles();
        for (File fd : open) {
            assertNotEquals(source.getCanonicalPath(), fd.getCanonicalPath());
        }
    }

    @Test
    public void screenMetricsManifestChecksAndSkinImages() {
        // setup() takes the activity through create, start and resume, so it is attached before
        // the manager reads metrics.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenResourceManager manager = ScreenResourceManager.getInstance(activity);
        // Runs work queued on the main looper before values are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.getScreenHeight() <= manager.getDisplayHeight());

        // the manifest doesn't ask for MOUNT_UNMOUNT_FILESYSTEMS: only that one is reported
        assertEquals(Arrays.asList(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS), manager.getMissingPermissions());
        assertTrue(manager.getMissingActivities().isEmpty());

        assertNotNull(manager.getOkDrawable());
        assertNotNull(manager.getCameraShootSelector());
    }
}
