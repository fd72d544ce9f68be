/*
 * Tabbed screen of business channels. Channels cached in the local database are shown at once,
 * then a network request fetches the current list, stores it if it differs, reloads from the
 * database and rebuilds the pager. Each channel gets one list fragment built from its id and name,
 * kept in fragments at the same index as its entry in tabList, which the adapter reads for pages
 * and titles. If the request fails, the cached tabs are rebuilt; a non-"0" response code leaves
 * the screen as it is.
 */
package org.dorretro.ym.module.main.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.hzgames.ui.BindView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.BusinessChannel;
import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.ui.viewpagerindicator.TabPageIndicator;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.module.main.fragment.BusinessListFragment;
import org.dorretro.ym.module.news.entitiy.ChannelResponse;

/**
 * 类描述::招商引资
 */

public class BusinessActivity extends BaseActivity
{
	@BindView(id = R.id.viewpager)
	private ViewPager viewPager;
	@BindView(id = R.id.indicator)
	private TabPageIndicator indicator;
	private TabAdapter adapter;
	private List<Fragment> fragments;
	private List<BusinessChannel> tabList;
	private DBHelper dbHelper;
	private Map<String, String> mParam;
	/**
	 * Set once tabs have been built from data; initWidget builds the cached tabs only while this
	 * is false.
	 */
	private boolean load = false;

	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_news);

	}

	@Override
	public void initData()
	{
		super.initData();
		fragments = new ArrayList<>();
		dbHelper = DBHelper.getInstance(this);
		tabList = dbHelper.getBusinessChannelList();
		adapter = new TabAdapter(getSupportFragmentManager());
		mParam = new HashMap<>();
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		setTitlebarText("招商引资");
		showBack();
		// With an empty cache, no tabs are built until the request answers.
		if (tabList.size() != 0 && !load)
		{
			load = true;
			setViewPager(tabList);
		}
		getChannelRequest();
	}


	@Override
	protected void onBackClick()
	{
		finish();
	}

	class TabAdapter extends FragmentStatePagerAdapter
	{
		public TabAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int i)
		{
			return fragments.get(i);
		}

		@Override
		public int getCount()
		{
			// The count comes from tabList, so fragments must have the same length; setViewPager
			// rebuilds fragments from the same list to keep them in step.
			return tabList.size();
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return tabList.get(position).getClassName();
		}
	}

	private void setViewPager(List<BusinessChannel> channelList)
	{
		// 每次重建时与频道列表保持一一对应
		fragments.clear();
		for (BusinessChannel channel : channelList)
		{
			// The channel id is a Long narrowed to int for the fragment.
			fragments.add(BusinessListFragment.newInstance((int)channel.getId().longValue(),channel.getClassName()));
		}
		viewPager.setAdapter(adapter);
		// Keeps up to four pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(4);
		// Tells the pager that the page count and pages may have changed since the last build.
		adapter.notifyDataSetChanged();
		indicator.setViewPager(viewPager);
		indicator.setVisibility(View.VISIBLE);
	}

	private void getChannelRequest()
	{
		// The shared parameter map is cleared so each request sends only the current parameter.
		mParam.clear();
		String url = "https://api.example:8089/fushionbaby-app/newsClass/findClasses";
		mParam.put("classGroup", "3");
		OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback()
		{
			@Override
			public void onError(Call call, Exception e, int id)
			{
				if (tabList.size() != 0)
					setViewPager(tabList);
			}

			@Override
			public void onResponse(String response, int id)
			{
				ChannelResponse result = Parser.getChannelResponse(response);
				// Only response code "0" counts as success; any other code leaves the current tabs
				// untouched.
				if (result.responseCode.equals("0"))
				{
					List<BusinessChannel> channels = Parser.getBusinessChannelResponse(response).data;
					// List comparison relies on BusinessChannel.equals; the database is written
					// only when the fetched list differs from the cached one.
					if (!tabList.equals(channels))
					{
						for (BusinessChannel channel : channels)
						{
							for (int i = 0; i < tabList.size(); i++)
							{
								if (tabList.get(i).equals(channel))
								{
									channel = tabList.get(i);
								}
							}
						}
						dbHelper.insertBusinessChannelList(channels);
					}
					// Rereads from the database so the tabs reflect what was stored, whether or
					// not an insert happened.
					tabList = dbHelper.getBusinessChannelList();
					if (tabList.size() > 0)
					{
						load = true;
						setViewPager(tabList);
					}
				}
			}
		});
	}

}
