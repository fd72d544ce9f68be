/*
 * Handles link navigation for one UIWebView.
 */
package org.dorretro.ym.common.ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 让网页里的http/https链接在同一个UIWebView里打开，而不是交给外部浏览器。
 */
public class UIWebViewClient extends WebViewClient {

    private final UIWebView webView;

    public UIWebViewClient(UIWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // http and https links are loaded into the bound view and reported as handled. Any other
        // scheme returns false and is left to the WebView's default handling.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
            return true;
        }
        return false;
    }
}
