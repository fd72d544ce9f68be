/*
 * Shows one news item as a video player above a web page of the article, with a bottom bar for
 * commenting, liking and sharing. The News object arrives serialized in the launching intent.
 * initData reads it and the saved user, then initWidget builds the player, popups and WebView from
 * it, so initData must run first. Like, comment and check requests go to the server through
 * OkHttpUtils with one shared parameter map, and their results update the bar and broadcast
 * "refresh_newslist". Broadcasts and a JavaScript bridge from the page open the text-size and
 * share popups. Orientation changes swap the video between its stored height and full screen.
 */
package org.dorretro.ym.module.news.acitivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.webview.UIWebView;
import org.dorretro.ym.common.ui.webview.UIWebViewClient;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.widget.NewsCommentPopupWindow;
import org.dorretro.ym.module.news.widget.NewsSizePopupWindow;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.CollectResponse;
import org.dorretro.ym.module.personal.entry.User;

public class VideoDetailActivity extends BaseActivity {
	/**
	 * Everything except the video area; it is hidden in landscape so the player can fill the
	 * screen.
	 */
	@BindView(id = R.id.video_other)	private
	RelativeLayout ryt_other;
	/**
	 * Container of the player, whose layout height is switched between the value saved in height
	 * and MATCH_PARENT.
	 */
	@BindView(id = R.id.video)
	private RelativeLayout ryt_video;
	private PlayerView player;
	private News news;
	/**
	 * Root passed to PlayerView and used as the anchor for every popup; tapping it also dismisses
	 * the keyboard.
	 */
	@BindView(click = true, id = R.id.video_root)
	private
	LinearLayout lyt_videoroot;
	@BindView(id = R.id.webview)	private
	UIWebView webView;
	/**
	 * Overlay play icon; it is hidden once playback starts, or at once when the news has no video
	 * URL.
	 */
	@BindView(id = R.id.video_play ,touch = true)
	private
	ImageView iv_play;
	private String url;
	private NewsSizePopupWindow newsSizePopupWindow;
	private SharePopupWindow sharePopupWindow;
	/**
	 * Id of the news narrowed to int, sent as "newsId" and passed to CommentActivity as "newsid".
	 */
	private int newsId;
	@BindView(id = R.id.line)	private
	FrameLayout line;
	/**
	 * Bottom bar with comment, like and share controls; it is hidden while the comment popup is
	 * open and when out is true.
	 */
	@BindView(id = R.id.video_commentline)	private
	LinearLayout commentline;
	private LinearLayout lyt_comment;
	private LinearLayout lyt_praise;
	private EditText edit_message;
	private TextView tv_cNum;
	private TextView tv_pNum;
	private ImageView iv_share;
	private ImageView iv_praise;
	private InputMethodManager inputManager;
	private NewsCommentPopupWindow popupWindow;
	private User user;
	/**
	 * Form parameters shared by all four server requests; each request clears it before filling
	 * it.
	 */
	private Map<String,String> mParam;
	/**
	 * Scratch value for the like count while it is adjusted after a successful like or unlike.
	 */
	private int praise;
	/**
	 * Layout height of ryt_video as inflated, read in initWidget before any orientation change,
	 * used to restore portrait size.
	 */
	private int height;
	private Handler handler;
	/**
	 * Text-size index from 0 to 4, loaded from the "news" preferences with a default of 2.
	 */
	private int size;
	/**
	 * Intent extra "out"; when true the comment bar and its divider are hidden and no menu is
	 * shown.
	 */
	private boolean out;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_video);
	}
	
	@Override
	public void initData() {
		super.initData();
		// The user must be read before any request, because each one sends user.sid.
		user = UserKeeper.readUser(this);
		// Looks up the bar's child views, which initWidget then fills from the news, so this call
		// must come before it.
		findView();
		handler=new Handler();
		Bundle bundle = getIntent().getExtras();
		out=getIntent().getBooleanExtra("out", false);
		// The extras must hold a serializable News under "news"; every later step dereferences it.
		news = (News) bundle.getSerializable("news");
		// The cast keeps the low 32 bits of the long id, so ids above Integer.MAX_VALUE wrap to
		// other values.
		newsId= (int) news.getId().longValue();
		url="https://wap.example/aladingshop-wap//news/newsDetail?newsId=" + newsId;
		mParam=new HashMap<>();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("popupwindow_show");
		myIntentFilter.addAction("share");
		// The receiver registered here is unregistered in onDestroy, so the two must stay paired.
		registerReceiver(popshowReceiver, myIntentFilter);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		hideTitlebar();
		if(out){
			commentline.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}else{
			showMenu(R.mipmap.img_more_white);
		}
		// Taken before any rotation so the portrait size can be put back later.
		height = ryt_video.getLayoutParams().height;
		newsSizePopupWindow=new NewsSizePopupWindow(this,webView,url);
		sharePopupWindow=new SharePopupWindow(this,news);
		sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				sharePopupWindow.backgroundAlpha(1f);
			}
		});
		newsSizePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				newsSizePopupWindow.backgroundAlpha(1f);
				// Persists the chosen text size each time the size popup closes, so the next
				// article opens with it.
				getSharedPreferences("news", Context.MODE_PRIVATE).edit().putInt("size",newsSizePopupWindow.getSize()).commit();
			}
		});
		player = new PlayerView(this, lyt_videoroot) {
			@Override
			public PlayerView toggleProcessDurationOrientation() {
				// From portrait the player switches to landscape and from any other value back to
				// portrait.
				hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			@Override
			public PlayerView setPlaySource(String url) {
				return super.setPlaySource(url);
			}
		};
		// Back presses from the player follow the same rules as onBackClick: in portrait go back
		// in the page or finish, in landscape return to portrait.
		player.setScaleType(4).hideBack(false)
				.setPlayerBackListener(new OnPlayerBackListener() {
					@Override
					public void onPlayerBack() {
						int mCurrentOrientation = getResources().getConfiguration().orientation;
						if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
							if(webView.canGoBack()){
								webView.goBack();
							}else{
								finish();
							}
						} else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							// A fresh LinearLayout.LayoutParams with the saved height undoes the
							// full-screen size set in onConfigurationChanged.
							ryt_video.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
							ryt_other.setVisibility(View.VISIBLE);
						}
					}
				});
		player.hideMenu(false).hideSteam(true).hideRotation(true).setNetWorkTypeTie(true)
				.hideCenterPlayer(true).setWakeLock(true);
		// Without a video URL no source is set, a toast is shown and the play icon is hidden, so
		// the player cannot be started.
		if(!StringUtils.isEmpty(news.getVideoUrl())){
			player.setPlaySource(news.getVideoUrl()).showThumbnail(new OnShowThumbnailListener() {
				@Override
				public void onShowThumbnail(ImageView ivThumbnail) {
					// The first comma-separated entry of the icon URLs is used as the thumbnail.
					String[] urls=news.getIconUrls().split(",");
					if(urls.length>0){
						Glide.with(VideoDetailActivity.this)
								.load(urls[0])
								.into(ivThumbnail);
					}
				}
			});
		}else{
			toastShow(this,"未找到视频链接", Toast.LENGTH_SHORT);
			iv_play.setVisibility(View.GONE);
		}
		tv_cNum.setText(news.getCommens());
		tv_pNum.setText(news.getLikes());
		// Any like flag other than "0" shows the heart as selected.
		iv_praise.setSelected(!news.getIsLike().equals("0"));
		popupWindow=new NewsCommentPopupWindow(this, news);
		// Closing the comment popup undoes what the line_message click did: it drops focus, hides
		// the keyboard and shows the bar again.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				popupWindow.getMessage().clearFocus();
				inputManager.hideSoftInputFromWindow(popupWindow.getMessage().getWindowToken(), 0);
				popupWindow.backgroundAlpha(1f);
				commentline.setVisibility(View.VISIBLE);
			}
		});
		// Exposes ShareJavaScriptInterface to the page as "sharejsinterface".
		webView.addJavascriptInterface(new ShareJavaScriptInterface(), "sharejsinterface");
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setSupportZoom(false);
		webView.setWebViewClient(new UIWebViewClient(webView));
		// The back key goes back in the page's history when it has any; otherwise false lets the
		// activity handle it.
		webView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is acted on, so one press goes back one page and not twice.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                        	
                        	webView.goBack();
            				
                            return true;
                        } 
                    } 
                }
				return false;
			}
		});
		// The stored size is applied before the page is first loaded.
		size=getSharedPreferences("news", Context.MODE_PRIVATE).getInt("size", 2);
		setSize(size);
	}
	
	/**
	 * Maps 0 to SMALLEST through 4 to LARGEST, with 2 as NORMAL; any other value leaves the text
	 * size unchanged. In every case the article URL is loaded again so the new size is rendered.
	 */
	public void setSize(int size){
		switch (size) {
		case 0:
			webView.getSettings().setTextSize(TextSize.SMALLEST);
			break;
		case 1:
			webView.getSettings().setTextSize(TextSize.SMALLER);
			break;
		case 2:
			webView.getSettings().setTextSize(TextSize.NORMAL);
			break;
		case 3:
			webView.getSettings().setTextSize(TextSize.LARGER);
			break;
		case 4:
			webView.getSettings().setTextSize(TextSize.LARGEST);
			break;
		}
		webView.loadUrl(url);
	}
	
	@Override
	protected void onBackClick() {
		// Uses the current configuration: portrait goes back in the page or finishes, landscape
		// requests portrait and restores the saved height and the other views.
		int mCurrentOrientation = getResources().getConfiguration().orientation;
		if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
		} else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ryt_video.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			ryt_other.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onBackPressed() {
		// The system back key first steps back through the page history before leaving.
		if (webView.canGoBack()) {
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}
	/**
	 * All views come from inside commentline, so commentline must already be bound when initData
	 * calls this.
	 */
	private void findView(){
		lyt_comment= (LinearLayout) commentline.findViewById(R.id.line_comment);
		lyt_praise= (LinearLayout) commentline.findViewById(R.id.line_praise);
		edit_message=(EditText) commentline.findViewById(R.id.line_message);
		tv_cNum= (TextView) commentline.findViewById(R.id.line_txt_commen);
		tv_pNum= (TextView) commentline.findViewById(R.id.line_txt_praise);
		iv_share=(ImageView) commentline.findViewById(R.id.line_share);
		iv_praise=(ImageView) commentline.findViewById(R.id.line_img_praise);
		inputManager =(InputMethodManager)edit_message.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The activity itself is the touch listener for the message field, comment, like and share
		// controls.
		edit_message.setOnTouchListener(this);
		edit_message.setImeOptions(EditorInfo.IME_ACTION_SEND);
		edit_message.setInputType(InputType.TYPE_CLASS_TEXT);
		lyt_comment.setOnTouchListener(this);
		lyt_praise.setOnTouchListener(this);
		iv_share.setOnTouchListener(this);
		edit_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's send action posts the comment; returning false leaves the
				// editor's default handling in place.
				if(actionId==EditorInfo.IME_ACTION_SEND){
					postCommentRequest();
				}
				return false;
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Branches on the id of the touched view; ids not listed fall through with only the base
		// handling.
		switch (v.getId()) {
		case R.id.video_root:
			// Tapping outside the field removes focus and closes the keyboard only if the field
			// had focus.
			if (edit_message.hasFocus()) {
				edit_message.clearFocus();
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			
			break;
		case R.id.video_play:
			player.startPlay();
			iv_play.setVisibility(View.GONE);
			break;
		case R.id.line_message:
			// Shows the comment popup, then asks for the keyboard and hides the bar; the dismiss
			// listener reverses these steps.
			popupWindow.show(findViewById(R.id.video_root));
			popupInputMethodWindow();
			commentline.setVisibility(View.GONE);
			break;
		case R.id.line_comment:
			Intent intent=new Intent(this,CommentActivity.class);
			intent.putExtra("newsid", newsId);
			showActivity(this, intent);
			break;
		case R.id.line_praise:
			newsLikeRequest();
			break;
		case R.id.line_share:
			// The share button passes false to setDisLine, while the "share" broadcast passes
			// true.
			sharePopupWindow.setDisLine(false);
			sharePopupWindow.show(findViewById(R.id.video_root));
			break;
		}
	}
	
	//检查文章是否收藏
	private void checkCollectRequest(){
		// Errors are ignored; only a responseCode of "0" with at least one returned news entry
		// changes anything.
		mParam.clear();
		String url="https://client.example:8443/fushionbaby-app/newsMemberCollect/findNewsCollectCheck";
		mParam.put("sid", user.sid);
		mParam.put("newsId", news.getId()+"");
		PostFormBuilder builder = OkHttpUtils.post();
		
		builder.url(url).params(mParam)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						
					}

					@Override
					public void onResponse(String response, int id) {
						CollectResponse collectResponse = Parser.getCollectResponse(response);
						if (collectResponse.responseCode.equals("0")) {
							if(collectResponse.data.newsList!=null&&!collectResponse.data.newsList.isEmpty()){
								// Only the first entry of a non-empty list is passed on.
								sharePopupWindow.setNews(collectResponse.data.newsList.get(0));
								//刷新列表
								Intent intent = new Intent("refresh_newslist");
				                sendBroadcast(intent);
							}
						} 
			}});
	}
	
	private void postCommentRequest(){
		// Empty text only shows a prompt. With no session id the login screen opens instead, and
		// the comment is not sent after login.
		if(StringUtils.isEmpty(edit_message.getText().toString())){
			toastShow(this,"请输入评论内容", Toast.LENGTH_SHORT);
		}else{
			if(StringUtils.isEmpty(user.sid)){
				Intent intent=new Intent(this,LoginActivity.class);
				startActivityForResult(intent, StaticNumber.LOGINREQUEST);
			}else{
				mParam.clear();
				String url="https://client.example:8443/fushionbaby-app/newsComments/addComment";
				mParam.put("body", edit_message.getText().toString());
				mParam.put("sid", user.sid);
				// The comment is sent with source "1", the same value the like request uses.
				mParam.put("source", "1");
				mParam.put("newsId", newsId+"");
				PostFormBuilder builder = OkHttpUtils.post();
				
				builder.url(url).params(mParam)
						.build()
						.execute(new StringCallback() {

							@Override
							public void onError(Call call, Exception e, int id) {
								toastShow(VideoDetailActivity.this,"发帖失败", Toast.LENGTH_SHORT);
							}

							@Override
							public void onResponse(String response, int id) {
								CommentResult result=Parser.getCommentResult(response);
								// On success the field is cleared and a toast says the comment
								// awaits review; when data.result is 1 a second, longer toast
								// shows the points earned.
								if(result.responseCode.equals("0")){
									edit_message.setText("");
									toastShow(VideoDetailActivity.this,"发帖成功,等待审核", Toast.LENGTH_SHORT);
									if(result.data!=null&&result.data.result==1){
										Toast.makeText(VideoDetailActivity.this, "积分+"+result.data.changeEpoint, Toast.LENGTH_LONG).show();
									}
								}else{
									toastShow(VideoDetailActivity.this,result.msg, Toast.LENGTH_SHORT);
								}
					}});
			}
		}
	}
	
	private void newsLikeRequest(){
		// Without a session id, liking opens the login screen; onActivityResult then refreshes the
		// like state from the server.
		if(StringUtils.isEmpty(user.sid)){
			Intent intent=new Intent(this,LoginActivity.class);
			startActivityForResult(intent, StaticNumber.LOGINREQUEST);
		}else{
			mParam.clear();
			String url="https://client.example:8443/fushionbaby-app/newsMemberLike/oprLikes";
			mParam.put("sid", user.sid);
			mParam.put("newsId", newsId+"");
			mParam.put("source", "1");
			// Sends the opposite of the shown state: a selected heart sends 0 to remove the like,
			// an unselected one sends 1 to add it.
			mParam.put("isLike", (iv_praise.isSelected()?0:1)+"");
			// Records the state at request time so a reply can be matched to the state it was sent
			// for.
			final boolean selected = iv_praise.isSelected();
			PostFormBuilder builder = OkHttpUtils.post();
			
			builder.url(url).params(mParam)
					.build().execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {
							toastShow(VideoDetailActivity.this,"点赞失败", Toast.LENGTH_SHORT);
						}

						@Override
						public void onResponse(String response, int id) {
							CommentResult result = Parser.getCommentResult(response);
							if (result.responseCode.equals("0")) {
								// If the heart changed while the request was in flight, this reply
								// is ignored and the count is left alone.
								if(iv_praise.isSelected()!=selected)
									return;
								toastShow(VideoDetailActivity.this,(iv_praise.isSelected()?"取消点赞":"点赞成功"), Toast.LENGTH_SHORT);
								// Example: with likes "12", a selected heart means the like was
								// removed, so the count becomes 11; otherwise it becomes 13. The
								// new value is written back to the news too.
								if(iv_praise.isSelected()){
									praise=Integer.parseInt(news.getLikes());
									praise--;
									tv_pNum.setText(""+praise);
									news.setLikes(""+praise);
								}else{
									praise=Integer.parseInt(news.getLikes());
									praise++;
									tv_pNum.setText(""+praise);
									news.setLikes(""+praise);
									
								}
								// The heart is flipped only after the server confirms, and the
								// list screen is told to refresh.
								iv_praise.setSelected(!iv_praise.isSelected());
								Intent intent = new Intent("refresh_newslist");
				                sendBroadcast(intent);
							}else{
								toastShow(VideoDetailActivity.this,result.msg, Toast.LENGTH_SHORT);
							}
				}});
		}
	}
	
	//检查文章是否已经点赞
		private void checkLikeRequest(){
			// Like collect checking, this clears the shared map and ignores errors; only a
			// responseCode of "0" has an effect.
			mParam.clear();
			String url="https://client.example:8443/fushionbaby-app/newsMemberLike/findNewsLikeCheck";
			mParam.put("sid", user.sid);
			mParam.put("newsId", news.getId()+"");
			PostFormBuilder builder = OkHttpUtils.post();
			
			builder.url(url).params(mParam)
					.build()
					.execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {
							
						}

						@Override
						public void onResponse(String response, int id) {
							CollectResponse collectResponse = Parser.getCollectResponse(response);
				            if (collectResponse.responseCode.equals("0")) {
				            	// The heart is set from the server's like flag, whatever state it
				            	// already shows from the news extra.
				            	iv_praise.setSelected(collectResponse.data.isLike == 1);
				            	Intent intent = new Intent("refresh_newslist");
				                sendBroadcast(intent);
				            }
				}});
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Request code LOGINREQUEST is used by both login launches, for commenting and for
			// liking. After a successful login the user is reloaded and the collect and like state
			// are fetched again.
			if(requestCode==StaticNumber.LOGINREQUEST&&resultCode== Activity.RESULT_OK){
				user=UserKeeper.readUser(this);
				checkCollectRequest();
				checkLikeRequest();
			}
		}
		/**
		 * Posting with zero delay runs the toggle after the current event has been handled, once
		 * the popup and its message field exist. It also replaces inputManager with one taken from
		 * the popup field's context.
		 */
		private void popupInputMethodWindow() {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					inputManager = (InputMethodManager)popupWindow.getMessage().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 0);
		}
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			// Landscape hides the other views and stretches the video to the full screen; portrait
			// restores the saved height.
			int mCurrentOrientation = getResources().getConfiguration().orientation;
			if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				ryt_video.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
				ryt_other.setVisibility(View.VISIBLE);
			} else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				ryt_other.setVisibility(View.GONE);
				ryt_video.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
		@Override
		protected void onPause() {
			super.onPause();
			if (player != null) {
				player.onPause();
			}
			// Dismissing the size popup while it shows runs its dismiss listener, which saves the
			// text size.
			if(newsSizePopupWindow!=null){
				newsSizePopupWindow.dismiss();
			}
			if(sharePopupWindow!=null){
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
			// Saves the size again on destroy, then unregisters the receiver from initData before
			// the base class tears down.
			getSharedPreferences("news", Context.MODE_PRIVATE).edit().putInt("size",newsSizePopupWindow.getSize()).commit();
			unregisterReceiver(popshowReceiver);
			super.onDestroy();
			// The player is released after super.onDestroy; the null checks here and in onPause
			// and onResume cover a player that initWidget never built.
			if (player != null) {
				player.onDestroy();
			}
		}
		
		private BroadcastReceiver popshowReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The two actions are checked separately: "popupwindow_show" opens the text-size
				// popup and "share" opens the share popup.
				if (intent.getAction().equals("popupwindow_show")) {
					newsSizePopupWindow.show(findViewById(R.id.video_root));
				}
				if (intent.getAction().equals("share")) {
					sharePopupWindow.setDisLine(true);
					sharePopupWindow.show(findViewById(R.id.video_root));
				}
			}
		};
		
		
		/**
		 * Methods the page's JavaScript calls through the bridge. They run off the UI thread, so
		 * each posts its work with runOnUiThread before touching views or popups.
		 */
		final class ShareJavaScriptInterface
		{
		    @JavascriptInterface
			public void more(){
		    	
		    	runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					sharePopupWindow.setDisLine(false);
					sharePopupWindow.show(findViewById(R.id.video_root));
					
				}});
			}
		    @JavascriptInterface
			public void shareQQ(){
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						sharePopupWindow.shareTo(VideoDetailActivity.this, SHARE_MEDIA.QQ);
					}});
		    	
			}
		    @JavascriptInterface
			public void shareWeixin(){
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						sharePopupWindow.shareTo(VideoDetailActivity.this,SHARE_MEDIA.WEIXIN);
					}});
		    	
			}
		    @JavascriptInterface
			public void shareFriendCircle(){
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						sharePopupWindow.shareTo(VideoDetailActivity.this,SHARE_MEDIA.WEIXIN_CIRCLE);
					}});
		    	
			}
		    @JavascriptInterface
			public void jumpComment(){
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Intent intent=new Intent(VideoDetailActivity.this,CommentActivity.class);
						intent.putExtra("newsid", newsId);
						showActivity(VideoDetailActivity.this, intent);
					}});
		    	
			}
		}	
		class MyWebClient extends WebViewClient {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				
			}
			
		}
}
