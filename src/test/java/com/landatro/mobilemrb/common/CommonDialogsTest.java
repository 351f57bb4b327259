/*
 * Builds dialogs on Robolectric activities and reads them back by view id. A two-button
 * CustomDialog and a LoginDialog share one activity: each is built, shown, and checked for its
 * texts, hidden rows, click handling and cancelability. PermissionDialogs.showLoginPrompt is then
 * called from two activities in turn, and the test checks that the second prompt is bound to the
 * second caller.
 */
package com.landatro.mobilemrb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import com.hessian.jxzlyy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The custom and SMS-code dialogs show what their builders set and run their buttons; the guest login prompt
 * shows on the screen that asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

    @Test
    public void customAndLoginDialogsShowTheirTextsAndButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the click, because a captured local must be
        // effectively final.
        boolean[] registered = {false};
        CustomDialog custom = new CustomDialog.Builder(activity)
                .setMessage("13800000000尚未注册")
                .setPositiveButton("注册帐号", v -> registered[0] = true)
                .setNegativeButton("重新输入", null)
                .createTwoButtonDialog();
        custom.show();
        assertEquals("13800000000尚未注册", ((TextView) custom.findViewById(R.id.message)).getText().toString());
        // The two-button builder hides the single-button row with GONE rather than INVISIBLE, so
        // the row takes no space.
        assertEquals(View.GONE, custom.findViewById(R.id.singleButtonLayout).getVisibility());
        // Clicking the ensure view must run the positive listener passed to the builder above.
        custom.findViewById(R.id.ensure).performClick();
        assertTrue(registered[0]);

        LoginDialog.Builder builder = new LoginDialog.Builder(activity);
        // setMessage and setCancelable return the builder, so the chain ends in create;
        // getVerCodeView is read later from that same builder.
        LoginDialog login = builder.setMessage("验证码已发送").setCancelable(false).create();
        login.show();
        // With only a message set, the code entry stays GONE and the ensure button falls back to
        // its default text.
        assertEquals(View.GONE, builder.getVerCodeView().getVisibility());
        assertEquals("是", ((TextView) login.findViewById(R.id.ensure)).getText().toString());
        assertFalse(shadowOf(login).isCancelable());
    }

    @Test
    public void loginPromptBelongsToTheScreenThatAsksForIt() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        PermissionDialogs.showLoginPrompt(first.get());
        // The first prompt is dismissed and its activity taken through pause, stop and destroy
        // before the second screen asks.
        ShadowDialog.getLatestDialog().dismiss();
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionDialogs.showLoginPrompt(second);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The dialog's context is a ContextWrapper whose base must be the second activity itself,
        // not the destroyed first one.
        assertSame(second, ((ContextWrapper) prompt.getContext()).getBaseContext());
    }
}
