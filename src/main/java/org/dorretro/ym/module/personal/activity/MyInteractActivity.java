/*
 * Shows MyInteractFragment in the comment_content container of the shared activity_comment layout,
 * under a title bar with a back button.
 */
package org.dorretro.ym.module.personal.activity;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.personal.fragment.MyInteractFragment;

public class MyInteractActivity extends BaseActivity {
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_comment);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack();
		setTitlebarText("我的互动");
		changeFragment(R.id.comment_content, new MyInteractFragment());
	}
	
	@Override
	protected void onBackClick() {
		// Back finishes directly and does not call super.onBackClick.
		finish();
	}
}
