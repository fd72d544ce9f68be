package org.dorretro.ym.module.union.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.dorretro.ym.R;
import org.dorretro.ym.module.union.BaseUnionActivity;

/**
 * A notice page (须知, agreement, a banner's page): shows the page at the "url" extra under the
 * "title" extra.
 */
public class MustReadActivity extends BaseUnionActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_must_read);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return getIntent().getStringExtra("title");
    }
}
