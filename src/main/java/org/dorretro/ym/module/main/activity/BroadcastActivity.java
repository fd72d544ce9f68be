/*
 * Shows a broadcast list fragment inside a container, with a title and a back button; back
 * finishes the activity.
 */
package org.dorretro.ym.module.main.activity;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.main.fragment.BroadcastListFragment;

/**
 * 类描述::应急广播
 */

public class BroadcastActivity extends BaseActivity
{
	/**
	 * Type handed to the list fragment when it is created; nothing here reassigns it.
	 */
	private int type = 2;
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
		setTitlebarText("应急广播");
		changeFragment(R.id.comment_content, BroadcastListFragment.newInstance(type));
	}

	@Override
	protected void onBackClick()
	{
		finish();
	}
}
