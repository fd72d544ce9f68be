/*
 * Hosts a CommentListFragment for one news item, built in initWidget from the "newsid" and "title"
 * extras that initData reads. A click on the comment_root view is forwarded to the fragment's
 * resumeInput, and the title-bar back click finishes the activity.
 */
package org.dorretro.ym.module.news.activity;

import android.view.View;
import android.widget.LinearLayout;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.viewpagerindicator.TabPageIndicator;
import org.dorretro.ym.module.news.fragment.CommentListFragment;

public class CommentActivity extends BaseActivity {

	@BindView(id = R.id.indicator)
	private TabPageIndicator indicator;
	private int newsId;
	private String title;

	private CommentListFragment fragment;
	private LinearLayout lyt_root;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_comment);

	}

	@Override
	public void initData() {
		super.initData();
		// Defaults to 0 when the extra is absent.
		newsId = getIntent().getIntExtra("newsid", 0);
		title = getIntent().getStringExtra("title");
		// Registered by hand rather than through BindView, then handled in widgetClick.
		findViewById(R.id.comment_root).setOnClickListener(this);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack();
		setTitlebarText("评论");
		fragment = CommentListFragment.newInstance(newsId, title);
		changeFragment(R.id.comment_content, fragment);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.comment_root:
			fragment.resumeInput(v);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onBackClick() {
		finish();
	}
}
