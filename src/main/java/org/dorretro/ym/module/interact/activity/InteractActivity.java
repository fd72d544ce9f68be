/*
 * Shows one discussion topic with its paged replies. initData reads the topic, title and class id
 * from the launching intent. initWidget then builds a list header from the topic (avatar, emoticon
 * text, an optional video player and tappable body images), attaches the reply adapter, loads
 * reply page 1 and posts a visit hint. Pull-to-refresh and load-more both reach
 * getReplyListRequest after a one-second delay; it shares the page counter with the callbacks and
 * the mParams map with addVisit. Rotation moves the one inflated player view between a portrait
 * frame in the header and a landscape frame in the root layout.
 */
package org.dorretro.ym.module.interact.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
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
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.interact.entity.InteractReply;
import org.dorretro.ym.module.interact.entity.InteractReplyResponse;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.widget.ReplyPopupWindow;
import org.dorretro.ym.module.news.widget.NewsBannerPopupWindow;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;

public class InteractActivity extends BaseActivity
{
	@BindView(id = R.id.listview)
	private XListView listView;
	/**
	 * Renders replyList; the network callbacks change that list and then call notifyDataSetChanged
	 * on this adapter.
	 */
	private KJAdapter<InteractReply> adapter;
	private List<InteractReply> replyList;
	/**
	 * One-based index of the reply page last requested; getReplyListRequest sets it, and its error
	 * paths step it back.
	 */
	private int page = 1;
	private InteractTopic topic;
	/**
	 * Read from the "classid" extra, 0 when absent; values 2 and 3 hide the floor label in each
	 * reply row, and addVisit sends it as classId.
	 */
	private int classId;
	private View header;
	private ImageView iv_first_head;
	private TextView tv_first_name, tv_first_time, tv_first_title, tv_first_content;
	private LinearLayout lyt_first_iconline;
	@BindView(id = R.id.interact_reply, touch=true)
	private LinearLayout lyt_reply;
	private ReplyPopupWindow popupWindow;
	private Handler handler;
	/**
	 * One map reused by both requests; each request clears it before putting its own keys.
	 */
	private Map<String, String> mParams;
	private NewsBannerPopupWindow newsBannerPopupWindow;
	private InputMethodManager inputManager;
	private SharePopupWindow sharePopupWindow;
	private String title;
	/**
	 * First entry of the topic's comma-separated bodyImageUrls, or an empty string when there are
	 * none; passed to the share popup.
	 */
	private String shareImgUrl;

	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_interact);
	}

	@Override
	public void initData()
	{
		super.initData();
		handler = new Handler();
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// Stays null when the intent has no extras; getHeaderView and both requests read topic
			// fields directly.
			topic = (InteractTopic) bundle.get("topic");
		}
		title = getIntent().getStringExtra("title");
		classId = getIntent().getIntExtra("classid", 0);
		replyList = new ArrayList<InteractReply>();
		handler = new Handler();
		mParams = new HashMap<String, String>();
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		showBack();
		setTitlebarText(title);
		showMenu(R.mipmap.img_share_to);
		// One-shot flag: a value of 1 hides the reply bar for this opening only, because the flag
		// is set back to 0 right after.
		if(SourceConstant.MY_INTERACT_DETAIL_TURN == 1){
			lyt_reply.setVisibility(View.GONE);
		}else
		{
			lyt_reply.setVisibility(View.VISIBLE);
		}
		SourceConstant.MY_INTERACT_DETAIL_TURN = 0;
		if(topic!=null){
			popupWindow = new ReplyPopupWindow(this,topic);
			if(!StringUtils.isEmpty(topic.bodyImageUrls)){
				// For "a.jpg,b.jpg" the share image is "a.jpg".
				String[] icons = topic.bodyImageUrls.split(",");
				shareImgUrl = icons[0];
			}else
			{
				shareImgUrl = "";
			}
			sharePopupWindow = new SharePopupWindow(this, topic.shareUrl, topic.title,
					topic.body, shareImgUrl);
			sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				
				@Override
				public void onDismiss()
				{
					// Restores full opacity behind the share popup once it closes.
					sharePopupWindow.backgroundAlpha(1.0f);				
				}
			});
		}
		
		listView.addHeaderView(getHeaderView());
		adapter = new KJAdapter<InteractReply>(listView, replyList, R.layout.item_interact)
		{

			@Override
			public void convert(AdapterHolder helper, InteractReply item, boolean isScrolling)
			{
				// Runs the reply body through FaceConversionUtil so emoticon codes show as images
				// in the row.
				SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(
						InteractActivity.this, item.body, tv_first_name);
				helper.setText(R.id.interact_content, spannableString);
				helper.setText(R.id.interact_name, item.memberName);
				Glide.with(InteractActivity.this).load(item.memberIcon).placeholder(R.mipmap.interact_head)
				.transform(new GlideCircleTransform(InteractActivity.this))
				.into((ImageView) helper.getView(R.id.interact_head));
				helper.setText(R.id.interact_time, TimeUtil.getDateToString(item.updateTime));
				// Class ids 2 and 3 hide the floor; any other id shows the number with a 楼 suffix,
				// e.g. floor 3 gives "3楼".
				if(classId == 2 || classId == 3){
					helper.getView(R.id.interact_floor).setVisibility(View.GONE);
				}else
				{
					helper.setText(R.id.interact_floor,item.floor+"楼");
				}
				
			}
		};
		listView.setAdapter(adapter);
		// 下拉刷新和加载更多
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				// Waits 1000 ms before the request. Refresh passes true, which resets to page 1;
				// load more passes false, which asks for the next page.
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						getReplyListRequest(true);
					}
				}, 1000);
			}

			@Override
			public void onLoadMore()
			{
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						getReplyListRequest(false);
					}
				}, 1000);
			}
		});
		// The first page loads at once, without the delay, and the visit is recorded once per
		// initWidget.
		getReplyListRequest(true);
		addVisit();
	}
	/**
	 * Header frame that holds the player in portrait; videoFlHorizontal holds it in landscape.
	 */
	private FrameLayout videoFlVertical;
	@BindView(id = R.id.video_fl_horizontal)
	private FrameLayout videoFlHorizontal;
	private PlayerView playerView;
	@BindView(id = R.id.interact_root)
	RelativeLayout interactRoot;
	/**
	 * The one player view, moved between the two frames on rotation; it stays null when the topic
	 * has no video URL.
	 */
	private View playerInflate;
	/**
	 * Inflates the topic header and fills it from topic. It also creates the player and the image
	 * row, so it needs a non-null topic.
	 */
	private View getHeaderView()
	{
		header = LayoutInflater.from(this).inflate(R.layout.item_interactfirst, null);
		iv_first_head = (ImageView) header.findViewById(R.id.interact_head);
		tv_first_name = (TextView) header.findViewById(R.id.interact_name);
		tv_first_time = (TextView) header.findViewById(R.id.interact_time);
		tv_first_title = (TextView) header.findViewById(R.id.interact_title);
		tv_first_content = (TextView) header.findViewById(R.id.interact_content);
		lyt_first_iconline = (LinearLayout) header.findViewById(R.id.interact_iconline);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
	
		// With no avatar URL the layout's own image stays in place.
		if (!StringUtils.isEmpty(topic.memberIcon))
		{
			Glide.with(this).load(topic.memberIcon).placeholder(R.mipmap.interact_head)
					.transform(new GlideCircleTransform(this))
					.into(iv_first_head);
		}
		tv_first_name.setText(topic.memberName);
		tv_first_time.setText(TimeUtil.getyMdHm(topic.createTime));
		tv_first_title.setText(topic.title);

		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(this,
				topic.body, tv_first_content);
		tv_first_content.setText(spannableString);
		// 视频区域
		RelativeLayout videoView = (RelativeLayout)header.findViewById(R.id.rl_interact_video);
		videoFlVertical = (FrameLayout) header.findViewById(R.id.video_fl_vertical);
		final ImageView ivStartPlayer = (ImageView) header.findViewById(R.id.video_play);
		// The null check on playerInflate means the player is built at most once, even if this
		// method runs again.
		if (!org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils.isEmpty(topic.videoUrl)&&playerInflate==null) {
			playerInflate = View.inflate(this, R.layout.simple_player_view_player, null);
			playerView = new PlayerView(this,playerInflate) {
				
				@Override
				public PlayerView toggleProcessDurationOrientation() {
					// Targets the opposite orientation: in portrait it sets landscape, otherwise
					// portrait; hideSteam gets true only while in portrait.
					hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}.setScaleType(4)
			.forbidTouch(false)
			.hideCenterPlayer(true)
			.hideMenu(true)
			.hideTitle(true)
			.hideHideTopBar(true)
			.setTitle(topic.title);
			playerView.setPlaySource(topic.videoUrl);
			// A thumbnail is loaded only when topic.imageUrl is not empty; otherwise the player's
			// own thumbnail view is left as is.
			playerView.showThumbnail(new OnShowThumbnailListener() {
				@Override
				public void onShowThumbnail(ImageView ivThumbnail) {
					if (!org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils.isEmpty(topic.imageUrl)) {
						Glide.with(InteractActivity.this)
								.load(topic.imageUrl)
								.into(ivThumbnail);
					}
				}
			});
			ivStartPlayer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Starts playback and hides the play overlay; nothing in this class shows the
					// overlay again.
					playerView.startPlay();
					ivStartPlayer.setVisibility(View.GONE);
				}
			});
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Attaches the player in the portrait frame and reveals the video area, which stays
			// hidden for topics without a video.
			videoFlVertical.addView(playerInflate, layoutParams);
			videoView.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(topic.bodyImageUrls))
		{
			// Declared final so every click handler below can pass the whole array to the gallery
			// popup.
			final String icons[] = topic.bodyImageUrls.split(",");
			lyt_first_iconline.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so each image gets 5 px above and below.
			params.setMargins(0, 5, 0, 5);
			for (int i = 0; i < icons.length; i++)
			{
				final ImageView imageView = new ImageView(this);
				
				Glide.with(this).load(icons[i]).fitCenter().into(imageView);
				
				// Index copied into a final local for the listener; tapping the third image opens
				// the gallery at index 2.
				final int finalI = i;
				imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The gallery popup is created on the first tap; later taps reuse it and
						// only switch its pages and start position.
						if(newsBannerPopupWindow==null)
						{
							newsBannerPopupWindow = new NewsBannerPopupWindow(InteractActivity.this, icons,finalI);
						}else
							newsBannerPopupWindow.setViewPager(icons,finalI);
						
						// Set on every tap; restores the background opacity when the gallery
						// closes.
						newsBannerPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
						{
							
							@Override
							public void onDismiss()
							{
								newsBannerPopupWindow.backgroundAlpha(1.0f);								
							}
						});
						newsBannerPopupWindow.show(findViewById(R.id.interact_root));
					}
				});
				lyt_first_iconline.addView(imageView, params);
			}
		} else
			lyt_first_iconline.setVisibility(View.GONE);
		return header;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait returns the player to the header and restores the title bar and system UI;
		// landscape moves it into the full-size frame, hides the title bar and goes fullscreen.
		int mCurrentOrientation = getResources().getConfiguration().orientation;
		if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			// A view can have only one parent, and addView throws if the player is still attached,
			// so it is detached from the other frame first.
			videoFlHorizontal.removeView(playerInflate);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			videoFlVertical.addView(playerInflate, layoutParams);
			videoFlHorizontal.setVisibility(View.GONE);
			showTitlebar();
			playerView.setScaleType(2).hideHideTopBar(true);
			interactRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);  
		}else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {

			videoFlVertical.removeView(playerInflate);
			// Clears the landscape frame so the player is the only child when added.
			videoFlHorizontal.removeAllViews();
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			videoFlHorizontal.addView(playerInflate, layoutParams);
			videoFlHorizontal.setVisibility(View.VISIBLE);
			hideTitlebar();
			interactRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);  
			playerView.setScaleType(2).hideHideTopBar(false);
			// The player's back button requests portrait, which brings this method back through
			// the portrait branch.
			playerView.setPlayerBackListener(new OnPlayerBackListener() {
				@Override
				public void onPlayerBack() {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			});
		}
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
		case R.id.interact_reply:
			// popupWindow exists only when a topic was passed in.
			popupWindow.show(getSupportFragmentManager(), "EditNameDialog");
			break;

		default:
			break;
		}
	}

	/**
	 * refresh true replaces the list with page 1; false appends the next page. After page 2 loads,
	 * load more sends pageIndex=3 and pageSize=10.
	 */
	private void getReplyListRequest(final boolean refresh)
	{
		mParams.clear();
		// A refresh always restarts at page 1, and any other call advances the page before the
		// request is sent. A failed load-more rolls the counter back, so the next attempt
		// requests that page again.
		page = refresh ? 1 : ++page;
		String url = "https://app.service.example:8089/fushionbaby-app/bbsReply/findReply";
		mParams.put("pageIndex", "" + page);
		mParams.put("pageSize", "10");
		mParams.put("topicId", topic.topicId + "");
		OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback()
		{
			@Override
			public void onError(Call call, Exception e, int id)
			{
				if (!refresh) {
					page--;
				}
			}

            @Override
            public void onResponse(String s, int i) {
                // The list is cleared only when a response arrives, so old replies stay visible
                // while a refresh is in flight and after a failed one.
                if (refresh) {
                    replyList.clear();
                }
                InteractReplyResponse replyResponse = Parser.getInteractReplyResponse(s);
                // "0" means success and the page's replies are appended. On a refresh with any
                // other code the list stays empty, because it was already cleared.
                if (replyResponse.responseCode.equals("0")) {
                    List<InteractReply> replies = replyResponse.data.result;
                    replyList.addAll(replies);
                } else if (!refresh) {
                    page--;
                }
                adapter.notifyDataSetChanged();
            }

			@Override
			public void onAfter(int id)
			{
				// Runs once the request has finished, so both the refresh and load-more indicators
				// are stopped and the refresh time is updated.
				super.onAfter(id);
				listView.stopRefresh();
				listView.stopLoadMore();
				// The "last refreshed" label shows the current time as HH:mm.
				listView.setRefreshTime(SystemTool.getDateforHHmm());

			}
		});
	}

	/**
	 * Posts a visit hint for this topic with classId and source "1"; both the result and any error
	 * are ignored.
	 */
	private void addVisit()
	{
		mParams.clear();
		String url = "https://app.service.example:8089/fushionbaby-app/bbsTopic/addHints";
		mParams.put("classId", classId + "");
		mParams.put("topicId", topic.topicId + "");
		mParams.put("source", "1");
		OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback()
		{
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {

            }
        });
	}
	
	@Override
	protected void onBackClick()
	{	
		finish();
	}

	@Override
	protected void onMenuClick()
	{
		super.onMenuClick();
		// Hides the popup's divider line before anchoring it on the root layout.
		sharePopupWindow.setDisLine(false);
		sharePopupWindow.show(findViewById(R.id.interact_root));
	}

	@Override
	protected void onDestroy()
	{

		// Broadcasts the "refresh_interact" action before the activity and the player are torn
		// down.
		Intent intent = new Intent("refresh_interact");
		sendBroadcast(intent);
		super.onDestroy();
		if (playerView != null) {
			playerView.onDestroy();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (playerView != null) {
			// Passes lifecycle events to the player only when a video player was built.
			playerView.onResume();
		}
	}

	private void popupInputMethodWindow()
	{
		// A zero delay still posts the toggle to the handler's queue, so it runs after the current
		// message; the input manager comes from the reply popup's message view context.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				inputManager = (InputMethodManager) popupWindow.getMessage().getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the share popup when the screen leaves the foreground.
		if(sharePopupWindow!=null){
			sharePopupWindow.dismiss();
		}
		if (playerView != null) {
			playerView.onPause();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves landscape. In portrait it closes the gallery, then the share popup,
		// and only then leaves the screen.
		if (getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {

			if(newsBannerPopupWindow!=null&&newsBannerPopupWindow.isShowing())
			{
				newsBannerPopupWindow.dismiss();
			}else if(sharePopupWindow!=null &&sharePopupWindow.isShowing())
			{
				sharePopupWindow.dismiss();
			}else
				super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** attention to this below ,must add this**/
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
