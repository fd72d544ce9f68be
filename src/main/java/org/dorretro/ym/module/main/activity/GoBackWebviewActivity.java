package org.dorretro.ym.module.main.activity;

/**
 * 网页 whose back (the title bar's or the key) first goes back through the pages opened in it, and closes the
 * screen from the first page.
 */
public class GoBackWebviewActivity extends WebActivity {

	@Override
	protected void onBackClick() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
