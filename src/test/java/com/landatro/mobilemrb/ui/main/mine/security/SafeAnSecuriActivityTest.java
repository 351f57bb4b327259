/*
 * Tests the security menu. The unlock row opens SecuritySettingActivity and the fingerprint row
 * opens ReactNativeActivity. A password toggle made in one SecuritySettingActivity must show as on
 * in a fresh instance built from the same intent.
 */
package com.landatro.mobilemrb.ui.main.mine.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeAnSecuriActivityTest {

    @Test
    public void menuOpensUnlockSettingsAndPrivacyPage() {
        SafeAnSecuriActivity menu = Robolectric.buildActivity(SafeAnSecuriActivity.class).setup().get();
        menu.findViewById(R.id.rl_jiesuo).performClick();
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(SecuritySettingActivity.class.getName(), settings.getComponent().getClassName());
        menu.findViewById(R.id.rl_fingerprint).performClick();
        assertEquals(ReactNativeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // The intent captured from the menu is reused, so both settings screens start exactly as
        // the menu starts them.
        SecuritySettingActivity first = Robolectric.buildActivity(SecuritySettingActivity.class, settings).setup().get();
        first.findViewById(R.id.fl_password).performClick();
        // A new instance reads the state again, so a checked switch shows the choice was stored
        // and not only held by the first screen's view.
        SecuritySettingActivity again = Robolectric.buildActivity(SecuritySettingActivity.class, settings).setup().get();
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_password)).isChecked());
    }
}
