package com.landatro.mobilemrb.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.dorredor.baseframe.utils.PreferenceHelper;
import com.hessian.jxzlyy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The mode screen returns the choice and keeps it under the key the home page and this screen read.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeModelActivityTest {

    @Test
    public void simpleModeIsReturnedAndRememberedForTheNextVisit() {
        // PreferenceHelper's instance outlives each test's Application, so a mode stored by an earlier test is dropped
        PreferenceHelper.getInstance().put("jxzlyycurrentViewModel", null);
        ChangeModelActivity activity = Robolectric.buildActivity(ChangeModelActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.rbtn_normal)).isChecked());

        ((RadioButton) activity.findViewById(R.id.rbtn_simple)).setChecked(true);
        activity.findViewById(R.id.tv_confirm).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertFalse(result.getBooleanExtra("chooseNormalModel", true));
        assertTrue(PreferenceHelper.getInstance().getBoolean("jxzlyycurrentViewModel", false));

        ChangeModelActivity again = Robolectric.buildActivity(ChangeModelActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rbtn_simple)).isChecked());
    }
}
