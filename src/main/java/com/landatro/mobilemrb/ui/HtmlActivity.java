/*
 * Shows a titled page in a WebView, loaded either from a URL or from an HTML string. initView must
 * run before show, since show and onBackPressed both use mWebView. initData reads the "title",
 * "webUrl" and "htmlBody" extras, and subclasses override initData to call show with their own
 * values. Back presses step through the WebView history before leaving the activity.
 */
package com.landatro.mobilemrb.ui;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorredor.baseframe.utils.ToastUtils;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.base.BaseWebAppActivity;

/**
 * 网页：打开 "webUrl"，或显示 "title" 与 "htmlBody" 的正文
 */
public class HtmlActivity extends BaseWebAppActivity {

    protected WebView mWebView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_html;
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.web_html);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // internetErr is base-class state that is reassigned on every reported error, so a
                // later error that is not network-related clears it; only a network-type
                // description shows the toast.
                internetErr = shouldDealTypeOfErr(description);
                if (internetErr) {
                    ToastUtils.showShort("网络连接失败，请检查网络");
                }
            }
        });
    }

    @Override
    public void initData() {
        show(getIntent().getStringExtra("title"), getIntent().getStringExtra("webUrl"), getIntent().getStringExtra("htmlBody"));
    }

    protected void show(String title, String url, String html) {
        ((TextView) findViewById(R.id.tv_html_title)).setText(title);
        // A non-empty URL wins over the body; with no URL and a null body nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else if (html != null) {
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
