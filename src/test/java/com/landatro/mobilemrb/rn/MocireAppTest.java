/*
 * Plays the React Native side for the MocireApp module. setUp starts a ReactNativeActivity, builds
 * a ReactApplicationContext, takes the first module MocirePackage creates and resumes the context
 * with the activity, so every test has a current screen. Tests call operateNative with action
 * names and JSON strings, or call the promise methods with a PromiseImpl whose resolve and reject
 * share one callback. They then check preferences, started intents, recorded JS calls, toasts and
 * promise answers.
 */
package com.landatro.mobilemrb.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.dorredor.baseframe.utils.PreferenceHelper;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mociremrb.common.CommonParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Does RN's part: builds the context, registers the package, and calls the module as JS would.
 */
@RunWith(RobolectricTestRunner.class)
public class MocireAppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in setUp and resumed into the context, so module calls that need a screen use this
     * one.
     */
    private ReactNativeActivity host;
    private ReactApplicationContext context;
    private MocireApp module;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(ReactNativeActivity.class).setup().get();
        context = new ReactApplicationContext(app);
        List<NativeModule> modules = new MocirePackage().createNativeModules(context);
        module = (MocireApp) modules.get(0);
        // Resuming last, after the module exists, makes host the context's current activity.
        context.onHostResume(host);
    }

    @Test
    public void logoutKeepsConsentAndPushToken() {
        // Three keys are set before logout: the first two must survive it and the ticket must be
        // cleared.
        PreferenceHelper.getInstance().put("PrivacyPolicy", "1");
        PreferenceHelper.getInstance().put("pushDeviceToken", "device-token");
        PreferenceHelper.getInstance().put("ticket", "ticket-1");

        // loginOutAction clears the session, starts LoginActivity and finishes the host.
        module.operateNative("loginOutAction", "");

        assertEquals("1", PreferenceHelper.getInstance().getString("PrivacyPolicy", ""));
        assertEquals("device-token", PreferenceHelper.getInstance().getString("pushDeviceToken", ""));
        assertEquals("", PreferenceHelper.getInstance().getString("ticket", ""));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void jsCallsOpenPagesEmitEventsAndAnswerPromises() {
        module.operateNative("feedBack", "");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ReactNativeActivity.class.getName(), next.getComponent().getClassName());
        // feedBack opens another ReactNativeActivity and sets the static CommonParams.rnPage that
        // screen loads.
        assertEquals("MyFeedBack", CommonParams.rnPage);

        // A static entry point, so payment results reach JS without a module instance.
        MocireApp.couselingPayReSultDeal("success", "order-1");
        // The context records each JS call; in the last one, index 1 holds the event name and
        // index 2 its map.
        Object[] call = context.getJSCalls().get(context.getJSCalls().size() - 1);
        assertEquals("PaySucceed", call[1]);
        assertEquals("order-1", ((ReadableMap) call[2]).getString("requestOrderId"));

        final Object[] answer = new Object[1];
        // One callback serves as both resolve and reject, so answer holds whichever arrives.
        Callback keep = new Callback() {
            @Override
            public void invoke(Object... args) {
                answer[0] = args[0];
            }
        };
        module.getQRCode("patient-card-1", new PromiseImpl(keep, keep));
        // The QR code comes back as a PNG data URI.
        assertTrue(String.valueOf(answer[0]).startsWith("data:image/png;base64,"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureFileComesBackAsBase64Image() throws Exception {
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 300 by 200 PNG written to the cache directory is the input file.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The module takes the file URI inside a JSON string and returns base64, which is decoded
        // here back to image bytes.
        byte[] jpeg = Base64.decode(module.operateImgAsBase64Img("transformBase64Img",
                "{\"uri\":\"file://" + file.getAbsolutePath() + "\"}"), Base64.DEFAULT);

        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The decoded image must keep the source's 300 by 200 size, so the conversion does not
        // scale it.
        assertEquals(300, image.getWidth());
        assertEquals(200, image.getHeight());
    }

    @Test
    public void scanAndFaceCheckPromisesAreRejectedWhenTheyFail() {
        final List<Object> answers = new ArrayList<>();
        Callback keep = new Callback() {
            @Override
            public void invoke(Object... args) {
                answers.add(args[0]);
            }
        };
        // Without granted permissions the scanner requests them first, and two denials reject the
        // promise with "Permission denied".
        module.startQrcodeScanner(new PromiseImpl(keep, keep));
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ((ReadableMap) answers.get(0)).getString("message"));

        // With camera and storage already granted the scanner starts without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        module.startQrcodeScanner(new PromiseImpl(keep, keep));
        // Request code 200 must match the scanner's own code for a canceled result to reject this
        // promise with "Scan canceled".
        context.onActivityResult(host, 200, Activity.RESULT_CANCELED, null);
        assertEquals("Scan canceled", ((ReadableMap) answers.get(1)).getString("message"));

        module.faceRecognition("{\"faceId\":\"F1\",\"agreementNo\":\"A1\",\"nonceStr\":\"N1\"}", new PromiseImpl(keep, keep));
        // Face recognition settles its promise at once, adding the third answer; its value is not
        // checked.
        assertEquals(3, answers.size());
    }

    @Test
    public void miniProgramAndPhotoRequestsWithoutScreenSaySo() {
        // Destroying the host leaves the context with no current activity.
        context.onHostDestroy();
        module.operateNative("openMiniProgram", "{\"userName\":\"gh_1\",\"path\":\"pages/index\",\"miniprogramType\":0}");
        module.operateNative("openMiniProgramMedicalInsurance", "{\"payType\":\"1\",\"sceneId\":\"S1\",\"pageAuthCode\":\"P1\"}");
        module.operateNative("browsePhotosCY", "{\"currentPage\":\"0\",\"photos\":\"[]\"}");
        // Each of the three actions needs a screen, so each shows one toast instead.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
