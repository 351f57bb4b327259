/*
 * Hosts the HomePatientDetail card in a plain Activity and feeds it two patients. It checks which
 * patient is shown first, then switches patients through the picker dialog and opens the card
 * preview from the bar code. Both patients share one ID number and differ in name, card number and
 * default flag.
 */
package com.landatro.mobilemrb.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.ui.main.home.jxsryy.HomePatientDetail;
import com.landatro.mobilemrb.view.PatientCardDialog;
import com.landatro.mociremrb.bean.Patient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The patient card shows the default patient with the bar code of the card number; switching picks another
 * patient; the bar code opens the card preview.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePatientDetailTest {

    /**
     * Builds a patient with the given name, card number and default flag; every patient gets the
     * same ID number.
     */
    private static Patient patient(String name, String cardNo, String defaultIs) {
        Patient p = new Patient();
        p.setName(name);
        p.setCardNo(cardNo);
        p.setDefaultIs(defaultIs);
        p.setIdNo("360102199001011234");
        return p;
    }

    @Test
    public void showsDefaultPatientSwitchesAndPreviewsCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The card is built directly in a bare Activity, with null as its second argument.
        HomePatientDetail card = new HomePatientDetail(activity, null);
        // The second patient has defaultIs "1", so the card shows 李四 even though 张三 comes first in
        // the list.
        card.setData(Arrays.asList(patient("张三", "20240001", "0"), patient("李四", "20240002", "1")));

        TextView name = card.findViewById(R.id.patient_name);
        assertEquals("李四", name.getText().toString());
        ImageView code = card.findViewById(R.id.iv_patient_card);
        // The bar code for the shown card number is drawn as a bitmap into the image view.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());

        card.findViewById(R.id.tv_sw_patient).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's list is the first child of its content frame.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Picking position 0 selects the first patient in the list given to setData, 张三.
        list.performItemClick(null, 0, 0);
        assertEquals("张三", name.getText().toString());

        // Tapping the bar code opens the card preview dialog on top.
        code.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PatientCardDialog);
    }
}
