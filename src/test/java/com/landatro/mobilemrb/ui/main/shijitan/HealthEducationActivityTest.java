/*
 * Opens HealthEducationActivity to check that a video row starts VideoViewActivity with that
 * video's URL and that the venous-blood row opens its H5 page in HtmlActivity. It then plays a
 * local file in VideoViewActivity and reads the outcome from Robolectric's VideoView shadow.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.ui.HtmlActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class HealthEducationActivityTest {

    @Test
    public void videoRowsPlayInVideoViewAndVenousBloodOpensItsPage() throws Exception {
        HealthEducationActivity activity = Robolectric.buildActivity(HealthEducationActivity.class).setup().get();
        // The second video row; its URL ends with the matching file name.
        activity.findViewById(R.id.line_play_02).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("url").endsWith("/aed2.mp4"));
        // Each getNextStartedActivity call takes the next started intent, so this reads the one
        // started by this click.
        activity.findViewById(R.id.ll_venous_blood).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("webUrl").endsWith("/health-education/index.html"));

        // A real temp file gives the player a local path to open.
        File file = File.createTempFile("aed", ".mp4");
        Intent local = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("url", file.getPath());
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, local).setup().get();
        ShadowVideoView shadow = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(file.getPath(), shadow.getVideoPath());
        // START records that start was called on the view once it was set up.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
