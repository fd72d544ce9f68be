/*
 * Shows news channels as tabs in a ViewPager, one NewsListFragment per channel. Channels first
 * come from the local database; if any are stored, the pager is built at once, and a POST request
 * then fetches the server's channel list. On success the response is stored and the list reloaded
 * from the database; on failure the stored list is used. The shared load flag makes sure
 * setViewPager runs at most once, whichever path reaches it first.
 */
package org.dorretro.ym.module.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;

import com.galvovex.sdk.DataAnalySdkInit;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.dorretro.greendao.Channel;
import org.dorretro.ym.R;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.ui.viewpagerindicator.TabPageIndicator;
import org.dorretro.ym.common.util.ActionUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.entitiy.ChannelResponse;
import org.dorretro.ym.module.personal.entry.User;

public class NewsFragment extends KJFragment{
	private Activity mActivity;
	@BindView(id = R.id.viewpager)
	private ViewPager viewPager;
	@BindView(id = R.id.indicator)
	private TabPageIndicator indicator;	
	/**
	 * Set to true just before each setViewPager call, so later cache or network results never
	 * build the pager a second time.
	 */
	private boolean load=false;

	private TabAdapter adapter;
	private List<Channel> channelList;
	
	/**
	 * Filled in step with channelList by setViewPager, so index i in both lists refers to the same
	 * channel.
	 */
	private List<NewsListFragment> fragments;
	
	private DBHelper dbHelper;
	private User mUser;
	private DataAnalySdkInit dataanaly=ActionUtil.init();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		// The layout is inflated through a themed clone of the inflater, so views in fragment_news
		// resolve their attributes from this indicator style.
		Context contextThemeWrapper = new ContextThemeWrapper(mActivity,
				R.style.StyledIndicatorsTextLarge);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		return localInflater.inflate(R.layout.fragment_news,container, false);
	}
	
	@Override
	public void initData() {
		// initWidget reads channelList and fragments, so it relies on this having run first.
		super.initData();
		mUser=UserKeeper.readUser(mActivity);	
		dbHelper=DBHelper.getInstance(mActivity);
		channelList=dbHelper.getAllChannelList();
		
		fragments=new ArrayList<>();
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		if(channelList.size()>0&&!load)
		{
			load=true;
			setViewPager(channelList);
		}
		// The request is sent even when the pager was already built from cached channels; its
		// result then only refreshes the database.
		getChannelRequest();	  
	}
	
	
	class TabAdapter extends FragmentStatePagerAdapter {
		private List<Channel> channelList;
		public TabAdapter(final FragmentManager fm,List<Channel> channelList) {
			super(fm);
			this.channelList=channelList;
		}

		@Override
		public Fragment getItem(final int i) {
		// Pages come from the outer fragments list, which must hold at least getCount() entries.
		return fragments.get(i);
		}

		@Override
		public int getCount() {
			return channelList.size();
		}

		@Override
		public CharSequence getPageTitle(final int position) {
		    // Positions range from 0 to getCount() - 1 here, so the modulo leaves them unchanged:
		    // with 5 channels, position 3 gives 3.
		    int realPosition = position % channelList.size();  
			return channelList.get(realPosition).getClassName();
		}
	}

	private void setViewPager(List<Channel> channelList)
	{		
	    for (int i = 0; i < channelList.size(); i++) 
	    {  
	    	// Only the channel at index 1 gets true as the third argument; every other channel
	    	// gets false.
	    	if(i!=1)
	    	{
	    		fragments.add(NewsListFragment.newInstance((int)channelList.get(i).getId().longValue(), channelList.get(i).getClassName(), false));
	    	}else{
				fragments.add(NewsListFragment.newInstance((int)channelList.get(i).getId().longValue(), channelList.get(i).getClassName(), true));
			}
	    }	    
		adapter=new TabAdapter(getChildFragmentManager(), channelList);
		viewPager.setAdapter(adapter);
		// Keeps up to 10 pages on each side of the current one in memory instead of letting the
		// adapter destroy and recreate them.
		viewPager.setOffscreenPageLimit(10);
		adapter.notifyDataSetChanged();
		indicator.setViewPager(viewPager);
		indicator.setVisibility(View.VISIBLE);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {			
			}	
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {			
			}			
			@Override
			public void onPageSelected(int position) {				
                // Uses the list passed to this method, not the channelList field, which onResponse
                // may later replace.
                String className=channelList.get(position).getClassName();
                ActionUtil.columnclickDateAnaly(className, mUser, dataanaly);
			}
		});		    
	}
	
	
	private void getChannelRequest() 
	{
		String url="https://news.example:8089/app/newsClass/findClasses";
		OkHttpUtils
		.post()
		.url(url)
		.build()
		.execute(new StringCallback() {		
			@Override
			public void onError(Call call, Exception e, int id) {
				if(!load)
				{
					load=true;
					setViewPager(channelList);
				}
			}		
			@Override
			public void onResponse(String response, int id) {				    

				ChannelResponse result=Parser.getChannelResponse(response);
				// Only a response code of "0" is handled; any other code leaves both the database
				// and the pager unchanged.
				if(result.responseCode.equals("0"))
				{
					List<Channel> channels = Parser.getChannelResponse(response).data;
					
					if(!channelList.equals(channels))
					{
						for (Channel channel:channels) 
						{
							for(int i=0;i<channelList.size();i++)
							{
								if(channelList.get(i).equals(channel))
								{
									channel=channelList.get(i);
								}
							}
						}
						
						dbHelper.insertChannelList(channels);					
					}
					// Reloaded from the database so the list holds the stored channels, whether or
					// not new ones were just inserted.
					channelList=dbHelper.getAllChannelList();			
					if(channelList.size()>0&&!load)
					{			
						load=true;
						setViewPager(channelList);
					}					
				}			
			}
		});
	}	
}
