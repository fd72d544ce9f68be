/*
 * Shows MyRevelaListFragment, created with classId 2, in the comment_content container under a
 * back button and title; back simply finishes.
 */
package org.dorretro.ym.module.main.activity;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.main.fragment.MyRevelaListFragment;

public class MyRevelaListActivity extends BaseActivity {

	private int classId = 2;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_comment);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack();
		setTitlebarText("我的爆料");
		changeFragment(R.id.comment_content, MyRevelaListFragment.newInstance(classId));
	}
	
	@Override
	protected void onBackClick() {
		finish();
	}
}
