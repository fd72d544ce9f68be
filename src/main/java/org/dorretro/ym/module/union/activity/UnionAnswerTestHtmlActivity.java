package org.dorretro.ym.module.union.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.union.BaseUnionActivity;

/**
 * The union's quiz and exam pages (a web app at the "url" extra); the member's session goes along
 * as the sid parameter so the page knows who answers; Back goes back inside the page first.
 */
public class UnionAnswerTestHtmlActivity extends BaseUnionActivity {

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_must_read);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        String sid = UserKeeper.readUser(this).sid;
        webView.loadUrl(sid == null ? url : url + (url.contains("?") ? "&" : "?") + "sid=" + sid);
    }

    @Override
    public void onBackPressed() {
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
