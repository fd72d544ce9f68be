/*
 * Hosts a web page in a WebView loaded from the "url" extra, with JavaScript and DOM storage on.
 * Back steps through the page's own history before leaving the screen.
 */
package org.dorretro.ym.module.union.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.dorretro.ym.R;
import org.dorretro.ym.module.union.BaseUnionActivity;

/**
 * The union's quiz and exam pages: the web app at the "url" extra; Back goes back inside the page first.
 */
public class UnionAnswerTestHtmlActivity extends BaseUnionActivity {

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_must_read);
        webView = (WebView) findViewById(R.id.web_view);
        // Scripts and DOM storage are enabled before loadUrl, so they apply from the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only once the WebView has no page behind it.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "答题";
    }
}
