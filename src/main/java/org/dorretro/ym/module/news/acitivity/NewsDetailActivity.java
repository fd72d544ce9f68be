/*
 * Shows one news article in a WebView, with a bottom bar for commenting, liking and sharing, and
 * talks to the backend over HTTP. initData reads the News and title passed in the intent, loads
 * the stored user and registers a broadcast receiver; initWidget then sets up the popups and web
 * settings, applies the stored text size (which also loads the page), fetches the article details
 * and records a visit. A successful detail response replaces the news, fills in the counts and
 * like state, and creates the share popup; the menu, the share icon and the JavaScript bridge do
 * nothing until it exists. Every request method clears and refills the one shared parameter map
 * before posting. Page script calls the bridge to share, open comments, links, related news or
 * image galleries, and the chosen text size is saved under "news" preferences.
 */
package org.dorretro.ym.module.news.acitivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.webview.UIWebView;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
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
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity {

	/**
	 * Shown with error type 3 when the page fails to load, and hidden again each time setSize
	 * reloads the page.
	 */
	@BindView(id = R.id.empty)
	private EmptyLayout emptyLayout;
	/**
	 * Loads url, with the text size picked in setSize; the page's script reaches the activity
	 * through ShareJavaScriptInterface.
	 */
	@BindView(id = R.id.webview)
	private UIWebView webView;

	/**
	 * Hidden together with commentline while the comment popup is open, and shown again when that
	 * popup is dismissed.
	 */
	@BindView(id = R.id.line)
	private FrameLayout line;
	/**
	 * Parent of the bottom-bar views looked up in findView, so it must be bound before initData
	 * runs.
	 */
	@BindView(id = R.id.news_commentline)
	private LinearLayout commentline;
	private LinearLayout lyt_comment, lyt_praise;
	private EditText edit_message;
	private TextView tv_cNum, tv_pNum;
	private ImageView iv_share, iv_praise;

	@BindView(id = R.id.news_root, click = true)
	private LinearLayout lyt_newsroot;

	/**
	 * Starts as the intent's copy; getNewsDetail replaces it with the server's copy, whose like
	 * count newsLikeRequest then edits in place.
	 */
	private News news;
	private String title;
	/**
	 * Stays null until getNewsDetail succeeds, so every use checks it first.
	 */
	private SharePopupWindow sharePopupWindow;
	private NewsSizePopupWindow newsSizePopupWindow;
	private NewsBannerPopupWindow newsBannerPopupWindow;
	private NewsCommentPopupWindow popupWindow;

	private User user;
	/**
	 * Integer form of the news id, used to build url and sent with comment, like, visit and
	 * comment-screen requests.
	 */
	private int newsId;
	private InputMethodManager inputManager;
	private Handler handler;

	/**
	 * Scratch value used only while working out the new like count.
	 */
	private int praise;
	/**
	 * Text size index 0 to 4, read from preferences with 2 (normal) as the default.
	 */
	private int size;
	/**
	 * Article page address built from newsId; MyWebClient also passes it to the link handler.
	 */
	private String url;

	/**
	 * Shared by every request method; each one clears it first so keys from the previous request
	 * are not sent again.
	 */
	private Map<String, String> mParam;

	/**
	 * 返回字体大小弹窗显示指令
	 */
	private BroadcastReceiver popshowReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-shows the text size popup when a "popupwindow_show" broadcast arrives, anchored
			// to the root layout.
			if (intent.getAction().equals("popupwindow_show")) {
				newsSizePopupWindow.show(findViewById(R.id.news_root));
			}
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_newsdetail);
	}

	@Override
	public void initData() {
		super.initData();
		// Read before findView and the requests, because sid is sent with most calls and an empty
		// sid sends the user to login.
		user = UserKeeper.readUser(this);
		findView();
		handler = new Handler();

		// The caller must put a Serializable News under "news"; its id drives newsId and the page
		// address.
		news = (News) getIntent().getExtras().getSerializable("news");
		title = getIntent().getStringExtra("title");
		newsId = news.getId().intValue();
		url = "https://wap.example/aladingshop-wap//news/newsDetail?newsId=" + newsId;

		mParam = new HashMap<String, String>();

		// 注册返回字体大小弹窗显示指令
		IntentFilter filter = new IntentFilter();
		filter.addAction("popupwindow_show");
		// Paired with the unregister in onDestroy so the receiver does not outlive the activity.
		registerReceiver(popshowReceiver, filter);
	}

	@Override
    public void initWidget() {
		super.initWidget();
		showBack();
		showMenu(R.mipmap.img_more);
		setTitlebarText(StringUtils.isEmpty(title) ? "新闻详情" : title);

		newsSizePopupWindow = new NewsSizePopupWindow(this, webView, url);
		newsSizePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Saves the size as soon as the popup closes, so the choice is kept even if the
				// activity is later killed.
				newsSizePopupWindow.backgroundAlpha(1.0f);//activity背景不变暗
				//文字大小
				getSharedPreferences("news", Activity.MODE_PRIVATE).edit().putInt("size", newsSizePopupWindow.getSize()).commit();
			}
		});
		popupWindow = new NewsCommentPopupWindow(this, news);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes what the line_message click did: hides the keyboard and shows the bottom
				// bar again.
				inputManager.hideSoftInputFromWindow(popupWindow.getMessage().getWindowToken(), 0);
				popupWindow.backgroundAlpha(1.0f);//activity背景不变暗
				line.setVisibility(View.VISIBLE);
				commentline.setVisibility(View.VISIBLE);
			}
		});

		// Page script calls the bridge methods through the name "sharejsinterface".
		webView.addJavascriptInterface(new ShareJavaScriptInterface(), "sharejsinterface");
		// getAPNType returning -1 is treated as no network, so cached pages are used first;
		// otherwise the default cache rules apply.
		if (NetUtil.getAPNType(this) == -1) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//断网去缓存
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setSupportZoom(false);

		webView.setWebViewClient(new MyWebClient());
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean keyResult = false;
				// Only a back key-down with web history moves back a page and consumes the key;
				// anything else is passed on.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
					webView.goBack(); // goBack()表示返回webView的上一页面
					keyResult = true;
				}
				return keyResult;
			}
		});

		size = getSharedPreferences("news", Activity.MODE_PRIVATE).getInt("size", 2);
		// setSize also loads the page, so the page load and the detail and visit requests below
		// all start together.
		setSize(size);
		getNewsDetail();
		newsVisitRequest();
	}

	/**
	 * 设置新闻详情字体大小
	 * @param textSize
	 */
	public void setSize(int textSize) {
		// Maps index 0..4 to SMALLEST..LARGEST; for example the default 2 gives NORMAL, while an
		// out-of-range value leaves the current size but still reloads.
		switch (textSize) {
			case 0:
				webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
				break;
			case 1:
				webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
				break;
			case 2:
				webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
				break;
			case 3:
				webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
				break;
			case 4:
				webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
				break;
			default:
				break;
		}
		// Every call reloads the page so the new size is applied, and hides any error view from an
		// earlier failure.
		webView.loadUrl(url);
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onBackClick() {
		// The title bar's back button walks back through web history before it closes the screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back works in order: web history first, then an open image gallery popup, then the
		// normal close.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			if (newsBannerPopupWindow != null && newsBannerPopupWindow.isShowing()) {
				newsBannerPopupWindow.dismiss();
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onMenuClick() {
		// The menu does nothing until getNewsDetail has built the share popup; setDisLine(true)
		// here, while the share icon and the page's "more" call pass false.
		if (sharePopupWindow != null) {
			sharePopupWindow.setDisLine(true);
			sharePopupWindow.show(findViewById(R.id.news_root));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Closes an open comment popup, but the key is still passed to super, so the usual
			// back handling runs as well.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Saves the size once more, then unregisters the receiver that initData registered.
		getSharedPreferences("news", Activity.MODE_PRIVATE).edit().putInt("size", newsSizePopupWindow.getSize()).commit();
		unregisterReceiver(popshowReceiver);
		popupWindow.dismiss();
		super.onDestroy();
	}

	private void findView() {
		// All bottom-bar views are children of commentline rather than of the activity root.
		lyt_comment = (LinearLayout) commentline.findViewById(R.id.line_comment);
		lyt_praise = (LinearLayout) commentline.findViewById(R.id.line_praise);
		edit_message = (EditText) commentline.findViewById(R.id.line_message);
		tv_cNum = (TextView) commentline.findViewById(R.id.line_txt_commen);
		tv_pNum = (TextView) commentline.findViewById(R.id.line_txt_praise);
		iv_share = (ImageView) commentline.findViewById(R.id.line_share);
		iv_praise = (ImageView) commentline.findViewById(R.id.line_img_praise);

		inputManager = (InputMethodManager) edit_message.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		// Touch events for these views go to the activity, and widgetClick switches on their ids.
		edit_message.setOnTouchListener(this);
		edit_message.setImeOptions(EditorInfo.IME_ACTION_SEND);
		edit_message.setInputType(InputType.TYPE_CLASS_TEXT);

		lyt_comment.setOnTouchListener(this);
		lyt_praise.setOnTouchListener(this);
		iv_share.setOnTouchListener(this);

		// 文字编辑框监听
		edit_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's send action posts the comment; returning false leaves the default
				// editor handling in place.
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
			case R.id.news_root:
				// Tapping the root drops focus from the comment field and hides the keyboard.
				if (edit_message.hasFocus()) {
					edit_message.clearFocus();
					inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				break;
			case R.id.line_message:
				// Opens the comment popup, raises the keyboard and hides the bottom bar; the
				// popup's dismiss listener reverses all three.
				popupWindow.show(findViewById(R.id.news_root));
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
				if (sharePopupWindow != null) {
					sharePopupWindow.setDisLine(false);
					sharePopupWindow.show(findViewById(R.id.news_root));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 获取新闻详情
	 */
	private void getNewsDetail() {
		// The response fills the counts and like state and builds the share popup; network errors
		// are ignored, so those stay unset.
		mParam.clear();
		String url = "https://api.example:8443/fushionbaby-app/news/findNewsById";
		mParam.put("sid", user.sid);
		mParam.put("newsId", news.getId() + "");
		OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String response, int id) {
				NewsDetailResponse newsDetailResponse = Parser.getNewsDetailResponse(response);
				// Only response code "0" counts as success; any other code leaves the screen
				// unchanged.
				if (newsDetailResponse.responseCode.equals("0")) {
					news = newsDetailResponse.data.news;

					//刷新界面
					tv_cNum.setText(news.getCommens());
					tv_pNum.setText(news.getLikes());
					// Any isLike value other than "0" marks the like icon as selected.
					iv_praise.setSelected(news.getIsLike().equals("0") ? false : true);
					//初始化底部分享弹窗
					sharePopupWindow = new SharePopupWindow(NewsDetailActivity.this, news);
					sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							sharePopupWindow.backgroundAlpha(1.0f);//activity背景不变暗
						}
					});
				}
			}
		});
	}

	/**
	 * 发送评论
	 */
	private void postCommentRequest() {
		// Checks run in order: an empty comment gets a prompt, then a missing sid opens login for
		// a result, and only then is the post sent.
		if (StringUtils.isEmpty(edit_message.getText().toString())) {
			toastShow(this, "请输入评论内容", Toast.LENGTH_SHORT);
		} else if (StringUtils.isEmpty(user.sid)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, StaticNumber.LOGINREQUEST);
		} else {
			mParam.clear();
			String url = "https://api.example:8443/fushionbaby-app/newsComments/addComment";
			mParam.put("body", edit_message.getText().toString());
			mParam.put("sid", user.sid);
			// source "1" is sent the same way by the like and visit requests.
			mParam.put("source", "1");
			mParam.put("newsId", newsId + "");
			OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastShow(NewsDetailActivity.this, "发帖失败", Toast.LENGTH_SHORT);
				}

				@Override
				public void onResponse(String response, int id) {
					CommentResult result = Parser.getCommentResult(response);
					if (result.responseCode.equals("0")) {
						// Success clears the input, and when the response reports result 1 a
						// second toast shows the points gained.
						edit_message.setText("");
						toastShow(NewsDetailActivity.this, "发帖成功,等待审核", Toast.LENGTH_SHORT);
						if (result.data != null && result.data.result == 1) {
							Toast.makeText(NewsDetailActivity.this, "积分+" + result.data.changeEpoint, Toast.LENGTH_LONG).show();
						}
					} else {
						toastShow(NewsDetailActivity.this, result.msg, Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}

	/**
	 * 新闻点赞
	 */
	private void newsLikeRequest() {
		// A missing sid sends the user to login; onActivityResult then reloads the user and
		// refreshes the like and collect state.
		if (StringUtils.isEmpty(user.sid)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, StaticNumber.LOGINREQUEST);
		} else {
			mParam.clear();
			String url = "https://api.example:8443/fushionbaby-app/newsMemberLike/oprLikes";
			mParam.put("sid", user.sid);
			mParam.put("newsId", newsId + "");
			mParam.put("source", "1");
			// The current selection decides the call: selected sends isLike 0 to remove the like,
			// otherwise 1 to add it.
			final boolean selected = iv_praise.isSelected();
			mParam.put("isLike", (iv_praise.isSelected() ? 0 : 1) + "");
			OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastShow(NewsDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT);
				}

				@Override
				public void onResponse(String response, int id) {
					CommentResult result = Parser.getCommentResult(response);
					if (result.responseCode.equals("0")) {
						// If the icon changed while the request was running, the response is
						// dropped so the count is not changed twice.
						if (iv_praise.isSelected() != selected)
							return;
						toastShow(NewsDetailActivity.this, iv_praise.isSelected() ? "取消点赞" : "点赞成功", Toast.LENGTH_SHORT);
						if (iv_praise.isSelected()) {
							// Example: likes "12" while not selected gives 13 shown and stored,
							// and the icon becomes selected; when selected, 12 drops to 11.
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
						iv_praise.setSelected(iv_praise.isSelected() ? false : true);
						// 刷新上一个界面
						Intent intent = new Intent("refresh_newslist");
						sendBroadcast(intent);
					} else {
						toastShow(NewsDetailActivity.this, result.msg, Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}

	/**
	 * 查询点赞
	 */
	private void checkLikeRequest() {
		mParam.clear();
		String url = "https://api.example:8443/fushionbaby-app/newsMemberLike/findNewsLikeCheck";
		mParam.put("sid", user.sid);
		mParam.put("newsId", news.getId() + "");
		OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String response, int id) {
				CollectResponse collectResponse = Parser.getCollectResponse(response);
				if (collectResponse.responseCode.equals("0")) {
					// Only isLike 1 selects the icon; any other value clears it.
					if (collectResponse.data.isLike == 1) {
						iv_praise.setSelected(true);
					} else {
						iv_praise.setSelected(false);
					}
					// 刷新上一个界面
					Intent intent = new Intent("refresh_newslist");
					sendBroadcast(intent);
				}
			}
		});
	}

	/**
	 * 查询收藏
	 */
	private void checkCollectRequest() {
		mParam.clear();
		String url = "https://api.example:8443/fushionbaby-app/newsMemberCollect/findNewsCollectCheck";
		mParam.put("sid", user.sid);
		mParam.put("newsId", news.getId() + "");
		OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String response, int id) {
				CollectResponse collectResponse = Parser.getCollectResponse(response);
				if (collectResponse.responseCode.equals("0")) {
					// The collect state can only be applied once the share popup exists, but the
					// list refresh is broadcast either way.
					if (sharePopupWindow != null) {
						if (collectResponse.data.isAttention == 1) {
							sharePopupWindow.setCollect(true);
						} else {
							sharePopupWindow.setCollect(false);
						}
					}
					// 刷新上一个界面
					Intent intent = new Intent("refresh_newslist");
					sendBroadcast(intent);
				}
			}
		});
	}

	/**
	 * 通过新闻id跳转新闻详情或视频
	 * @param id
	 */
	private void jumpNewsRequest(String id) {
		// Looks up another article by id and opens the right detail screen for it; the sid is sent
		// only when the user has one.
		mParam.clear();
		String url = "https://api.example:8443/fushionbaby-app/news/findNewsById";
		mParam.put("newsId", id);
		if (!StringUtils.isEmpty(user.sid)) {
			mParam.put("sid", user.sid);
		}
		OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String response, int id) {
				NewsDetailResponse newsDetailResponse = Parser.getNewsDetailResponse(response);
				if (newsDetailResponse.responseCode.equals("0")) {
					if (newsDetailResponse.data.news != null) {
						// This local shadows the field, so opening another article leaves this
						// screen's news untouched.
						News news = newsDetailResponse.data.news;
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// detailType "3" opens the video detail screen; any other type opens a new
						// instance of this activity.
						if (news.getDetailType().equals("3")) {
							intent.setClass(NewsDetailActivity.this, NewVideoDetailActivity.class);
						} else {
							intent.setClass(NewsDetailActivity.this, NewsDetailActivity.class);
						}
						bundle.putSerializable("news", news);
						intent.putExtras(bundle);
						showActivity(NewsDetailActivity.this, intent);
					}
				} else {
					toastShow(NewsDetailActivity.this, newsDetailResponse.msg, Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * 新闻访问量
	 */
	private void newsVisitRequest() {
		mParam.clear();
		// Records one page view; the response and any error are ignored.
		String url = "https://api.example:8443/fushionbaby-app/news/addHints";
		mParam.put("newsId", newsId + "");
		if (!StringUtils.isEmpty(user.sid)) {
			mParam.put("sid", user.sid);
		}
		mParam.put("source", "1");
		OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String response, int id) {
			}
		});
	}

	/**
	 * Bridge called by page script; calls arrive off the UI thread, so each method posts its work
	 * through runOnUiThread before touching views.
	 */
	final class ShareJavaScriptInterface {

		@android.webkit.JavascriptInterface
		public void more() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Share actions from the page do nothing until the detail response has built
					// the share popup.
					if (sharePopupWindow != null) {
						sharePopupWindow.setDisLine(false);
						sharePopupWindow.show(findViewById(R.id.news_root));
					}
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void shareQQ() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (sharePopupWindow != null) {
						// Shares the current news, which after getNewsDetail is the server's copy
						// rather than the one in the intent.
						sharePopupWindow.shareTo(NewsDetailActivity.this, SHARE_MEDIA.QQ, news);
					}
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void shareWeixin() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (sharePopupWindow != null) {
						sharePopupWindow.shareTo(NewsDetailActivity.this, SHARE_MEDIA.WEIXIN, news);
					}
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void shareFriendCircle() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (sharePopupWindow != null) {
						sharePopupWindow.shareTo(NewsDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, news);
					}
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void jumpComment() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(NewsDetailActivity.this, CommentActivity.class);
					intent.putExtra("newsid", newsId);
					showActivity(NewsDetailActivity.this, intent);
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void jumpWeb(final String url, final String title) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(NewsDetailActivity.this, GoBackWebviewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					showActivity(NewsDetailActivity.this, intent);
				}
			});
		}

		/**
		 * The page passes a numeric id, which is turned into a string for the lookup request.
		 */
		@android.webkit.JavascriptInterface
		public void jumpDetail(final int newsId) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					jumpNewsRequest(newsId + "");
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void videoPic(final String url, final int index) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The page passes image addresses as one comma-separated string; for example
					// "a,b" with index 1 gives a two-element array and passes index 1 to the
					// gallery.
					String[] urls = url.split(",");
					// Kept in a field so onBackPressed can close the gallery before the activity.
					newsBannerPopupWindow = new NewsBannerPopupWindow(NewsDetailActivity.this, urls, index);
					newsBannerPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							newsBannerPopupWindow.backgroundAlpha(1.0f);//activity背景不变暗
						}
					});
					newsBannerPopupWindow.show(findViewById(R.id.news_root));
				}
			});
		}

	}

	private class MyWebClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Link handling goes to IntentUtils, which receives this article's url along with the
			// clicked one.
			return IntentUtils.openLink(NewsDetailActivity.this, view, url, NewsDetailActivity.this.url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any page load error shows the empty layout with error type 3 over the WebView.
			emptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.setErrorType(3);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the size and share popups when the screen leaves the foreground.
		if (newsSizePopupWindow != null) {
			newsSizePopupWindow.dismiss();
		}
		if (sharePopupWindow != null) {
			sharePopupWindow.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the share SDK first so share callbacks still work, then the login result
		// is handled.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == StaticNumber.LOGINREQUEST && resultCode == Activity.RESULT_OK) {
			// After a successful login the user is read again so the new sid is used, then the
			// collect and like state are fetched.
			user = UserKeeper.readUser(NewsDetailActivity.this);
			checkCollectRequest();
			checkLikeRequest();
		}
	}

	/** 新闻-弹出输入法 */
	private void popupInputMethodWindow() {
		// A zero delay still waits until the current UI work is done, so the keyboard is toggled
		// after the popup is shown; inputManager is replaced with one taken from the popup's
		// input.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				inputManager = (InputMethodManager) popupWindow.getMessage().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}
}
