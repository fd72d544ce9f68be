/*
 * Shows the notice list screen: a titled page with a back button whose content area holds a
 * NoticeListFragment, created with the type in the field below.
 */
package org.dorretro.ym.module.notice.acitvity;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.notice.fragment.NoticeListFragment;

public class NoticeActivity extends BaseActivity {
	/**
	 * Fixed at 1 and passed to the fragment, which loads and requests notices of this type.
	 */
	private int type = 1;

	@Override
	public void setRootView() {
		this.setContentView(R.layout.activity_comment);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack();
		setTitlebarText("我的消息");
		changeFragment(R.id.comment_content, NoticeListFragment.newInstance(type));
	}

	@Override
	protected void onBackClick() {
		finish();
	}

}
