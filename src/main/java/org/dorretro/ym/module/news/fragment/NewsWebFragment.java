/*
 * Shows a single news URL in a WebView, with a text size taken from saved preferences. newInstance
 * puts the URL in the arguments. initData reads it back, loads the stored size index from the
 * "news" preferences and configures the WebView. initWidget applies that size through setSize,
 * which also loads the page. Links open inside the same WebView, and the back key steps through
 * its history before the host handles it. Load errors bring up the empty layout.
 */
package org.dorretro.ym.module.news.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.webview.UIWebView;
import org.dorretro.ym.common.widget.EmptyLayout;

public class NewsWebFragment extends KJFragment {

    @BindView(id = R.id.webview)
    private UIWebView webView;
    @BindView(id = R.id.empty)
    private EmptyLayout emptyLayout;
    private String url;
    private int size;
    private Activity mActivity;

    public static NewsWebFragment newInstance(String url) {
        NewsWebFragment fragment = new NewsWebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mActivity = getActivity();
        return View.inflate(mActivity, R.layout.fragment_web, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = (String) bundle.get("url");
        }
        // The size is an index from 0 to 4 that setSize maps to a text size. When nothing is
        // stored it defaults to 2, which is NORMAL.
        size = mActivity.getSharedPreferences("news", Activity.MODE_PRIVATE).getInt("size", 2);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(new MyWebClient());

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled only on key down, and only when the WebView has history.
                // Otherwise the method returns false so the host handles the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                    }
                }
                return false;
            }
        });
    }

    /**
     * The page is reloaded when the fragment pauses, and onResume loads url again when the
     * fragment comes back.
     */
    @Override
    public void onPause() {
        super.onPause();
        webView.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.loadUrl(url);
        // The empty layout is hidden each time the page loads, which clears an earlier error until
        // onReceivedError shows it again.
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Public so the host can change the text size at runtime. A value outside 0 to 4 leaves the
     * text size as it was, but the URL is still reloaded.
     */
    public void setSize(int size) {
        switch (size) {
            case 0:
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                break;
            case 1:
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 2:
                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 3:
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 4:
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                break;

        }
        webView.loadUrl(url);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initWidget(View v) {
        // Applies the size read in initData, and through setSize this also does the first load of
        // url.
        setSize(size);
    }

    /**
     * Keeps navigation inside this fragment's WebView and shows the empty layout when a load
     * fails.
     */
    class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);// 指定跳转页面
            // Returning true after loading the URL here means the link stays in this WebView
            // instead of going to another app.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Error type 3 is also used by OnDemandListFragment for failed loads.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(3);
        }
    }

}
