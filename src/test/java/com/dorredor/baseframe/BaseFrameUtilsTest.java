/*
 * Checks StringUtil.isEmpty and the ViewCompatUtils helpers that set a view's background and post
 * work to it.
 */
package com.dorredor.baseframe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.dorredor.baseframe.refresh.internal.ViewCompatUtils;
import com.dorredor.baseframe.utils.StringUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFrameUtilsTest {

    @Test
    public void emptyMeansNullOrNoCharacters() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        // A single space counts as not empty, because no trimming happens.
        assertFalse(StringUtil.isEmpty(" "));
    }

    @Test
    public void viewCompatSetsBackgroundAndPostsOnTheNextFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        // Attaching the view to a live activity lets a post on it reach the main looper, which the
        // test drains below.
        activity.setContentView(view);
        ColorDrawable drawable = new ColorDrawable(0xff336699);
        ViewCompatUtils.setBackgroundCompat(view, drawable);
        // The very drawable instance passed in must come back from getBackground.
        assertSame(drawable, view.getBackground());

        AtomicBoolean ran = new AtomicBoolean();
        ViewCompatUtils.postCompat(view, () -> ran.set(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran.get());
    }
}
