/*
 * Shows a rule page in a UIWebView whose URL is fetched from the server. When opened with
 * isHomeCome true, the page also serves as an agreement gate. The "isReadIncentive" flag in the
 * "union" preferences pre-checks the checkbox and enables the enter button. Tapping the button
 * while checked stores the flag, opens UnionIndustryOptimizationActivity when isHomeCome is set,
 * and finishes. When isHomeCome is false the checkbox row and button are hidden and the page is
 * read-only. Links stay in the WebView, back walks web history, and any SSL error cancels the
 * load.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.webview.UIWebView;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.CardMarketDetail;

public class UnionIncentiveMeasuresActivity extends BaseUnionActivity{

    private UIWebView webView;
    /**
     * Read from the "isHomeCome" extra; it defaults to false, which gives the read-only mode.
     */
    private boolean isHomeCome;
    private CheckBox cbAgree;
    private TextView tvComeIn;
    private LinearLayout ll_agree_read;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_incentive_measures);
        isHomeCome = getIntent().getBooleanExtra("isHomeCome", false);
        initView();
    }

    private void initView() {

        SharedPreferences preferences = getSharedPreferences("union", Context.MODE_PRIVATE);
        boolean isReadIncentive = preferences.getBoolean("isReadIncentive", false);
        webView = (UIWebView)findViewById(R.id.wv_incentive);
        ll_agree_read = (LinearLayout)findViewById(R.id.ll_agree_read);
        cbAgree = (CheckBox)findViewById(R.id.cb_agree);
        tvComeIn = (TextView)findViewById(R.id.tv_come_in);
        // The initial enabled state and colour mirror the stored flag with the same pair of
        // settings the checkbox listener applies, so the two blocks must change together.
        cbAgree.setChecked(isReadIncentive);
        if(isReadIncentive){
            tvComeIn.setClickable(true);
            tvComeIn.setBackgroundColor(getResources().getColor(R.color.union_red));
        }else{
            tvComeIn.setClickable(false);
            tvComeIn.setBackgroundColor(getResources().getColor(R.color.wheel_timebtn_pre));
        }
        // Outside the home flow the controls are removed from layout (GONE), not just disabled.
        if(!isHomeCome){
            ll_agree_read.setVisibility(View.GONE);
            tvComeIn.setVisibility(View.GONE);
        }
        initData();

    }

    private void initData() {
        // When getAPNType returns -1 the cache is preferred even if stale; any other value uses
        // normal caching.
        if(NetUtil.getAPNType(UnionIncentiveMeasuresActivity.this) == -1){
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }else{
            // 设置支持缓存
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // 设置支持JS
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置支持加载页面大小
        webView.getSettings().setLoadWithOverviewMode(true);
        // With wide viewport off, the layout width follows the device width rather than the page's
        // viewport tag.
        webView.getSettings().setUseWideViewPort(false);
        //关闭webview缩放
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(new MyWebClient());
        // Fires only while the WebView has focus and only acts on ACTION_DOWN. With no history it
        // returns false, so the activity's normal back handling runs.
        webView.setOnKeyListener((v, keyCode, event) -> {

            boolean result = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_BACK
                    && webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                result = true;
            }
            return result;
        });
        // Checking and unchecking toggle clickability and colour live, which keeps the button
        // unusable until the box is checked.
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                tvComeIn.setClickable(true);
                tvComeIn.setBackgroundColor(getResources().getColor(R.color.union_red));
            }else{
                tvComeIn.setClickable(false);
                tvComeIn.setBackgroundColor(getResources().getColor(R.color.wheel_timebtn_pre));
            }
        });
        tvComeIn.setOnClickListener(v -> {
            if(cbAgree.isChecked()){
                SharedPreferences preferences = getSharedPreferences("union", Context.MODE_PRIVATE);
                // Written asynchronously with apply; later openings read this flag to start
                // pre-checked.
                preferences.edit().putBoolean("isReadIncentive", true).apply();
                if(isHomeCome){
                    Intent intent = new Intent(UnionIncentiveMeasuresActivity.this, UnionIndustryOptimizationActivity.class);
                    startActivity(intent);
                }
                // Finishes in both modes; only the home flow opens the next activity first.
                finish();
            }
        });

        // The URL is requested after all listeners are set. Only response code "0" loads it; any
        // other code leaves the WebView blank.
        getUrl();
    }

    private void getUrl(){
        OkGo.<String>get("https://appclient.example:8089/epoint_service/epoint/getAwardRuleUrl")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // When the code is "0", getData() must be non-null, because its
                        // getAwardRuleUrl is read directly.
                        CardMarketDetail result = JSON.parseObject(response.body(), CardMarketDetail.class);
                        if ("0".equals(result.getResponseCode())) {
                            webView.loadUrl(result.getData().getAwardRuleUrl());
                        }
                    }
                });
    }

    @Override protected String initToolBar(Toolbar toolbar) {
        return "产业工人激励办法";
    }

    class MyWebClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView; returning true tells the WebView the host has
            // handled the navigation.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // The mixed-content setting changes only after an SSL error has occurred, and only on
            // API 21 or higher; it affects later loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置禁止混合内容加载
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // Cancelling refuses the certificate, so the failing resource is not loaded.
            handler.cancel();
        }
    }
}
