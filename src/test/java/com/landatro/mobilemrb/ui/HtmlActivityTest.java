/*
 * Starts HtmlActivity with a title and a webUrl extra and checks that its WebView loads that URL.
 * It then calls the WebViewClient's onReceivedError directly with two descriptions under the same
 * code -2, idling the main looper so any toast can appear. Only the name-not-resolved description
 * produces the network-failure toast; connection refused produces none.
 */
package com.landatro.mobilemrb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hessian.jxzlyy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

    @Test
    public void pageLoadsAndOnlyTheNetworkErrorClassesAreReported() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class)
                .putExtra("title", "公告").putExtra("webUrl", "http://127.0.0.1/notice");
        HtmlActivity activity = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_html);
        // The shadow records the last loadUrl, so no network access is needed.
        assertEquals("http://127.0.0.1/notice", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onReceivedError(webView, -2, "net::ERR_CONNECTION_REFUSED", "http://127.0.0.1/notice");
        // Idling runs any toast posted to the main thread before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // The code stays -2 while the description changes, so the toast depends on the description
        // text, not the code.
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "http://127.0.0.1/notice");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
