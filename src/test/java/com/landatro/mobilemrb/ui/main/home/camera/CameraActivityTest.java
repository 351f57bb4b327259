/*
 * Tests CameraActivity's capture drawer. Shots land in the horizontal preview strip and in
 * photo_filelist, deletes remove them from both, and OK sends the remaining file paths to React
 * Native as JSON and finishes the screen. setUp grants external-storage write permission and
 * installs a fresh ReactApplicationContext in MocireApp.mReactContext before building the
 * activity, so the JS calls made in each test can be read from it. Other tests cover thumbnail
 * taps after a delete, a picture picked from the album, and an empty permission result.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReactApplicationContext;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mociremrb.bean.RNPicInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private CameraActivity activity;
    /**
     * The horizontal preview strip; it holds one child per shot, and tests index into it by
     * position.
     */
    private ViewGroup strip;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A new context for each test keeps getJSCalls free of calls from other tests, so index 0
        // is this test's first call.
        MocireApp.mReactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        strip = activity.findViewById(R.id.ll_horiz_preview);
    }

    private void shoot(int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(R.id.camera_capture).performClick();
        }
    }

    private Intent tapThumbnail(int index) {
        strip.getChildAt(index).findViewById(R.id.iv_scale_preview).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void fourShotsFillTheDrawerAndOkSendsTheirUrisToRN() {
        // Five shots give four thumbnails, and the OK label counts them as 4.
        shoot(5);
        assertEquals(4, strip.getChildCount());
        assertEquals("确定(4)", ((TextView) activity.findViewById(R.id.camera_ok)).getText().toString());

        strip.getChildAt(0).findViewById(R.id.iv_delete_preview).performClick();
        assertEquals(3, strip.getChildCount());
        // The list is taken after the delete, so it holds the three remaining paths in strip
        // order.
        List<String> shots = activity.photo_filelist;
        activity.findViewById(R.id.camera_ok).performClick();

        // In each recorded call, element 1 is the event name and element 2 its JSON payload.
        Object[] event = MocireApp.mReactContext.getJSCalls().get(0);
        assertEquals("sendImgsToRN", event[1]);
        List<RNPicInfo> sent = JSON.parseArray((String) event[2], RNPicInfo.class);
        assertEquals(3, sent.size());
        for (int i = 0; i < 3; i++) {
            // Each URI sent must match the listed path at the same index, and that file must exist
            // on disk.
            assertEquals(shots.get(i), sent.get(i).getUri());
            assertTrue(new File(shots.get(i)).exists());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thumbnailsSendTheirCurrentIndexAfterADelete() {
        shoot(3);
        // Of three shots, the first is deleted, so the shot taken third now sits at index 1.
        strip.getChildAt(0).findViewById(R.id.iv_delete_preview).performClick();
        Intent scan = tapThumbnail(1);
        // The tap must send the thumbnail's index after the delete, 1, not its index when it was
        // taken, 2.
        assertEquals(1, scan.getIntExtra("position", -1));
        assertEquals(activity.photo_filelist.get(1), scan.getStringArrayListExtra("images").get(1));
    }

    @Test
    public void albumPictureJoinsTheShots() throws Exception {
        activity.findViewById(R.id.iv_open_camera_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A three-byte file, so its length can be recognized after it joins the shot list.
        File picked = File.createTempFile("album", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The pick result is delivered as if the picker had returned this file's URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(1, strip.getChildCount());
        // A length of 3 shows that the listed file holds the picked file's content.
        assertEquals(3, new File(activity.photo_filelist.get(0)).length());
    }

    @Test
    public void interruptedPermissionRequestLeavesTheCameraOpen() {
        // Request code 1 with empty arrays, the shape of a permission result when the request is
        // interrupted.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(activity.isFinishing());
    }
}
