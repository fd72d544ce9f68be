/*
 * Shows a news item's detail page in a WebView and lets the page's scripts trigger sharing.
 * onCreate reads the News extra and the title, configures the WebView, and loads the item's detail
 * URL, or shows an error state when that URL is empty. It then builds the share popup and posts a
 * visit-count request. Page progress callbacks drive the EmptyLayoutTwo state, and links are
 * routed through IntentUtils.openLink against the detail URL. The back key steps back through web
 * history before leaving, and activity results are forwarded to UMShareAPI so share callbacks can
 * complete.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * @describe:新闻详情页
 */
public class UnionHtmlActivity extends BaseUnionActivity{

    private WebView webView;
    private News news;
    private SharePopupWindow sharePopupWindow;
    /**
     * Default title, but onCreate overwrites it with the "className" extra, which is null when the
     * caller sets no such extra.
     */
    private String className = "详情";
    private EmptyLayoutTwo emptyLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step reads this object without a null check: link routing, loading, the
        // visit request and sharing. The caller must therefore put a Serializable News under
        // "news".
        news = (News) getIntent().getExtras().getSerializable("news");
        className = getIntent().getStringExtra("className");
        setContentView(R.layout.activity_electronic_book_activity);
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // Registered before the first loadUrl, so page scripts can call the
        // ShareJavaScriptInterface methods through the "sharejsinterface" object.
        webView.addJavascriptInterface(new ShareJavaScriptInterface(), "sharejsinterface");
        webSettings.setJavaScriptEnabled(true);
        //设置支持javascript和win.open
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode lets the page lay out at its own width and
        // then zoom out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // Built-in zoom enables pinch zooming, and setDisplayZoomControls(false) hides the
        // on-screen zoom buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress above 80 already sets type 4, the same state onPageFinished sets, so
                // content shows before the load fully ends. For example, progress 85 triggers it,
                // while exactly 80 does not.
                if (newProgress > 80) {
                    emptyLayout.setErrorType(4);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every navigation that stays in this WebView, so in-page links also put
                // the layout back to type 2 until progress or finish sets type 4.
                emptyLayout.setErrorType(2);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                emptyLayout.setErrorType(4);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //同站链接在现在这个webview中打开，其他链接交给系统处理
                return IntentUtils.openLink(UnionHtmlActivity.this, view, url, news.getDetailUrl());

            }
        });
        //使用系统浏览器下载
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        //加载外链地址
        String url = news.getDetailUrl();
        // With no usable URL nothing is loaded, and the layout shows type 5 with the rejected icon
        // and a network-failure message instead.
        if(!MyCommonUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }else{
            emptyLayout.setErrorType(5);
            emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
            emptyLayout.setErrorMessage("网络原因加载失败");
        }

        //分享
        sharePopupWindow = new SharePopupWindow(UnionHtmlActivity.this, news, true, null, null, 4);
        // Dismissing the popup restores the window's background alpha to fully opaque.
        sharePopupWindow.setOnDismissListener(() -> sharePopupWindow.backgroundAlpha(1.0f));
        newsVisitRequest();


    }

    /**
     * 新闻详情阅读次数
     */
    private void newsVisitRequest() {

        // Fire-and-forget: sends the news id and source 3, ignores the success body and has no
        // error callback, so a failed count is silent.
        OkGo.<String>post("https://appclient.example:8089/fushionbaby-appnewGH/news/v2/addHints?")
                .params("newsId", news.getId().longValue())
                .params("source",3)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });

    }


    /**
     * 初始化标题
     *
     * @param toolbar
     * @return
     */
    @Override
    protected String initToolBar(Toolbar toolbar) {

        return className;
    }

    /**
     * Hands every download URL to whatever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no app does.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Page scripts call these methods off the UI thread, so each one posts its work through
     * runOnUiThread before touching views, the popup or startActivity.
     */
    final class ShareJavaScriptInterface {


        @JavascriptInterface
        public void more() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    sharePopupWindow.setDisLine(false);
                    // The popup is anchored to the layout's electronic_book_root view.
                    sharePopupWindow.show(UnionHtmlActivity.this.findViewById(R.id.electronic_book_root));
                }
            });
        }

        @JavascriptInterface
        public void shareQQ() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The three share methods differ only in the SHARE_MEDIA target; each shares
                    // the same news object this page loaded.
                    sharePopupWindow.shareTo(UnionHtmlActivity.this, SHARE_MEDIA.QQ, news);
                }
            });
        }

        @JavascriptInterface
        public void shareWeixin() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    sharePopupWindow.shareTo(UnionHtmlActivity.this, SHARE_MEDIA.WEIXIN, news);
                }
            });
        }

        @JavascriptInterface
        public void shareFriendCircle() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    sharePopupWindow.shareTo(UnionHtmlActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, news);
                }
            });
        }
        @JavascriptInterface
        public void jumpWeb(final String url, final String title) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Opens MustReadActivity with the url and title exactly as the page passed
                    // them; this code does not validate them.
                    Intent intent = new Intent(UnionHtmlActivity.this, MustReadActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Puts the layout back into type 4 before the base class tears the activity down.
        emptyLayout.setErrorType(4);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        //网页可回退时先回退网页
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwarded before super so UMShareAPI receives the result returned by the sharing app.
        UMShareAPI.get(UnionHtmlActivity.this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
