/*
 * Shows an e-book page inside a WebView for the logged-in user. onCreate reads the session id,
 * configures the WebView, and then asks the server for the book details. The server's reply picks
 * between two URLs, depending on the flag carried by the launching intent's ActivityData.
 * Page-start, progress and page-finish callbacks drive the EmptyLayoutTwo state. The back key
 * walks the WebView history before leaving the screen.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * 电子书
 */
public class ElectronicBookActivity extends BaseUnionActivity {

    private EmptyLayoutTwo emptyLayout;
    private WebView webView;

    /**
     * Shared request parameters, cleared before each request so that values left from an earlier
     * call cannot leak into it.
     */
    private Map<String, String> mParams;
    private String sid;
    /**
     * Comes from the "open_activity" intent extra; it supplies the toolbar title and the "0" flag
     * that selects which URL is loaded.
     */
    private ActivityData mActivityData;
    private Activity mContext=this;

    {
        mParams = new HashMap<>(1);
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // The network callback later dereferences mActivityData, so this extra must be present or
        // that callback fails.
        mActivityData = getIntent().getParcelableExtra("open_activity");

        return mActivityData.getClassGroup();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_book_activity);
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
        // The order matters: initData fills sid before getbookDetail sends it, and initWebView
        // creates webView before the callback loads a URL into it.
        initData();
        initWebView();
        getbookDetail();
    }

    void initData() {
        sid = UserKeeper.readUser(mContext).sid;
    }


    void initWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Once progress passes 80 the layout is given the same state as on page finish, so
                // the loading view is cleared before the last bytes arrive.
                if (newProgress > 80) {
                    emptyLayout.setErrorType(4);
                }

            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                emptyLayout.setErrorType(2);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                emptyLayout.setErrorType(4);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigated link in this same WebView, so link clicks stay inside the
                // screen instead of opening another app.
                view.loadUrl(url);
                return true;
            }

        });
        webView.setDownloadListener(new MyWebViewDownLoadListener());


    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        /**
         * Downloads are not handled here: the URL goes out in an ACTION_VIEW intent, and whatever
         * app the system picks handles it.
         */
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void getbookDetail() {



                mParams.clear();
                mParams.put("sid", sid);

                OkGoUtil.okGoGet(mContext, "https://app-server.example:8089/ymgh_service/book/bookDetail?", mParams, new OkGoUtil.OkGoUtilCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        String responseCode = jsonObject.getString("responseCode");
                        // Success is judged only by comparing responseCode with
                        // UnionCommon.responseCode; any other code except "201" is silently
                        // ignored.
                        if (UnionCommon.responseCode.equals(responseCode)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String bookUrl = data.getString("bookUrl");
                            String learnUrl = data.getString("learnUrl");
                            // The URL that is loaded is the one checked for emptiness; a flag of
                            // "0" loads bookUrl and any other value loads learnUrl.
                            if (!MyCommonUtil.isEmpty(mActivityData.getData().equals("0") ? bookUrl : learnUrl)) {
                                if (mActivityData.getData().equals("0")){
                                    webView.loadUrl(bookUrl);
                                }else{
                                    webView.loadUrl(learnUrl);
                                }
                                webView.setVisibility(View.VISIBLE);

                            } else {
                                emptyLayout.setErrorType(5);
                                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                                emptyLayout.setErrorMessage("网络原因加载失败");
                                webView.setVisibility(View.GONE);
                            }

                        } else if ("201".equals(responseCode)) {
                            // A "201" reply opens LoginActivity for a result with request code
                            // LOGINREQUEST.
                            startActivityForResult(new Intent(mContext, LoginActivity.class), StaticNumber.LOGINREQUEST);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure shows the same error image and message as an empty
                        // bookUrl and hides the WebView.
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("网络原因加载失败");
                        webView.setVisibility(View.GONE);
                    }

                });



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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back steps through the WebView history first; only when there is no earlier page does
        // the default behaviour close the activity.
        if ((keyCode == android.view.KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // The layout is reset to the same state used after a page finishes before the activity is
        // torn down.
        emptyLayout.setErrorType(4);
        super.onDestroy();
    }
}
