/*
 * Holds the WebView of the hybrid page on screen in one eagerly created shared instance. The page
 * calls attach once its WebView exists, other code reads it through getWebView, and reset or
 * release clear it.
 */
package com.galritia.hybrid;

import android.webkit.WebView;

/**
 * 当前 H5 混合页面的会话：正在显示的 WebView
 */
public class HybridManager {

    private static final HybridManager instance = new HybridManager();

    private WebView mWebView;

    public static HybridManager getInstance() {
        return instance;
    }

    public void attach(WebView webView) {
        mWebView = webView;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * 打开新页面前清除上一个会话
     */
    public void reset() {
        mWebView = null;
    }

    /**
     * 页面关闭时释放会话
     */
    public void release() {
        // release also stops any load still running before the reference is dropped; reset only
        // drops it.
        if (mWebView != null) {
            mWebView.stopLoading();
        }
        mWebView = null;
    }
}
