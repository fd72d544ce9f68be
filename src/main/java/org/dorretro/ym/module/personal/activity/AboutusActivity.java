/*
 * Shows an about screen whose only changing content is the app's version name, read from the
 * package manager and shown with a "V" in front. setRootView supplies the layout, and initWidget
 * sets up the back button, the title and the version text.
 */
package org.dorretro.ym.module.personal.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutusActivity extends BaseActivity {

	@BindView(id = R.id.code)
	private TextView tv_code;


	/**
	 * Looks up this app's own package info by its package name. Any exception is printed and null
	 * is returned.
	 */
	private static PackageInfo getPackageInfo(final Context context) {
		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);

			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pi;
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_aboutus);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack();
		setTitlebarText("关于我们");
		PackageInfo info=getPackageInfo(this);
		// For example, a versionName of "1.2" is displayed as "V1.2".
		tv_code.setText("V"+info.versionName);

	}

	@Override
	protected void onBackClick() {
		finish();
	}

}
