/*
 * Shows on-demand video channels as tabs over a ViewPager, one list fragment per channel, built
 * from the channel list fetched from the server. getChannelList compares the fetched list with the
 * server snapshot cached under "contrastData" in the "on_demand_model" preferences. If nothing is
 * cached or the snapshot differs, the server order is used and both cache keys are overwritten.
 * Otherwise the order stored in "demand_data" is used; VideoOnDemandMoveActivity rewrites that
 * key, and its RESULT_OK triggers a reload. The adapter reports POSITION_NONE, so each
 * notifyDataSetChanged rebuilds every page in the new order.
 */
package org.dorretro.ym.module.news.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.news.entitiy.OnDemandEntity;
import org.dorretro.ym.module.news.entitiy.OnDemandItemEntity;
import org.dorretro.ym.module.news.fragment.OnDemandListFragment2;

public class VideoOnDemandActivity extends BaseActivity {
	@BindView(id = R.id.tabLayout)
	private TabLayout tabLayout;
	@BindView(id = R.id.viewPager)
	private ViewPager viewPager;
	@BindView(id = R.id.move_img)
	private ImageView moveImg;

	/**
	 * Kept index-aligned with onDemandTab: both are cleared and refilled together, and the adapter
	 * takes its count from onDemandTab but its fragments from here.
	 */
	private List<Fragment> fragments;
	private List<OnDemandItemEntity> onDemandTab;
	private MyPagerAdapter myPagerAdapter;

	private static final int MOVE_TAB = 1;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_video_on_demand);
	}

	@Override
	public void initData() {
		super.initData();
		// The adapter reads these lists as soon as it is attached, so they must exist before
		// setAdapter below.
		onDemandTab = new ArrayList<>();
		fragments = new ArrayList<>();
		myPagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(myPagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		// Keeps up to four pages on each side of the current one alive, so switching between
		// nearby tabs does not recreate their fragments.
		viewPager.setOffscreenPageLimit(4);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack();
		setTitlebarText("点播");
		showMenu(R.mipmap.icon_search);
		moveImg.setOnClickListener(v -> {
			startActivityForResult(new Intent(this, VideoOnDemandMoveActivity.class), MOVE_TAB);
		});

		getChannelList();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				// Once a swipe settles, a "stopPlay" broadcast is sent, so playback started on
				// another page does not keep running.
				case ViewPager.SCROLL_STATE_IDLE:
					sendBroadcast(new Intent("stopPlay"));
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * 获取点播频道
	 */
	private void getChannelList() {
		OkHttpUtils.post().url("https://video-api.example:8089/app-service/video/videoTypeList").build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(VideoOnDemandActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						OnDemandEntity entity = JSON.parseObject(response, OnDemandEntity.class);
						// Only response code "0" changes the tabs; any other code leaves the
						// current tabs in place with no message.
						if ("0".equals(entity.getResponseCode())) {
							List<OnDemandItemEntity> dataBean = entity.getData();
							SharedPreferences onDemandPrefs = getSharedPreferences("on_demand_model", MODE_PRIVATE);
							String data = onDemandPrefs.getString("demand_data", null);
							String contrastData = onDemandPrefs.getString("contrastData", null);
							// Serialized the same way as the snapshot stored below, so a plain
							// string comparison detects any change in the server's list.
							String responseJson = JSON.toJSONString(dataBean);

							// Example: the server adds a channel, so responseJson no longer equals
							// contrastData; the tabs reset to server order and any order the user
							// saved is replaced.
							if (StringUtils.isEmpty(data) || StringUtils.isEmpty(contrastData)
									|| !responseJson.equals(contrastData)) {
								onDemandTab.clear();
								fragments.clear();
								onDemandTab.addAll(dataBean);
								for (int i = 0; i < onDemandTab.size(); i++) {
									fragments.add(OnDemandListFragment2.newInstance(onDemandTab.get(i).getId(),
											onDemandTab.get(i).getTypeName()));
								}
								myPagerAdapter.notifyDataSetChanged();
								String json = JSON.toJSONString(onDemandTab);
								SharedPreferences.Editor edit = onDemandPrefs.edit();
								edit.putString("demand_data", json);
								// Both keys get the same JSON; demand_data may later be reordered
								// by the move screen, while contrastData keeps the server's list
								// for the next comparison.
								edit.putString("contrastData", json);
								edit.apply();
							} else {
								// The server list is unchanged here, so the saved order (possibly
								// rearranged by the user) is used instead.
								List<OnDemandItemEntity> itemEntities = JSON.parseArray(data, OnDemandItemEntity.class);
								onDemandTab.clear();
								fragments.clear();
								onDemandTab.addAll(itemEntities);
								for (int i = 0; i < onDemandTab.size(); i++) {
									fragments.add(OnDemandListFragment2.newInstance(onDemandTab.get(i).getId(),
											onDemandTab.get(i).getTypeName()));
								}
								myPagerAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	class MyPagerAdapter extends FragmentPagerAdapter {

		private FragmentTransaction mCurTransaction = null;
		private final FragmentManager mFragmentManager;

		public MyPagerAdapter() {
			super(VideoOnDemandActivity.this.getSupportFragmentManager());
			mFragmentManager = VideoOnDemandActivity.this.getSupportFragmentManager();
			mCurTransaction = mFragmentManager.beginTransaction();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return onDemandTab.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return onDemandTab.get(position).getTypeName();
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes ViewPager treat every existing page as removed on notifyDataSetChanged, so
			// pages are re-created after a reload or reorder.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter can reuse a fragment already attached for this position instead
			// of calling getItem, so the class id is set from the current entry to match the tab
			// order.
			OnDemandListFragment2 fragment = (OnDemandListFragment2) super.instantiateItem(container, position);
			OnDemandItemEntity onDemandItem = onDemandTab.get(position);
			fragment.setClassId(onDemandItem.getId());
			return fragment;
		}
	}

	@Override
	protected void onBackClick() {
		super.onBackClick();
		finish();
	}

	@Override
	protected void onMenuClick() {
		super.onMenuClick();
		startActivity(new Intent(this, VideoOnDemandSearchActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MOVE_TAB:
			// The move screen sets RESULT_OK on both of its back paths, so any return from it
			// reloads the tabs.
			if (resultCode == RESULT_OK) {
				getChannelList();
			}
			break;
		}
	}
}
