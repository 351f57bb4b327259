/*
 * Configures the ImManager singleton with an app id and a signing key, then logs a user in. The
 * outcome is read from a shared callback that appends "ok" on success or the error code on
 * failure. V2TIMManager's current login user confirms the result.
 */
package com.landatro.mobilemrb.qcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.landatro.mobilemrb.qcloud.im.ImManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each method, so each test starts with an empty
     * builder.
     */
    private final StringBuilder result = new StringBuilder();
    private final V2TIMCallback callback = new V2TIMCallback() {
        @Override
        public void onSuccess() {
            result.append("ok");
        }

        @Override
        public void onError(int code, String desc) {
            // Appending the numeric code lets the test compare it as text.
            result.append(code);
        }
    };

    @Test
    public void configuresAndLogsIn() {
        ImManager.getInstance().configure(app, 1400437916, "test-secret");
        ImManager.getInstance().login("u1001", true, callback);
        assertEquals("ok", result.toString());
        assertEquals("u1001", V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void loginWithoutSigningKeyIsRefused() {
        // With an empty signing key, login fails with code 70003 instead of succeeding.
        ImManager.getInstance().configure(app, 1400437916, "");
        ImManager.getInstance().login("u1002", true, callback);
        assertEquals("70003", result.toString());
        // assertNotEquals accepts any other login user, including none.
        assertNotEquals("u1002", V2TIMManager.getInstance().getLoginUser());
    }
}
