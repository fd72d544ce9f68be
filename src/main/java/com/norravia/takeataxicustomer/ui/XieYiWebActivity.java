/*
 * Shows the service agreement in a WebView. onCreate sets up the WebView first, then call posts to
 * the basic-info endpoint and passes the returned protocol value to loadData. Because of that, the
 * value is rendered as inline HTML text rather than fetched as an address. Any registered click
 * ends the activity.
 */
package com.norravia.takeataxicustomer.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.model.BasicInfo;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class XieYiWebActivity extends BaseActivity implements View.OnClickListener {

    TextView titleName;
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_webview);
        titleName = (TextView) findViewById(CommontUtil.findId(this, "title_name"));
        mWebView = (WebView) findViewById(CommontUtil.findId(this, "webView"));
        findViewById(CommontUtil.findId(this, "title_back")).setOnClickListener(this);
        titleName.setText("协议");

        initData();
        call();
    }

    private void call() {
        PostRequest<LzyResponse<BasicInfo>> request = OkGo.post(Urls.URL_getBasicInfo);
        request.tag(this);
        request.execute(new DialogCallback<LzyResponse<BasicInfo>>(this) {

            @Override
            public void onSuccess(Response<LzyResponse<BasicInfo>> response) {
                BasicInfo info = response.body().obj;
                mWebView.loadData(info.getProtocolUrl(), "text/html; charset=UTF-8", null);
            }
        });
    }

    /**
     * Turns on JavaScript, turns off caching so content is loaded fresh, and fits wide pages to
     * the screen width in a single column.
     */
    protected void initData() {
        WebSettings webSettings = this.mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);//自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so no id check is needed.
        finish();
    }
}
