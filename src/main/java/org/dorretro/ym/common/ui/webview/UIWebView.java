/*
 * Makes every instance, whichever constructor builds it, use a UIWebViewClient bound to itself, so
 * http and https links load in this same view.
 */
package org.dorretro.ym.common.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用里显示网页正文的WebView；默认在本View内打开页面里的链接(UIWebViewClient)。
 */
public class UIWebView extends WebView {

    public UIWebView(Context context) {
        super(context);
        setWebViewClient(new UIWebViewClient(this));
    }

    public UIWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new UIWebViewClient(this));
    }

    public UIWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWebViewClient(new UIWebViewClient(this));
    }
}
