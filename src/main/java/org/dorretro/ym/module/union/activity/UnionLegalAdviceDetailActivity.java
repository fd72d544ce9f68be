/*
 * Shows a legal-advice article from the newsUrl extra in a web view and lets the reader either ask
 * a question or share the article. onCreate reads the className and newsUrl extras, and initView
 * then sets up the web view, maps className to a numeric advisory type and calls getInfo, which
 * fills isUnionMember from the server asynchronously. The ask button routes by login state and
 * that membership flag. After LoginActivity returns, onActivityResult rereads the user and calls
 * getInfo again. Page JavaScript opens the share popup, shares, or jumps to another page through
 * ShareJavaScriptInterface, and each of its calls is posted to the UI thread.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.ui.webview.UIWebView;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

public class UnionLegalAdviceDetailActivity extends BaseUnionActivity {
    private Activity mActivity = this;
    /**
     * Request parameters for getInfo, reused and cleared on every call so only the current sid is
     * sent.
     */
    private Map<String, String> params = new HashMap<>(1);
    private LoadingAlertDialog mLoadingAlertDialog;
    private SharePopupWindow sharePopupWindow;
    private News news;
    private User user;
    /**
     * Stays null until getInfo succeeds. Only the exact value "n" blocks the consult flow, so a
     * null value or a failed lookup lets the user through to the message screen.
     */
    private String isUnionMember;
    private UIWebView webView;
    private String className;
    /**
     * Set from className to a value from 1 to 5. It stays 0 when className is null or matches none
     * of the cases.
     */
    private int advisoryType;
    private String newsUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses both extras for loading, for the advisory type and for the share data, so
        // they must be read before it runs.
        className = getIntent().getStringExtra("className");
        newsUrl = getIntent().getStringExtra("newsUrl");
        setContentView(R.layout.activity_union_legal_advice_detail);
        initView();
    }

    private void initView() {
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        // The user must be loaded before getInfo, which sends user.sid.
        user = UserKeeper.readUser(this);
        getInfo();
        webView = (UIWebView) findViewById(R.id.webview);
        webView.addJavascriptInterface(new ShareJavaScriptInterface(), "sharejsinterface");

        if (NetUtil.getAPNType(this) == -1) {//当前无网络的情况下，加载本地缓存
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(new MyWebClient());

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog is also dismissed in onPageFinished. Dismissing it here once progress
                // passes 80 hides it a little before the page completes.
                if (newProgress > 80) {
                    mLoadingAlertDialog.dismiss();
                }
            }
        });
        // The back key is consumed only on key-down when the web view has history. Otherwise it
        // returns false and the activity handles back as usual.
        webView.setOnKeyListener((v, keyCode, event) -> {
            boolean tag = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                tag = true;
            }
            return tag;
        });
        webView.loadUrl(newsUrl);
        // For example, className "五险一金" gives advisoryType 3, which the consult button later
        // passes to UnionAssistanceMessageActivity.
        if (className != null) {
            switch (className) {
                case "劳动合同":
                    advisoryType = 1;
                    break;
                case "工资福利":
                    advisoryType = 2;
                    break;
                case "五险一金":
                    advisoryType = 3;
                    break;
                case "休息休假":
                    advisoryType = 4;
                    break;
                case "其他":
                    advisoryType = 5;
                    break;
            }
        }
        findViewById(R.id.tv_legal_question).setOnClickListener(v -> {
            // An empty sid is treated as not logged in. The login screen is opened for a result so
            // that onActivityResult can reload the user and the membership status.
            if (StringUtils.isEmpty(user.sid)) {
                startActivityForResult(new Intent(this, LoginActivity.class), StaticNumber.LOGINREQUEST);
            } else {
                if ("n".equals(isUnionMember)) {
                    toast("请先加入工会");
                    startActivity(new Intent(this, MembershipActivity.class));
                } else {
                    Intent intent = new Intent(this, UnionAssistanceMessageActivity.class);
                    intent.putExtra("title", "我要咨询");
                    intent.putExtra("advisoryType", advisoryType);
                    startActivity(intent);
                }
            }
        });

        //分享的news设置
        news = new News(1L, className, newsUrl, "0");
        // The share item is built once from the extras, so later navigation inside the web view
        // does not change what is shared. The dismiss listener resets the background alpha to 1.
        sharePopupWindow = new SharePopupWindow(this, news, true, null, null, 4);
        sharePopupWindow.setOnDismissListener(() -> sharePopupWindow.backgroundAlpha(1f));
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // The title falls back to "法律咨询" when className is null or empty.
        return StringUtils.isEmpty(className) ? "法律咨询" : className;
    }

    /**
     * The request is asynchronous, so isUnionMember may still be stale when the button is tapped.
     * onError and onCode leave it unchanged.
     */
    private void getInfo() {
        params.clear();
        params.put("sid", user.sid);
        OkGoUtil.personalUnionInfo(mActivity, params, new CallbackListener<PersonalUnionInfo.DataBean>() {
            @Override
            public void onSuccess(PersonalUnionInfo.DataBean data) {
                //是否是工会会员
                isUnionMember = data.getIsUnionMember();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCode() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to UMShareAPI so share callbacks can complete. Every result,
        // including the login request with code LOGINREQUEST, also rereads the user and refetches
        // membership, whatever the result code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        user = UserKeeper.readUser(this);
        getInfo();
    }

    /**
     * Exposed to page scripts as "sharejsinterface". Bridge methods are not called on the UI
     * thread, so each one posts its view work with runOnUiThread.
     */
    final class ShareJavaScriptInterface {
        @JavascriptInterface
        public void more() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharePopupWindow.setDisLine(false);
                    sharePopupWindow.show(findViewById(R.id.rl_legal_question_root));
                }
            });
        }

        @JavascriptInterface
        public void shareQQ() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharePopupWindow.shareTo(UnionLegalAdviceDetailActivity.this, SHARE_MEDIA.QQ, news);
                }
            });
        }

        @JavascriptInterface
        public void shareWeixin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharePopupWindow.shareTo(UnionLegalAdviceDetailActivity.this, SHARE_MEDIA.WEIXIN, news);
                }
            });
        }

        @JavascriptInterface
        public void shareFriendCircle() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharePopupWindow.shareTo(UnionLegalAdviceDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, news);
                }
            });
        }

        /**
         * Opens the given url and title in MustReadActivity instead of navigating this web view.
         */
        @JavascriptInterface
        public void jumpWeb(String url, String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(UnionLegalAdviceDetailActivity.this, MustReadActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            });
        }
    }

    class MyWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The loading dialog is shown on every page start, including links reloaded in place
            // through shouldOverrideUrlLoading.
            mLoadingAlertDialog.show("加载中...");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mLoadingAlertDialog.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link on the article's site loads inside this same web view, any other goes to the
            // browser. Returning true stops the default handling from also acting on the URL.
            return IntentUtils.openLink(UnionLegalAdviceDetailActivity.this, view, url, newsUrl);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Mixed-content mode exists only from Lollipop. It changes this web view's settings
            // for later loads, while the current load is cancelled below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The share popup is closed whenever the activity leaves the foreground, so it is not left
        // open over another screen.
        if (sharePopupWindow != null)
            sharePopupWindow.dismiss();
    }
}
