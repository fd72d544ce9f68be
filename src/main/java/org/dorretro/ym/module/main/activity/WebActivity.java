package org.dorretro.ym.module.main.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;

/**
 * 网页: the page of the "url" extra under a title bar with the "title" extra; links open in the same page.
 */
public class WebActivity extends BaseActivity {

	@BindView(id = R.id.web_view)
	protected WebView webView;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_web);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack();
		setTitlebarText(getIntent().getStringExtra("title"));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onBackClick() {
		finish();
	}
}
