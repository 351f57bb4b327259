package com.landatro.mobilemrb.rcloud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.landatro.mobilemrb.rcloud.R;
import com.landatro.mobilemrb.rcloud.model.CaceleDataVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J31: the order popup shows its rows and hides the empty ones; the alert builder shows its texts and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class RcloudDialogsTest {

    @Test
    public void orderPopupShowsFilledRowsOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CancelOrderPopup popup = new CancelOrderPopup(activity, 600, 800);
        popup.bindData(JSON.parseObject("{\"tradeNo\":\"T100\",\"fee\":\"88.00\",\"fund\":\"\"}", CaceleDataVo.class,
                Feature.SupportNonPublicField));
        View root = popup.getContentView();

        assertEquals("T100", ((TextView) root.findViewById(R.id.tv_flow)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.rel_total_cost).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rel_yibao_pay).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rel_card).getVisibility());
    }

    @Test
    public void alertDialogShowsTextsAndHandsOutButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicked = {0};
        CommonDialog dialog = new CommonDialog.Builder(activity).setType(3)
                .setTitle("提示").setMessage("确定取消订单？")
                .setPositiveButton("确定", (d, which) -> clicked[0] = which)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();

        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("取消", ((Button) dialog.findViewById(R.id.negative)).getText().toString());
        dialog.findViewById(R.id.positive).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());

        CommonDialog wait = CommonDialog.createWaitDialog(activity, "加载中");
        CommonDialog.showDialog(wait);
        assertTrue(wait.isShowing());
    }
}
