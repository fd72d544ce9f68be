/*
 * Plays the live channel passed in the launching intent, with a video player on top and a two-tab
 * pager below, plus a WebView that shows the programme introduction page fetched from the server.
 * initData reads the channel and registers a local broadcast receiver before initWidget builds the
 * player, so initWidget needs channel to be non-null. A "changeVideo" broadcast swaps the playing
 * source and the title. Rotation switches the video area between its portrait layout height and
 * full screen. Leaving in portrait first posts the like count when clickNum is positive, and the
 * activity finishes in that request's callback.
 */
package org.dorretro.ym.module.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.main.entity.LiveChannel;
import org.dorretro.ym.module.main.entity.LiveVideoResponse;
import org.dorretro.ym.module.main.fragment.LiveTalkFragment;
import org.dorretro.ym.module.main.fragment.LiveVideoBackFragment;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;

public class LiveVideoActivity extends BaseActivity{
	
	@BindView(id = R.id.wv_live_video)
	private WebView webView;
	@BindView(id = R.id.live_root)
	private LinearLayout lyt_root;
	@BindView(id = R.id.live_video)
	private RelativeLayout ryt_video;
	@BindView(id = R.id.live_bottom)
	private RelativeLayout ryt_bottom;
	
	/**
	 * heightParams restores the portrait video height captured in initWidget; matchParams is what
	 * onConfigurationChanged applies for landscape full screen.
	 */
	private LinearLayout.LayoutParams heightParams,matchParams;
	private PlayerView player;
	private int width,height;
	
	@BindView(id = R.id.tv_video_title)
	private TextView tv_title;
	@BindView(id = R.id.shareline)
	private LinearLayout shareline;
	@BindView(id = R.id.line)
	private FrameLayout line;
	@BindView(id = R.id.tab_layout_video)
	private TabLayout tabLayout;
	@BindView(id = R.id.viewpager_video)
	private ViewPager viewPager;
	@BindView(id = R.id.share,touch = true)
	private LinearLayout share;
	@BindView(id = R.id.comment,touch = true)
	private LinearLayout comment;
	
	private SharePopupWindow sharePopupWindow;
	private LiveChannel channel;
	private List<Fragment> fragments;
	private List<String> titles;
	private Map<String, String> mParam;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_livevideo);			
	}

	/**
	 * Like count set from outside through setClickNum; when it is above zero, leaving the screen
	 * in portrait posts it to the server before finishing.
	 */
	private int clickNum;
	
	public int getClickNum() {
		return clickNum;
	}

	public void setClickNum(int clickNum) {
		this.clickNum = clickNum;
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If the intent has no extras, channel stays null and initWidget fails on
			// channel.channelName.
			channel = (LiveChannel) bundle.get("channel");
		}
		// Shared by likeNumResponse and getProgrammeRequest; each clears it before filling it, so
		// parameters never leak from one request to the other.
		mParam = new HashMap<String, String>();
		
		// Registered here and unregistered in onDestroy; only the "changeVideo" action reaches
		// mBroadcastReceiver.
		IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction("changeVideo");  
		//注册广播        
		LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, myIntentFilter); 
		
	}

	@Override
	@SuppressWarnings("deprecation")
	public void initWidget() {
		super.initWidget();
		showBack();
		showMenu(R.mipmap.img_more);
		setTitlebarText("融媒直播");
		tv_title.setText(channel.channelName);
		initWebView();
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		// Reads the height declared for the video box in the layout before any rotation, so
		// heightParams can put back exactly that portrait size later.
		height = ryt_video.getLayoutParams().height;
		matchParams = new LinearLayout.LayoutParams(dm.heightPixels, dm.widthPixels);
		heightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		
		// titles and fragments are read by position in MyViewPagerAdapter and must stay the same
		// length: position 0 is the replay list for the channel id, position 1 is the chat for the
		// channel.
		titles = new ArrayList<String>();
		titles.add("精彩回顾");
		titles.add("大家聊");
		fragments = new ArrayList<Fragment>();
		fragments.add(LiveVideoBackFragment.newInstance(String.valueOf(channel.channelId)));
		fragments.add(LiveTalkFragment.newInstance(channel));
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		tabLayout.setupWithViewPager(viewPager);
		
		// The subclass changes toggleProcessDurationOrientation to request the opposite
		// orientation, hiding the stream control while the screen is currently portrait;
		// setPlaySource only delegates to the base class.
		player = new PlayerView(this,lyt_root) {
			@Override
			public PlayerView toggleProcessDurationOrientation() {
				hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return setProcessDurationOrientation(getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			
			@Override
			public PlayerView setPlaySource(String url) {
				return super.setPlaySource(url);
			}
			
		}.setScaleType(4)
				.hideBack(true).setPlayerBackListener(new OnPlayerBackListener() {
					@Override
					public void onPlayerBack() {
						int mCurrentOrientation = getResources().getConfiguration().orientation;
				        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				            finish();
				        }else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				        	ryt_video.setLayoutParams(heightParams);
				        	ryt_bottom.setVisibility(View.VISIBLE);
				        	player.hideTitle(true).hideBack(true).hideFullscreen(false);
				    		showTitlebar();
				        }
					}
				});
		// All player controls start hidden; the top and bottom bars are shown again only after
		// startPlay below.
		player.hideMenu(true).hideSteam(true)
				.setForbidDoulbeUp(true).hideRotation(true).setNetWorkTypeTie(true).hideCenterPlayer(true)
				.hideBottonBar(true)
				.hideHideTopBar(true).setWakeLock(true);
		

		player.setTitle(channel.channelName)
				.hideTitle(true);
		player.setPlaySource(channel.channelUrl)
				.startPlay()
				.hideBottonBar(false).hideHideTopBar(false);

		sharePopupWindow = new SharePopupWindow(this);
		sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Resets the window background alpha to 1 once the share popup closes.
				sharePopupWindow.backgroundAlpha(1f);
			}
		});
				
		// On a "0" response code, the programme introduction URL is loaded into webView.
		getProgrammeRequest();

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing or empty channelUrl is ignored; otherwise playback restarts on the new
			// source and the title takes videoName, which may be null.
			if (intent.getAction().equals("changeVideo")) {
				String url = intent.getStringExtra("channelUrl");
				String videoName = intent.getStringExtra("videoName");
				if (!StringUtils.isEmpty(url)) {
					player.setPlaySource(url).startPlay();
					tv_title.setText(videoName);
				}
			}
		}
	};
	
	private void initWebView() {
		int connectedType = 0;
		connectedType = NetUtil.getAPNType(this); // 网络类型

        if (connectedType == -1) { // 未连网
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else { // 已连网
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new MyWebClient());
        // 不支持缩放
        webView.getSettings().setSupportZoom(false);
        // 不显示缩放工具
        webView.getSettings().setBuiltInZoomControls(false);
        //加载后对页面进行的自适应初始缩放
        webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setAllowFileAccess(true);

	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only the comment button is handled: it opens LiveCommentActivity with the same channel
		// as a serializable extra.
		switch (v.getId()) {
		case R.id.comment:
			Intent intent = new Intent(this, LiveCommentActivity.class);
        	Bundle bundle = new Bundle();
        	bundle.putSerializable("channel", channel);
        	intent.putExtras(bundle);
			showActivity(this, intent);
			break;
		}
	}

	class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	// http and https links load inside the same WebView; because true is returned for
        	// every URL, links with other schemes are not opened at all.
        	if (url.startsWith("http")) {
                view.loadUrl(url);
            } 
            return true;
        }
    }
	
	@Override
	protected void onBackClick() {
		// The title-bar back follows the same rule as a portrait back press.
		int clickNum = getClickNum();
		if(clickNum>0){
			likeNumResponse(clickNum);
		}else{
			finish();
		}
		
	}

	/**
	 * Posts channelId and num as strings, then finishes in every outcome: success code "0", any
	 * other code, an unparseable body (parse exception gives a null result and a null code) and a
	 * network error. The screen therefore stays open until the request completes.
	 */
	private void likeNumResponse(int clickNum) {
		mParam.clear();
		mParam.put("channelId", ""+channel.channelId);
		mParam.put("num", ""+clickNum);
		OkHttpUtils
		  .post()
          .url("https://appclient.example:8089/fushionbaby-app/livenew/likeNum")
          .params(mParam)
          .build()
          .execute(new StringCallback() {
              @Override
              public void onResponse(String response, int id) {
	           	   Result result = null;
	           	   try {
	           		   result = JSON.parseObject(response, Result.class);
	           	   } catch (Exception e) {
	           		   result = null;
	           	   }
					String code = result == null ? null : result.responseCode;
					if("0".equals(code)){
						finish();
					}else{
						finish();
					}
              }

              @Override
              public void onError(Call call, Exception e, int id) {
            	  finish();
              }
		});
	}

	@Override
	protected void onMenuClick() {
		if (sharePopupWindow != null) {
			sharePopupWindow.setDisLine(false);
			// The popup is anchored to the root layout; setDisLine(false) is set before every
			// show.
			sharePopupWindow.show(findViewById(R.id.live_root));
		}
	}
		 
	@Override
	public void onBackPressed() {
		// In landscape, back only returns to the portrait layout; the activity closes only on a
		// back press in portrait.
		int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            int clickNum = getClickNum();
			if(clickNum>0){
				likeNumResponse(clickNum);
			}else{
				super.onBackPressed();
			}
        }else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	ryt_video.setLayoutParams(heightParams);
        	ryt_bottom.setVisibility(View.VISIBLE);
        	player.hideTitle(true).hideBack(true).hideFullscreen(false);
    		showTitlebar();
        }
			
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    int mCurrentOrientation = getResources().getConfiguration().orientation;
	    //当系统设备横竖屏切换时会回调这个方法。同时mCurrentOrientation会变化，这里不能用newConfig.orientation。
	    if(mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT){
	       WindowManager.LayoutParams attr = getWindow().getAttributes();
	       // Clears just the fullscreen bit and keeps the other window flags, so the status bar
	       // comes back in portrait.
	       attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
	       getWindow().setAttributes(attr);
	       getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	       ryt_video.setLayoutParams(heightParams);
	       ryt_bottom.setVisibility(View.VISIBLE);
	       player.hideTitle(true).hideBack(true).hideFullscreen(false);
	       showTitlebar();
	    }else if(mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE){
	       WindowManager.LayoutParams lp = getWindow().getAttributes();
	       lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	       getWindow().setAttributes(lp);
	       getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	       ryt_bottom.setVisibility(View.GONE);
	       hideTitlebar();
	       player.hideTitle(false).hideBack(false).hideFullscreen(true);
	       // Built again on every landscape change so the video box fills the whole window, in
	       // both width and height.
	       matchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	       ryt_video.setLayoutParams(matchParams);
	    }
	    
	}
	
	private void getProgrammeRequest() {
		User user = UserKeeper.readUser(this);
		mParam.clear();
    	String url = "https://appclient.example:8089/fushionbaby-app/live/channelLiveDetail";
    	// sid is sent only when the stored user has a non-empty one; channelId and channelType are
    	// always sent.
    	if(!StringUtils.isEmpty(user.sid)){
    		mParam.put("sid", user.sid);
		}
		mParam.put("channelId", channel.channelId+"");
		mParam.put("channelType", channel.type+"");
		OkHttpUtils
		  .post()
          .url(url)
          .params(mParam)
          .build()
          .execute(new StringCallback() {
              @Override
              public void onResponse(String response, int id) {
            	  LiveVideoResponse result = Parser.getLiveVideoResponse(response);
                  // A non-"0" code shows the server message as a toast; the intro URL is loaded
                  // only when it is neither null nor empty.
                  if(result.responseCode.equals("0")){
        		   	    	
		      	   	String url = result.data.programIntroduce;
		      	   	if(!"".equals(url)&&null!=url){
		      	   		webView.loadUrl(url);
		      	   	}
				   
				}else{
					toastShow(LiveVideoActivity.this, result.msg, Toast.LENGTH_SHORT);
				}
              }

              @Override
              public void onError(Call call, Exception e, int id) {
              }
		});
		
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses playback and closes the share popup whenever the activity leaves the foreground;
		// onResume resumes the player.
		if (player != null) {
			player.onPause();
		}
		if (sharePopupWindow != null) {
			sharePopupWindow.dismiss();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (player != null) {
			player.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.onDestroy();
		}
		// Pairs with the registration in initData so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards activity results to UMShareAPI so share flows started from the popup get their
		// callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private class MyViewPagerAdapter extends FragmentPagerAdapter{

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
		
	}
	
	
}
