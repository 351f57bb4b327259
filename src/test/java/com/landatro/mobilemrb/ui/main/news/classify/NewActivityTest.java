package com.landatro.mobilemrb.ui.main.news.classify;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.layOut;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.signIn;
import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.ui.main.news.NewsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class NewActivityTest {

    @Before
    public void setUp() throws Exception {
        AppServer.start(0);
        signIn();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    private static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void selectAllThenUntickOneDeletesOnlyTheTicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewActivity.class).putExtra("messageTitle", "就诊提醒");
        NewActivity activity = Robolectric.buildActivity(NewActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rcv_news);
        final NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItemCount() == 2);
        assertEquals("就诊提醒", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        row(list, 0).performLongClick();
        activity.findViewById(R.id.cb_select_all).performClick();
        row(list, 1).findViewById(R.id.cb_news_select).performClick();
        activity.findViewById(R.id.btn_delete).performClick();

        assertEquals(1, adapter.getItemCount());
        assertEquals("m2", adapter.getItem(0).getMessageId());
        waitUntil(() -> AppServer.current().store().first("messages", "messageId", "m1") == null);
        assertNotNull(AppServer.current().store().first("messages", "messageId", "m2"));
    }
}
