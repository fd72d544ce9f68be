/*
 * Detail screen for a picture-and-text live channel: two tabs, the live feed and a chat, sit in a
 * pager under a header showing the channel's title and guide image. The channel comes from the
 * launching intent in initData. That must run first, because initWidget builds the share popup and
 * header from the id, title and image URL taken from the channel. clickNum holds a like count set
 * through its setter from outside this file; leaving with a count above zero reports it to the
 * server, and the screen finishes when the request returns. The menu button opens the share popup,
 * and activity results go to the share library before the default handling.
 */
package org.dorretro.ym.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.main.entity.LiveChannel;
import org.dorretro.ym.module.main.fragment.LivePicTextFragment;
import org.dorretro.ym.module.main.fragment.LiveTalkFragment;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.personal.entry.Result;

/**
 * 类描述::图文直播
 */

public class LivePicTextActivity extends BaseActivity
{
	@BindView(id = R.id.viewpager_live_pic)
	private ViewPager viewPager;
	@BindView(id = R.id.tab_layout_live)
	private TabLayout tabLayout;
	@BindView(id = R.id.iv_live_guide)
	private ImageView iv_live_guide;
	@BindView(id = R.id.tv_live_title)
	private TextView tv_live_title;
	@BindView(id = R.id.view_live_pic_text)
	private FrameLayout live_pic_text;
	@BindView(id = R.id.tv_live_on)
	private TextView tv_live_on;
	@BindView(id = R.id.tv_live_offline)
	private TextView tv_live_offline;
	@BindView(id = R.id.comment, touch = true)
	private LinearLayout comment;
	private List<String> titles;
	private List<Fragment> fragments;
	private LiveChannel channel;
	private String title;
	private String imgUrl;
	private int id;
	private SharePopupWindow sharePopupWindow;
	/**
	 * Pending like count, read on exit; a positive value triggers one report request.
	 */
	private int clickNum;

	public int getClickNum() {
		return clickNum;
	}

	public void setClickNum(int clickNum) {
		this.clickNum = clickNum;
	}

	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_live_pic_text_detail);
	}

	@Override
	public void initData()
	{
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			channel = (LiveChannel) bundle.get("channel");
			id = channel.id;
			title = channel.imagetextName;
			imgUrl = channel.imagetextLogoUrl;
		}
		titles = new ArrayList<>();
		titles.add("图文直播");
		titles.add("大家聊");
		fragments = new ArrayList<>();
		fragments.add(LivePicTextFragment.newInstance(id));
		// Fragment order must match titles: index 0 is the feed and index 1 the chat.
		fragments.add(LiveTalkFragment.newInstance(channel));
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		// Tabs take their labels from the adapter's page titles.
		tabLayout.setupWithViewPager(viewPager);
	}


	@Override
	public void initWidget()
	{
		super.initWidget();
		showBack();
		setTitlebarText("图文直播");
		showMenu(R.mipmap.img_more);
		// The share link is built from the channel id, and the title is passed for two of the text
		// arguments.
		sharePopupWindow = new SharePopupWindow(this, "http://media.example/img/userfiles/html/graphicDetail/graphicDetail.html?imageTextId=" + id, title, title, imgUrl);
		sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Sets the background alpha back to 1 when the popup is dismissed.
				sharePopupWindow.backgroundAlpha(1f);
			}
		});
		tv_live_title.setText(title);
		Glide.with(this).load(imgUrl).fitCenter().into(iv_live_guide);
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
			case R.id.comment:
				Intent intent = new Intent(this, LivePicTextCommentActivity.class);
				// Only the channel id is passed to the comment screen, under the key
				// "live_pic_id".
				intent.putExtra("live_pic_id", id);
				showActivity(this, intent);
				break;
		}
	}

	@Override
	protected void onMenuClick()
	{
		if (sharePopupWindow != null)
		{
			sharePopupWindow.setDisLine(false);
			sharePopupWindow.show(findViewById(R.id.live_pic_root));
		}
	}

	@Override
	protected void onBackClick() {
		int num = getClickNum();
		// With likes pending, the screen closes only after the request ends, whatever its answer.
		if (num>0){
			likeNumResponse(num);
		}else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		int num = getClickNum();
		// Same exit path as the title bar's back button, so a hardware back press also reports
		// pending likes; super is not called, so the screen closes only through finish.
		if (num>0){
			likeNumResponse(num);
		}else {
			finish();
		}
	}

	private void likeNumResponse(int num) {
		// The channel id and the like count are sent as string form parameters.
		OkHttpUtils.post().url("https://api.example:8089/fushionbaby-app/liveImagetext/likeNum").addParams("id",channel.id+"").
				addParams("num",num+"").build().
		execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// A failed request still closes the screen, so the likes are not retried.
				finish();
			}

			@Override
			public void onResponse(String response, int id) {
				String code = JSON.parseObject(response, Result.class).responseCode;
				if ("0".equals(code)){
					finish();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The share library gets the result first, then the default handling runs.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class MyViewPagerAdapter extends FragmentPagerAdapter
	{

		private MyViewPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			return fragments.get(position);
		}

		@Override
		public int getCount()
		{
			// The count follows fragments, which holds exactly two pages here.
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return titles.get(position);
		}
	}
}
