package org.dorretro.ym;

import android.content.Intent;

import org.dorretro.ym.module.main.activity.WebActivity;

/**
 * 欢迎页广告的网页: the page of the banner tapped on the welcome screen, which has closed itself; leaving the page
 * goes on to the main screen, as the welcome screen would have.
 */
public class WelcomeWebActivity extends WebActivity {

	@Override
	protected void onBackClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent().setClassName(this, "org.dorretro.ym.MainNewActivity"));
		finish();
	}
}
