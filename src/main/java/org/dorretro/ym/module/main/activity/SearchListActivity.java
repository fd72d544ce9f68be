/*
 * Screen titled "调查" that hosts a VoteListFragment for type id 2 in the comment_content container.
 * The back button simply finishes the activity.
 */
package org.dorretro.ym.module.main.activity;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.main.fragment.VoteListFragment;

/**
 * 调查
 * 
 */
public class SearchListActivity extends BaseActivity {
	private int typeId = 2;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_comment);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack();
		setTitlebarText("调查");
		changeFragment(R.id.comment_content, VoteListFragment.newInstance(typeId));
	}

	@Override
	protected void onBackClick() {
		finish();
	}
}
