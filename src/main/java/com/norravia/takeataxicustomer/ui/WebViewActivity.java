/*
 * Opens the "url" extra in a WebView under a title bar with a back button; leaving the screen is
 * done with finish().
 */
package com.norravia.takeataxicustomer.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norravia.takeataxicustomer.R;

/**
 * Shows the page of the "url" extra (the H5 pay pages) inside the app.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_webview);
        ((TextView) findView(R.id.title_name)).setText("支付");
        findView(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findView(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are switched on because the loaded pages may depend on both.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
