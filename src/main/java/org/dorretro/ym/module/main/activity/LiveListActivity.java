/*
 * Hosts the live channel list fragment in the same container layout as the broadcast screen, with
 * a title and a back button that finishes the activity.
 */
package org.dorretro.ym.module.main.activity;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.main.fragment.LiveListFragment;

/**
 * 类描述::直播大厅
 */

public class LiveListActivity extends BaseActivity
{
	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_comment);
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		showBack();
		setTitlebarText("直播大厅");
		changeFragment(R.id.comment_content, new LiveListFragment());
	}

	@Override
	protected void onBackClick()
	{
		finish();
	}
}
