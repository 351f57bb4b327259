/*
 * Tests ImagePreViewActivity, which pages through ConsultAttach URLs in a ViewPager and shows a
 * one-based "current/total" counter. open wraps each URL in a ConsultAttach and passes the list as
 * "attachList" with the start page as the string "currentPage", then runs the activity through
 * setup. The second test destroys one preview before opening another, to check that the second
 * shows only its own attachments.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hessian.jxzlyy.R;
import com.landatro.mociremrb.bean.ConsultAttach;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImagePreViewActivityTest {

    /**
     * currentPage is a string; with null the second test expects the first page, shown as "1/2".
     */
    private static ActivityController<ImagePreViewActivity> open(String currentPage, String... urls) {
        ArrayList<ConsultAttach> list = new ArrayList<>();
        for (String url : urls) {
            ConsultAttach attach = new ConsultAttach();
            attach.setAttachUrl(url);
            list.add(attach);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreViewActivity.class);
        intent.putExtra("attachList", list);
        intent.putExtra("currentPage", currentPage);
        return Robolectric.buildActivity(ImagePreViewActivity.class, intent).setup();
    }

    private static String counter(ImagePreViewActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_count)).getText().toString();
    }

    @Test
    public void swipesThroughTheGivenAttachmentsWithCounter() {
        // Start page "1" is index 1, which the counter shows one-based as "2/3".
        ImagePreViewActivity activity = open("1", "https://img.example/a.png", "https://img.example/b.png", "https://img.example/c.png").get();
        ViewPager pager = activity.findViewById(R.id.big_img_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", counter(activity));

        // Moving the pager must update the counter too: index 2 of 3 reads "3/3".
        pager.setCurrentItem(2);
        assertEquals("3/3", counter(activity));
    }

    @Test
    public void laterOpeningShowsItsOwnAttachments() {
        // Three attachments are opened and destroyed first; if any were kept, the second preview
        // would show more than its own two.
        open(null, "https://img.example/a.png", "https://img.example/b.png", "https://img.example/c.png").destroy();

        ImagePreViewActivity second = open(null, "https://img.example/d.png", "https://img.example/e.png").get();
        assertEquals(2, ((ViewPager) second.findViewById(R.id.big_img_vp)).getAdapter().getCount());
        assertEquals("1/2", counter(second));
    }
}
