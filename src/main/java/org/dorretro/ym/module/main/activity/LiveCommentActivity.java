/*
 * Comment screen for a live channel. It reads the channel from the launching intent, shows that
 * channel's comment list fragment keyed by its id, and opens a comment dialog from the reply bar.
 * initData must run before initWidget, which needs channel to build both the fragment and the
 * dialog.
 */
package org.dorretro.ym.module.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.main.entity.LiveChannel;
import org.dorretro.ym.module.main.fragment.LiveCommentFragment;
import org.dorretro.ym.module.news.widget.LiveCommentDialog;

/**
 * 类描述::直播评论
 */

public class LiveCommentActivity extends BaseActivity
{
	private LiveChannel channel;
	@BindView(id = R.id.replyline)
	private LinearLayout lyt_reply;
	private LiveCommentDialog commentDialog;

	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_livecomment);
	}

	@Override
	public void initData()
	{
		super.initData();
		Bundle bundle=getIntent().getExtras();
		if (bundle != null)
		{
			channel = (LiveChannel) bundle.get("channel");
		}
		lyt_reply.setOnTouchListener(this);
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		showBack();
		setTitlebarText("评论");
		// The channel id is a Long narrowed to int for the fragment.
		changeFragment(R.id.content, LiveCommentFragment.newInstance((int)channel.channelId.longValue()));
		commentDialog=new LiveCommentDialog(this, channel);
	}

	@Override
	protected void onBackClick()
	{
		finish();
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
			case R.id.replyline:
				// The dialog is created once in initWidget and reused on each tap.
				commentDialog.show(getSupportFragmentManager(), "liveCommentDialog");
				break;
		}
	}
}
