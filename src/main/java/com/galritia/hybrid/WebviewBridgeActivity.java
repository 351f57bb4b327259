/*
 * Builds the hybrid page in code: an optional bar with a back button and the page title, then a
 * WebView that fills the rest and loads the webUrl extra. JavaScript reaches native code through a
 * Bridge object exposed as window.android. Each postMessage is moved to the UI thread, parsed, and
 * posted on EventBus as an EventMessage. A callbackId in the message gets an ok or error notice
 * back through HybridNavigator. The WebView is registered with HybridManager on creation and
 * destroyed with the activity.
 */
package com.galritia.hybrid;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.event.EventMessage;
import com.galritia.hybrid.launcher.HybridNavigator;

import org.greenrobot.eventbus.EventBus;

/**
 * H5 混合页面：加载 webUrl；页面通过 window.android.postMessage(json) 发来
 * {flag, data, callbackId}，以 EventMessage(flag, data) 交给原生处理，并回调 callbackId
 */
public class WebviewBridgeActivity extends AppCompatActivity {

    private WebView mWebView;
    private TextView mTitle;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // With hideToolbar true no bar is built and mTitle stays null, which is why the title
        // callback checks it.
        if (!getIntent().getBooleanExtra("hideToolbar", false)) {
            LinearLayout bar = new LinearLayout(this);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            TextView back = new TextView(this);
            back.setText("返回");
            back.setPadding(32, 24, 32, 24);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            mTitle = new TextView(this);
            mTitle.setTextSize(17);
            bar.addView(back);
            bar.addView(mTitle);
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitle != null) {
                    mTitle.setText(title);
                }
            }
        });
        // Exposed under the name android, so page script calls
        // window.android.postMessage(jsonText).
        mWebView.addJavascriptInterface(new Bridge(), "android");
        // Height 0 with weight 1 makes the WebView take all space left below the bar, or the whole
        // screen when the bar is hidden.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Registered before the URL loads, so the shared session points at this WebView from the
        // first page load.
        HybridManager.getInstance().attach(mWebView);
        String url = getIntent().getStringExtra("webUrl");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 页面发来的消息
     */
    void onMessage(String json) {
        // A null result, such as from empty text, ends here with no reply; text that is not a JSON
        // object throws from fastjson instead.
        JSONObject message = JSON.parseObject(json);
        if (message == null) {
            return;
        }
        String flag = message.getString("flag");
        String callbackId = message.getString("callbackId");
        // A missing or empty flag is rejected with error code -1, but only pages that sent a
        // callbackId learn of it.
        if (flag == null || flag.isEmpty()) {
            if (callbackId != null) {
                HybridNavigator.getInstance().sendNoticeWithError(callbackId, "-1", "flag is empty", mWebView);
            }
            return;
        }
        // getString returns a nested object or array under data as its JSON text, so subscribers
        // always receive a string or null.
        EventBus.getDefault().post(new EventMessage(flag, message.getString("data")));
        // The ok reply goes out right after posting and does not carry any subscriber's result.
        if (callbackId != null) {
            HybridNavigator.getInstance().sendNotice(callbackId, "ok", mWebView);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history; only with no earlier page does the activity
        // close.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The navigator's session is cleared before the WebView is destroyed.
        HybridNavigator.getInstance().clearSession();
        if (mWebView != null) {
            mWebView.destroy();
            // Cleared so later calls in this class see null and skip the destroyed WebView.
            mWebView = null;
        }
        super.onDestroy();
    }

    private class Bridge {
        @JavascriptInterface
        public void postMessage(final String json) {
            // JavaScript interface calls arrive on a WebView background thread, and WebView and
            // view calls must run on the UI thread, so the message is handed there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onMessage(json);
                }
            });
        }
    }
}
