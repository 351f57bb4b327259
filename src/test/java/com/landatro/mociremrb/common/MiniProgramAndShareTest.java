/*
 * Checks outgoing links: WechatMiniProgramHelper launching a mini program through the WeChat
 * OpenSDK, and ShareUrlBuilder and ShareHelper building report share links. For the mini program,
 * the test installs a package with WeChat's name and the signature the SDK checks, and registers
 * WechatProvider at the SDK's provider authority. The launch request the SDK sends is captured
 * there and read back.
 */
package com.landatro.mociremrb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import com.landatro.mobilemrb.common.business.ShareHelper;
import com.landatro.mociremrb.common.share.ShareUrlBuilder;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.store.AppConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * A mini program reaches WeChat (the served OpenSDK, talking to a WeChat app that the test installs),
 * and a report share link is built from its params.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramAndShareTest {

    /** The WeChat app's side of the OpenSDK: keeps the launch request the SDK hands over. */
    public static class WechatProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; the test reads what the last
         * launch query left here.
         */
        static Uri lastUri;
        static String[] lastArgs;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the mini-program launch query is recorded; any other query the SDK makes gets
            // no result.
            if (uri.getPath().endsWith("launchWXMiniprogram")) {
                lastUri = uri;
                lastArgs = selectionArgs;
            }
            // A null cursor gives the SDK no rows back.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void openMiniProgramReachesWechatWithOriginIdAndPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's own expected signature string is read by reflection so the installed package
        // passes its signature check.
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) sign.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // Registers the provider at the authority the SDK queries.
        Robolectric.setupContentProvider(WechatProvider.class, "com.tencent.mm.sdk.comm.provider");

        AisAppPubService visit = new AisAppPubService();
        visit.setServiceCode("10049");
        // The target URL carries the originId as a query parameter next to the mini-program path.
        visit.setTargetUrl("pages/visit/index?originId=gh_visit01");
        // Storing the service gives the payload's serviceCode 10049 a target URL to resolve.
        AppConfigStore.getInstance().putList("appServices", Collections.singletonList(visit));

        WechatMiniProgramHelper.getInstance().openMiniProgram(app, "{\"serviceCode\":\"10049\",\"pid\":\"p-1\",\"visitType\":1}");

        String[] req = WechatProvider.lastArgs;
        // Argument 1 is the origin id taken from the target URL; argument 2 is the path with the
        // payload's fields appended as query parameters.
        assertEquals("gh_visit01", req[1]);
        assertTrue(req[2], req[2].startsWith("pages/visit/index?"));
        assertTrue(req[2], req[2].contains("pid=p-1"));
        assertTrue(req[2], req[2].contains("serviceCode=10049"));
        assertTrue(req[2], req[2].contains("visitType=1"));
    }

    @Test
    public void shareUrlJoinsItsPairs() {
        // Pairs are joined as name=value with ampersands after the base URL, and the space in "x
        // y" is form-encoded as a plus.
        assertEquals(ShareUrlBuilder.getShareBaseUrl() + "a=1&b=x+y",
                ShareUrlBuilder.buildShareUrl(new String[]{"a", "b"}, new String[]{"1", "x y"}));
    }

    @Test
    public void shareReportBuildsLinkFromItsParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareHelper.getInstance().shareReport(activity, "{\"reportUrl\":\"https://report.example/share\","
                + "\"reportName\":\"血常规\",\"visitId\":\"v-1\",\"patientId\":\"p-2\",\"hospitalNo\":\"h-3\",\"reportNo\":\"r-4\"}");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser; the send intent carrying the text sits in its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        String link = "血常规 https://report.example/share?parameter=";
        // The text is the report name, a space, the report URL with a parameter query, and a value
        // after it that must not be empty.
        assertTrue(text, text.startsWith(link) && text.length() > link.length());
    }
}
