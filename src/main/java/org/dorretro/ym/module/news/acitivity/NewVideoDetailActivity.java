/*
 * Shows one video news item: a player above a page of article text in a WebView, with comment,
 * like and share controls below. The News passed in the launching Intent supplies the title,
 * summary, thumbnail and video URL. Its id builds the page URL and goes into every form POST to
 * the news API, all of which fill the shared mParam map. The server's copy of the item later
 * replaces it and creates the share popup that the menu, the broadcast receiver and the JavaScript
 * bridge all wait for. Rotation switches between an inline video box and a full-screen landscape
 * player, and Back undoes landscape first.
 */
package org.dorretro.ym.module.news.acitivity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.umeng.socialize.UMShareAPI;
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
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.entitiy.NewsDetailResponse;
import org.dorretro.ym.module.news.widget.NewsBannerPopupWindow;
import org.dorretro.ym.module.news.widget.NewsCommentPopupWindow;
import org.dorretro.ym.module.news.widget.NewsSizePopupWindow;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.CollectResponse;
import org.dorretro.ym.module.personal.entry.User;

/**
 * initWidget reads news, url and textViewMap, which initData sets, so initData has to run before
 * it.
 */
public class NewVideoDetailActivity extends BaseActivity {
	@BindView(id = R.id.video)
	private RelativeLayout ryt_video;
	@BindView(id = R.id.webview)
	private UIWebView webView;
	@BindView(id = R.id.empty)
	private EmptyLayout emptyLayout;
	@BindView(id = R.id.video_title)
	private TextView tv_title;// 标题
	@BindView(id = R.id.video_brief)
	private TextView tv_brief;// 简介

	@BindView(id = R.id.video_author)
	private TextView tv_author;// 作者,时间

	@BindView(id = R.id.video_play, touch = true)
	private ImageView iv_play;// 播放按钮

	@BindView(click = true, id = R.id.video_root)
	private LinearLayout lyt_videoroot;

	@BindView(id = R.id.line)
	private FrameLayout line;

	@BindView(id = R.id.video_topline)
	private LinearLayout topline;

	@BindView(id = R.id.video_commentline)
	private LinearLayout commentline;
	private NewsCommentPopupWindow popupWindow;
	private SharePopupWindow sharePopupWindow;
	private NewsSizePopupWindow newsSizePopupWindow;
	private LinearLayout lyt_comment;
	private LinearLayout lyt_praise;
	private ImageView iv_share;
	private EditText edit_message;
	private TextView tv_cNum;
	private TextView tv_pNum;
	private ImageView iv_praise;
	private InputMethodManager inputManager;
	private Handler handler;
	private User user;
	/**
	 * Form parameters shared by every request method; each one clears the map and refills it
	 * before building its POST.
	 */
	private Map<String, String> mParam;
	private News news;
	private String title;
	/**
	 * Id of the current item as an int, cut down from the News id's long value; used in the page
	 * URL and in the comment, like and visit requests.
	 */
	private int newsId;

	/**
	 * Page URL for this item in the WebView; also the reference whose host and scheme isNewsPage
	 * checks against.
	 */
	private String url;

	/**
	 * Scratch value for the like count while newsLikeRequest adjusts it.
	 */
	private int praise;
	private PlayerView player;// 播放器

	/**
	 * Layout params for the video box: heightParams is the portrait box, and matchParams is
	 * rebuilt for landscape in onConfigurationChanged.
	 */
	private LinearLayout.LayoutParams matchParams;
	private LinearLayout.LayoutParams heightParams;
	private LinearLayout.LayoutParams webParams;
	private LinearLayout.LayoutParams topParams;

	private Map<String, TextView> textViewMap;
	private int size;
	/**
	 * Portrait video height as 28/40 of the screen width, set in initWidget.
	 */
	private int height;
	private int width;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_newvideo);
	}

	@Override
	public void initData() {
		// findView runs before the Intent is read because it looks up the comment bar children
		// that the rest of setup uses.
		super.initData();
		user = UserKeeper.readUser(this);
		findView();
		handler = new Handler();
		news = (News)getIntent().getExtras().getSerializable("news");
		title = getIntent().getStringExtra("title");
		// Truncating the long id to int is what newsId holds, so ids past the int range would wrap
		// here.
		newsId = (int)news.getId().longValue();
		url = "https://news-wap.example/aladingshop-wap//news/newsDetail?newsId=" + newsId;
		mParam = new HashMap<String, String>();
		textViewMap = new HashMap<String, TextView>();
		IntentFilter filter = new IntentFilter();
		filter.addAction("popupwindow_show");
		filter.addAction("share");
		// Receiver for the size-popup and share actions; onDestroy unregisters it.
		registerReceiver(popshowReceiver, filter);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack();
		setTitlebarText(StringUtils.isEmpty(title) ? "视频" : title);
		showMenu(R.mipmap.img_more);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		// Integer division happens first: for a 1080 px wide screen, 1080/40 = 27, and 27 * 28 =
		// 756 px of video height. The box is about 7:10 of the width.
		height = (dm.widthPixels/40) * 28;
		
		matchParams = new LinearLayout.LayoutParams(dm.heightPixels, dm.widthPixels);
		topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Side margins are a twentieth of the width, e.g. 54 px each on a 1080 px screen; the
		// title block, the WebView and the video box all use the same value so they line up.
		topParams.setMargins(width/20, 0, width/20, 0);
		this.topline.setLayoutParams(topParams);
		
		webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		webParams.setMargins(width/20, 20, width/20, 0);
		this.webView.setLayoutParams(webParams);
		
		heightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		heightParams.setMargins(width/20,0, width/20,0);
		this.ryt_video.setLayoutParams(heightParams);
		
		textViewMap.put("title", tv_title);
		textViewMap.put("author", tv_author);
		textViewMap.put("brief", tv_brief);

		// The size popup gets the three text views and the WebView so it can resize both native
		// text and page text.
		newsSizePopupWindow = new NewsSizePopupWindow(this, webView, textViewMap, url);

		tv_title.setText(news.getTitle());
		tv_brief.setText(news.getSummary());
		String writer = StringUtils.isEmpty(news.getWriter()) ? "" : "作者:" + news.getWriter() + " ";
		String time = TimeUtil.getyMdHm(news.getCreateTime());
		String author = writer + time;
		tv_author.setText(author);

		newsSizePopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				newsSizePopupWindow.backgroundAlpha(1f);
				// Saves the chosen size index under "size" in the "news" preferences, the key
				// initWidget reads back on the next launch.
				getSharedPreferences("news", Context.MODE_PRIVATE).edit().putInt("size", newsSizePopupWindow.getSize()).commit();

			}
		});

		// 创建播放器实例
		player = new PlayerView(this, lyt_videoroot) {
			@Override
			public PlayerView toggleProcessDurationOrientation() {
				// Flips the process/duration layout between portrait and landscape based on the
				// current getScreenOrientation() value. The stream control is hidden in portrait.
				hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? true : false);
				// Passes the opposite of the current orientation: landscape when the screen is
				// portrait, portrait otherwise.
				return setProcessDurationOrientation(getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			public PlayerView setPlaySource(String url) {
				return super.setPlaySource(url);
			}
		}.setScaleType(4).hideBack(true).setPlayerBackListener(new OnPlayerBackListener() {
			@Override
			public void onPlayerBack() {
				int mCurrentOrientation = getResources().getConfiguration().orientation;
				// The back arrow acts by orientation: in portrait it steps back in the page
				// history or closes the activity, in landscape it restores the portrait layout the
				// same way onBackPressed does.
				if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
					if (webView.canGoBack())
						webView.goBack();
					else
						finish();
				} else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					ryt_video.setLayoutParams(heightParams);
					line.setVisibility(View.VISIBLE);
					topline.setVisibility(View.VISIBLE);
					commentline.setVisibility(View.VISIBLE);
					player.hideTitle(true).hideBack(true).hideFullscreen(false);
					showTitlebar();
				}
			}
		});

		// 设置高级参数
		player.hideMenu(true).hideSteam(true)
				.setForbidDoulbeUp(true).hideRotation(true).setNetWorkTypeTie(true).hideCenterPlayer(true).hideBottonBar(true).hideHideTopBar(true)
				.setWakeLock(true);
		player.showThumbnail(new OnShowThumbnailListener() {
			@Override
			public void onShowThumbnail(ImageView ivThumbnail) {
				// Only the first entry of the comma-separated icon list becomes the thumbnail.
				String[] urls = news.getIconUrls().split(",");
				if (urls.length > 0)
					Glide.with(NewVideoDetailActivity.this).load(urls[0]).into(ivThumbnail);
			}
		});
		player.setTitle(news.getTitle()).hideTitle(true);

		popupWindow = new NewsCommentPopupWindow(this, news);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow.getMessage().clearFocus();
				// Closing the comment popup also hides the keyboard opened by
				// popupInputMethodWindow and brings back the divider and comment bar that
				// widgetClick hid.
				if (inputManager.isActive()) {
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				popupWindow.backgroundAlpha(1f);
				line.setVisibility(View.VISIBLE);
				commentline.setVisibility(View.VISIBLE);

			}
		});
		// The page's scripts reach ShareJavaScriptInterface under the name sharejsinterface.
		webView.addJavascriptInterface(new ShareJavaScriptInterface(), "sharejsinterface");
		// When NetUtil.getAPNType returns -1 the page is served from cache if one exists;
		// otherwise normal cache rules apply.
		if (NetUtil.getAPNType(this) == -1) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setSupportZoom(false);
		webView.setWebViewClient(new MyWebClient());
		webView.setOnKeyListener(new OnKeyListener() {// 通过自定义webview,设置监听
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Back inside the page steps through its history first; returning false in every
				// other case lets the event go on to the activity.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
					webView.goBack();
					handled = true;
				}
				return handled;
			}

		});

		// Default index 2 maps to 18 sp titles and NORMAL page text in setSize.
		size = getSharedPreferences("news", Context.MODE_PRIVATE).getInt("size", 2);
		// setSize also loads the page, so this call is the first load of the WebView.
		setSize(size);
		
		getNewsVideoDetail();
		newsVisitRequest();
		// The like state is only queried for a logged-in user; an empty sid skips it and the
		// praise icon stays unselected.
		if (!StringUtils.isEmpty(user.sid))
			checkLikeRequest();
	}

	/**
	 * Maps a size index 0 to 4 onto title, author and summary text sizes plus a WebView text size,
	 * from 14/10 sp with SMALLEST up to 26/22 sp with LARGEST. Any other index leaves every size
	 * as it was but still reloads the page and hides the error layout.
	 */
	public void setSize(int sizeIndex) {
		switch (sizeIndex) {
		case 0:
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
			break;
		case 1:
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 2:
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 3:
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
			break;
		case 4:
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
			break;
		}
		// Reloading after each change means a size change restarts the page from this URL, not
		// from the page currently shown.
		webView.loadUrl(url);
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onBackClick() {
		// In landscape the title bar back button does nothing.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else
				finish();
		}
	}

	@Override
	public void onBackPressed() {
		int mCurrentOrientation = getResources().getConfiguration().orientation;
		// Portrait Back tries, in order: page history, then closing an open image banner popup,
		// then the default finish.
		if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (webView.canGoBack()) {
				webView.goBack();
				return;
			} else if (newsBannerPopupWindow != null && newsBannerPopupWindow.isShowing()) {
				newsBannerPopupWindow.dismiss();
			} else
				super.onBackPressed();
		} else {
			// Landscape Back never closes the activity: it asks for portrait and restores the
			// video box height and the lines hidden in full screen.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ryt_video.setLayoutParams(heightParams);
			line.setVisibility(View.VISIBLE);
			commentline.setVisibility(View.VISIBLE);
			topline.setVisibility(View.VISIBLE);
			player.hideTitle(true).hideBack(true).hideFullscreen(false);
			showTitlebar();
		}
	}

	@Override
	protected void onMenuClick() {
		// The share popup exists only after getNewsVideoDetail succeeds, so the menu does nothing
		// until then.
		if (sharePopupWindow == null)
			return;
		sharePopupWindow.setDisLine(true);
		sharePopupWindow.show(findViewById(R.id.video_root));

	}

	private void findView() {
		// All these views live inside the included comment bar, so they are found through
		// commentline, not the activity root.
		lyt_comment = (LinearLayout)commentline.findViewById(R.id.line_comment);
		lyt_praise = (LinearLayout)commentline.findViewById(R.id.line_praise);
		edit_message = (EditText)commentline.findViewById(R.id.line_message);
		tv_cNum = (TextView)commentline.findViewById(R.id.line_txt_commen);
		tv_pNum = (TextView)commentline.findViewById(R.id.line_txt_praise);
		iv_share = (ImageView)commentline.findViewById(R.id.line_share);
		iv_praise = (ImageView)commentline.findViewById(R.id.line_img_praise);
		inputManager = (InputMethodManager)edit_message.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		edit_message.setOnTouchListener(this);
		// The keyboard shows a Send key; pressing it posts the comment, and returning false lets
		// the keyboard's default handling go on too.
		edit_message.setImeOptions(EditorInfo.IME_ACTION_SEND);
		edit_message.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		lyt_comment.setOnTouchListener(this);
		lyt_praise.setOnTouchListener(this);
		iv_share.setOnTouchListener(this);
		edit_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					postCommentRequest();
				}
				return false;
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.video_root:
			// Tapping anywhere on the root drops focus from the comment field and closes the
			// keyboard.
			if (edit_message.hasFocus()) {
				edit_message.clearFocus();
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		case R.id.video_play:
			if (!StringUtils.isEmpty(news.getVideoUrl())) {
				// Starting playback also brings back the bottom and top bars that initWidget hid.
				// The play button is hidden even when there is no video URL and only the toast
				// shows.
				player.setPlaySource(news.getVideoUrl()).startPlay().hideBottonBar(false).hideHideTopBar(false);// 设置视频源
			} else
				toastShow(this, "未找到视频链接", Toast.LENGTH_SHORT);
			iv_play.setVisibility(View.GONE);
			break;
		case R.id.line_message:
			// Tapping the comment field opens the comment popup and its keyboard and hides the bar
			// under it until the popup is dismissed.
			popupWindow.show(findViewById(R.id.video_root));
			popupInputMethodWindow();
			line.setVisibility(View.GONE);
			commentline.setVisibility(View.GONE);
			break;
		case R.id.line_comment:
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra("newsid", newsId);
			showActivity(this, intent);
			break;
		case R.id.line_praise:
			newsLikeRequest();
			break;
		case R.id.line_share:
			if (sharePopupWindow == null)
				break;
			sharePopupWindow.setDisLine(false);
			sharePopupWindow.show(findViewById(R.id.video_root));
			break;
		}

	}

	// 获取新闻详情
	private void getNewsVideoDetail() {
		mParam.clear();
		String url = "https://news-api.example:8443/fushionbaby-app/news/findNewsById";
		mParam.put("sid", user.sid);
		mParam.put("newsId", news.getId() + "");
		PostFormBuilder b = OkHttpUtils.post().url(url);
		b.params(mParam).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String json, int id) {
				// On success the server's News replaces the one from the Intent, so later likes
				// and shares use its counts. The share popup is created only here, which is what
				// enables every share entry point.
				NewsDetailResponse response = Parser.getNewsDetailResponse(json);
				if (response.responseCode.equals("0")) {
					news = response.data.news;
					tv_cNum.setText(news.getCommens());
					tv_pNum.setText(news.getLikes());

					sharePopupWindow = new SharePopupWindow(NewVideoDetailActivity.this, news);
					sharePopupWindow.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss() {
							sharePopupWindow.backgroundAlpha(1f);
						}
					});

				} else
					return;
			}
		});
	}

	// 查询是否已收藏
	private void checkCollectRequest() {
		mParam.clear();
		String url = "https://news-api.example:8443/fushionbaby-app/newsMemberCollect/findNewsCollectCheck";
		mParam.put("sid", user.sid);
		mParam.put("newsId", news.getId() + "");
		PostFormBuilder b = OkHttpUtils.post().url(url);
		b.params(mParam).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String json, int id) {
				CollectResponse response = Parser.getCollectResponse(json);
				// Updates the collect state only if the share popup already exists, then tells
				// list screens to refresh.
				if (response.responseCode.equals("0")) {
					if (sharePopupWindow != null)
						sharePopupWindow.setCollect(response.data.isAttention == 1);
					Intent intent = new Intent("refresh_newslist");
					sendBroadcast(intent);
				}
			}
		});
	}

	// 评论
	private void postCommentRequest() {
		// Empty text is stopped before the login check, so a logged-out user with no text only
		// sees the toast.
		if (StringUtils.isEmpty(edit_message.getText().toString())) {
			toastShow(this, "请输入评论内容", Toast.LENGTH_SHORT);
			return;
		}
		if (StringUtils.isEmpty(user.sid)) {
			Intent intent = new Intent(this, LoginActivity.class);
			// Request code LOGINREQUEST is what onActivityResult uses to reload the user after
			// login.
			startActivityForResult(intent, StaticNumber.LOGINREQUEST);
		} else {
			mParam.clear();
			String url = "https://news-api.example:8443/fushionbaby-app/newsComments/addComment";
			mParam.put("body", edit_message.getText().toString());
			mParam.put("sid", user.sid);
			mParam.put("source", "1");
			mParam.put("newsId", newsId + "");
			PostFormBuilder b = OkHttpUtils.post().url(url);
			b.params(mParam).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastShow(NewVideoDetailActivity.this, "发帖失败", Toast.LENGTH_SHORT);
				}

				@Override
				public void onResponse(String json, int id) {
					CommentResult response = Parser.getCommentResult(json);
					if (response.responseCode.equals("0")) {
						// The field is cleared only after the server accepts the comment; a
						// failure keeps the text for another try.
						edit_message.setText("");
						toastShow(NewVideoDetailActivity.this, "发帖成功,等待审核", Toast.LENGTH_SHORT);
						// A points toast shows only when the response carries data with result 1,
						// using its changeEpoint amount.
						if (response.data != null && response.data.result == 1) {
							Toast.makeText(NewVideoDetailActivity.this, "积分+" + response.data.changeEpoint, Toast.LENGTH_LONG).show();
						}
					} else {
						toastShow(NewVideoDetailActivity.this, response.msg, Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}

	// 点赞
	private void newsLikeRequest() {
		if (StringUtils.isEmpty(user.sid)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, StaticNumber.LOGINREQUEST);
		} else {
			mParam.clear();
			String url = "https://news-api.example:8443/fushionbaby-app/newsMemberLike/oprLikes";
			mParam.put("sid", user.sid);
			mParam.put("newsId", newsId + "");
			mParam.put("source", "1");
			// The icon state is captured before the request, and isLike is "0" (remove) when
			// already liked, "1" otherwise.
			final boolean selected = iv_praise.isSelected();
			mParam.put("isLike", iv_praise.isSelected() ? "0" : "1" + "");
			PostFormBuilder b = OkHttpUtils.post().url(url);
			b.params(mParam).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastShow(NewVideoDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT);
				}

				@Override
				public void onResponse(String json, int id) {
					CommentResult response = Parser.getCommentResult(json);
					if (response.responseCode.equals("0")) {
						// If the icon changed while the request was in flight, the response is
						// dropped so the count is not adjusted twice.
						if (iv_praise.isSelected() != selected)
							return;
						toastShow(NewVideoDetailActivity.this, iv_praise.isSelected() ? "取消点赞" : "点赞成功", Toast.LENGTH_SHORT);
						if (iv_praise.isSelected()) {
							// The count is parsed from news.getLikes and moved by one: e.g. "10"
							// with the icon unselected becomes 11 and the icon is selected;
							// pressing again sends "0" and goes back to 10.
							praise = Integer.parseInt(news.getLikes());
							praise--;
							tv_pNum.setText(praise + "");
							news.setLikes(praise + "");
						} else {
							praise = Integer.parseInt(news.getLikes());
							praise++;
							tv_pNum.setText(praise + "");
							news.setLikes(praise + "");
						}
						iv_praise.setSelected(!iv_praise.isSelected());

						Intent intent = new Intent("refresh_newslist");
						sendBroadcast(intent);
					} else {
						toastShow(NewVideoDetailActivity.this, response.msg, Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}

	// 查询是否点赞
	private void checkLikeRequest() {
		mParam.clear();
		String url = "https://news-api.example:8443/fushionbaby-app/newsMemberLike/findNewsLikeCheck";
		mParam.put("sid", user.sid);
		mParam.put("newsId", news.getId() + "");
		PostFormBuilder b = OkHttpUtils.post().url(url);
		b.params(mParam).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {

			}

			@Override
			public void onResponse(String json, int id) {
				CollectResponse response = Parser.getCollectResponse(json);
				if (response.responseCode.equals("0")) {
					// Any isLike other than 1 leaves the icon unselected.
					if (response.data.isLike == 1) {
						iv_praise.setSelected(true);
					} else
						iv_praise.setSelected(false);
					Intent intent = new Intent("refresh_newslist");
					sendBroadcast(intent);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a login started with request code LOGINREQUEST, the stored user is re-read so the
		// new sid is used. Then collect and like state are fetched again.
		if (requestCode == StaticNumber.LOGINREQUEST && resultCode == RESULT_OK) {
			user = UserKeeper.readUser(this);
			checkCollectRequest();
			checkLikeRequest();
		}
		// Every result is also passed to the share SDK so share callbacks can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void popupInputMethodWindow() {
		// A zero delay still defers the keyboard toggle until after the current message, so the
		// popup shown just before is on screen first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Re-fetches the input manager from the popup's message field, replacing the one
				// findView got from the comment bar.
				inputManager = (InputMethodManager)popupWindow.getMessage().getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int mCurrentOrientation = getResources().getConfiguration().orientation;
		if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {

			WindowManager.LayoutParams attr = getWindow().getAttributes();
			// Portrait clears the full-screen and no-limits flags that the landscape branch sets,
			// then restores every view hidden there.
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			ryt_video.setLayoutParams(heightParams);
			line.setVisibility(View.VISIBLE);
			topline.setVisibility(View.VISIBLE);
			commentline.setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
			player.hideTitle(true).hideBack(true).hideFullscreen(false);
			showTitlebar();
		} else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			line.setVisibility(View.GONE);
			topline.setVisibility(View.GONE);
			commentline.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);

			hideTitlebar();
			player.hideTitle(false).hideBack(false).hideFullscreen(true);
			// Video height becomes the width saved in initWidget; when the activity began in
			// portrait that equals the landscape screen height, so the player fills the screen.
			matchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, width);
			this.ryt_video.setLayoutParams(matchParams);
		}
	}

	private void jumpNewsRequest(String id) {
		mParam.clear();
		String url = "https://news-api.example:8443/fushionbaby-app/news/findNewsById";
		mParam.put("newsId", id);
		// Unlike getNewsVideoDetail, the sid is only sent when the user is logged in.
		if (!StringUtils.isEmpty(user.sid))
			mParam.put("sid", user.sid);
		PostFormBuilder b = OkHttpUtils.post().url(url);
		b.params(mParam).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String json, int id) {
				NewsDetailResponse response = Parser.getNewsDetailResponse(json);
				if (response.responseCode.equals("0")) {
					if (response.data.news != null) {
						News news = response.data.news;
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Detail type "3" opens another instance of this video screen; any other
						// type opens NewsDetailActivity. A null news in a successful response does
						// nothing.
						if (news.getDetailType().equals("3")) {
							intent.setClass(NewVideoDetailActivity.this, NewVideoDetailActivity.class);
						} else
							intent.setClass(NewVideoDetailActivity.this, NewsDetailActivity.class);
						bundle.putSerializable("news", news);
						intent.putExtras(bundle);
						showActivity(NewVideoDetailActivity.this, intent);
					}
				} else
					toastShow(NewVideoDetailActivity.this, response.msg, Toast.LENGTH_SHORT);

			}
		});

	}

	/**
	 * Records a visit for this item; the response is not read.
	 */
	private void newsVisitRequest() {
		mParam.clear();
		String url = "https://news-api.example:8443/fushionbaby-app/news/addHints";
		mParam.put("newsId", newsId + "");
		if (!StringUtils.isEmpty(user.sid))
			mParam.put("sid", user.sid);
		mParam.put("source", "1");
		PostFormBuilder b = OkHttpUtils.post().url(url);
		b.params(mParam).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String json, int id) {
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.onPause();
		}
		// Popups are dismissed when the activity leaves the foreground; onDestroy saves the size
		// again in case the popup's dismiss listener did not run.
		if (newsSizePopupWindow != null)
			newsSizePopupWindow.dismiss();
		if (sharePopupWindow != null)
			sharePopupWindow.dismiss();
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
		getSharedPreferences("news", Context.MODE_PRIVATE).edit().putInt("size", newsSizePopupWindow.getSize()).commit();
		// Unregistered here to pair with the registration in initData.
		unregisterReceiver(popshowReceiver);
		super.onDestroy();
		if (player != null) {
			player.onDestroy();
		}
	}

	/**
	 * Methods the page's JavaScript calls. The WebView calls them on a thread other than the UI
	 * thread, so each posts its work with runOnUiThread, and each does nothing unless isNewsPage
	 * confirms the WebView is still on this item's site.
	 */
	final class ShareJavaScriptInterface {
		@JavascriptInterface
		public void more() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Share actions also need the share popup from getNewsVideoDetail; before it
					// exists they are ignored.
					if (!isNewsPage() || sharePopupWindow == null)
						return;
					sharePopupWindow.setDisLine(false);
					sharePopupWindow.show(findViewById(R.id.video_root));
				}
			});
		}

		@JavascriptInterface
		public void shareQQ() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isNewsPage() || sharePopupWindow == null)
						return;
					sharePopupWindow.shareTo(NewVideoDetailActivity.this, SHARE_MEDIA.QQ, news);
				}
			});
		}

		@JavascriptInterface
		public void shareWeixin() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isNewsPage() || sharePopupWindow == null)
						return;
					sharePopupWindow.shareTo(NewVideoDetailActivity.this, SHARE_MEDIA.WEIXIN, news);
				}
			});
		}

		@JavascriptInterface
		public void shareFriendCircle() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isNewsPage() || sharePopupWindow == null)
						return;
					sharePopupWindow.shareTo(NewVideoDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, news);
				}
			});
		}

		@JavascriptInterface
		public void jumpComment() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isNewsPage())
						return;
					Intent intent = new Intent(NewVideoDetailActivity.this, CommentActivity.class);
					intent.putExtra("newsid", newsId);
					showActivity(NewVideoDetailActivity.this, intent);
				}
			});
		}

		@JavascriptInterface
		public void jumpWeb(final String url, final String title) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isNewsPage())
						return;
					// An empty URL opens nothing.
					if (!StringUtils.isEmpty(url)) {
						Intent intent = new Intent(NewVideoDetailActivity.this, GoBackWebviewActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("title", title);
						showActivity(NewVideoDetailActivity.this, intent);
					}
				}
			});
		}

		@JavascriptInterface
		public void jumpDetail(final int newsId) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isNewsPage())
						return;
					// The id is fetched first so jumpNewsRequest can choose the right activity
					// from its detail type.
					NewVideoDetailActivity.this.jumpNewsRequest(newsId + "");
				}
			});
		}

		@JavascriptInterface
		public void videoPic(final String url, final int index) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isNewsPage())
						return;
					// The comma-separated image list and the tapped index go to a banner popup,
					// which onBackPressed can close.
					String[] urls = url.split(",");
					newsBannerPopupWindow = new NewsBannerPopupWindow(NewVideoDetailActivity.this, urls, index);
					newsBannerPopupWindow.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss() {
							newsBannerPopupWindow.backgroundAlpha(1f);
						}
					});
					newsBannerPopupWindow.show(findViewById(R.id.video_root));
				}
			});
		}
	}

	/**
	 * Set only by videoPic, so it stays null until the page shows a picture.
	 */
	private NewsBannerPopupWindow newsBannerPopupWindow;

	/**
	 * True only when the WebView's current URL has the same host and scheme as this item's page
	 * URL, compared ignoring case. A null current URL, or a link followed to another site, gives
	 * false.
	 */
	private boolean isNewsPage() {
		String current = webView.getUrl();
		if (current == null)
			return false;
		Uri page = Uri.parse(current);
		Uri base = Uri.parse(url);
		return page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
				&& page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme());
	}

	class MyWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads inside this WebView, so Back and canGoBack step through those pages
			// before leaving the activity.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error shows the empty layout over the page with error type 3; setSize hides
			// it again on the next load.
			emptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.setErrorType(3);
		}
	}

	private BroadcastReceiver popshowReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "popupwindow_show" opens the text size popup; "share" opens the share popup with
			// setDisLine(true), as the menu button does, but only once it exists.
			if (intent.getAction().equals("popupwindow_show")) {
				newsSizePopupWindow.show(findViewById(R.id.video_root));
			}
			if (intent.getAction().equals("share") && sharePopupWindow != null) {
				sharePopupWindow.setDisLine(true);
				sharePopupWindow.show(findViewById(R.id.video_root));
			}
		}
	};

}
