/*
 * A bottom-anchored share sheet lets the user send content to WeChat, WeChat Moments, QQ, QZone or
 * Sina Weibo, collect an article, or ask for a font-size change. Which constructor is used decides
 * which touch listener handles the buttons. liveTouch shares fixed app strings, moduleTouch shares
 * a caller-supplied url, title, body and image, and newsTouch shares a News item and also logs
 * analytics. Every share goes through a ShareAction whose listener shows a toast, and a News share
 * by a logged-in user also reports the share to the server. The collect handlers read user.sid,
 * and user is only loaded by show, showVideo or a share result, so the popup must be shown through
 * show or showVideo before buttons are tapped.
 */
package org.dorretro.ym.module.news.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.AsyncHttp;
import cn.hzgames.http.volley.Listener;
import cn.hzgames.utils.StringUtils;

import com.galvovex.sdk.DataAnalySdkInit;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.http.KJStringRequest;
import org.dorretro.ym.common.util.ActionUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.ZoomTouch;
import org.dorretro.ym.module.emojicon.EmojiFilter;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.CollectResponse;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;

/**
 * All three full constructors inflate the same popwin_share layout and differ only in the listener
 * attached and the share data stored.
 */
public class SharePopupWindow extends PopupWindow {

	private LinearLayout weixin;
	private LinearLayout friendcircle;
	private LinearLayout qqfriend;
	private LinearLayout qqspace;
	private LinearLayout sina;
	private LinearLayout lyt_disline; // 上边线
	private TextView cancel;
	private LinearLayout collect; // 收藏布局
	private ImageView iv_collect; // 收藏图片
	private LinearLayout size; // 调字号
	private Activity activity;
	private News news;
	private AsyncHttp asynchttp;
	/**
	 * One map is reused for every request, and collectRequest and addShareRequest clear it before
	 * filling it, so only the latest request's keys are sent.
	 */
	private Map<String, String> mParams;
	/**
	 * This stays null until show, showVideo or a share result reads it from UserKeeper.
	 */
	private User user;

	private UMShareAPI mController;
	private String sharetitle;
	private String sharetext;
	private String shareurl;
	/**
	 * Only the module constructor sets this, and only shareClick2 reads it.
	 */
	private String shareImgTo;
	/**
	 * When true, the news share reports a union task instead of calling the share-points endpoint,
	 * and analytics are skipped.
	 */
	private boolean isUnionNews = false;
	private String title;
	private DataAnalySdkInit dataanaly;
	/**
	 * Analytics are logged only when this is 1 and the item is not union news. The two-argument
	 * constructor passes 0, so it never logs.
	 */
	private int newsType;

	/**
	 * This constructor binds liveTouch and sets no News, so a share uses the app's resource
	 * strings. A logged-in collect tap reaches collectRequest with a null news and returns without
	 * a request.
	 */
	public SharePopupWindow(Activity activity) {
		asynchttp = AsyncHttp.getInstance();
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.popwin_share, null);
		setContentView(popView);

		weixin = (LinearLayout) popView.findViewById(R.id.share_weixin);
		friendcircle = (LinearLayout) popView
				.findViewById(R.id.share_friendcircle);
		qqfriend = (LinearLayout) popView.findViewById(R.id.share_qqfriend);
		qqspace = (LinearLayout) popView.findViewById(R.id.share_qqspace);
		sina = (LinearLayout) popView.findViewById(R.id.share_sina);
		lyt_disline = (LinearLayout) popView.findViewById(R.id.share_disline);
		cancel = (TextView) popView.findViewById(R.id.share_cancel);
		collect = (LinearLayout) popView.findViewById(R.id.share_collect);
		iv_collect = (ImageView) popView.findViewById(R.id.share_collect_icon);
		size = (LinearLayout) popView.findViewById(R.id.share_size);

		this.activity = activity;
		mParams = new HashMap<String, String>();
		weixin.setOnTouchListener(liveTouch);
		friendcircle.setOnTouchListener(liveTouch);
		qqfriend.setOnTouchListener(liveTouch);
		qqspace.setOnTouchListener(liveTouch);
		sina.setOnTouchListener(liveTouch);
		cancel.setOnTouchListener(liveTouch);
		collect.setOnTouchListener(liveTouch);
		size.setOnTouchListener(liveTouch);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.anim_menu_bottombar);
		initSocialSDK();
	}

	/**
	 * This constructor binds moduleTouch and stores the caller's share data before the window is
	 * configured. An empty or null shareImage makes the share fall back to the app logo.
	 */
	public SharePopupWindow(Activity activity, String shareUrl,
			String shareTitle, String shareBody, String shareImage) {
		asynchttp = AsyncHttp.getInstance();
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.popwin_share, null);
		setContentView(popView);

		weixin = (LinearLayout) popView.findViewById(R.id.share_weixin);
		friendcircle = (LinearLayout) popView
				.findViewById(R.id.share_friendcircle);
		qqfriend = (LinearLayout) popView.findViewById(R.id.share_qqfriend);
		qqspace = (LinearLayout) popView.findViewById(R.id.share_qqspace);
		sina = (LinearLayout) popView.findViewById(R.id.share_sina);
		lyt_disline = (LinearLayout) popView.findViewById(R.id.share_disline);
		cancel = (TextView) popView.findViewById(R.id.share_cancel);
		collect = (LinearLayout) popView.findViewById(R.id.share_collect);
		iv_collect = (ImageView) popView.findViewById(R.id.share_collect_icon);
		size = (LinearLayout) popView.findViewById(R.id.share_size);

		this.activity = activity;
		mParams = new HashMap<String, String>();
		weixin.setOnTouchListener(moduleTouch);
		friendcircle.setOnTouchListener(moduleTouch);
		qqfriend.setOnTouchListener(moduleTouch);
		qqspace.setOnTouchListener(moduleTouch);
		sina.setOnTouchListener(moduleTouch);
		cancel.setOnTouchListener(moduleTouch);
		collect.setOnTouchListener(moduleTouch);
		size.setOnTouchListener(moduleTouch);
		shareImgTo = shareImage;
		setModules(shareUrl, shareTitle, shareBody);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.anim_menu_bottombar);
		initSocialSDK();
	}

	/**
	 * This constructor binds newsTouch. The analytics inputs are stored first so shareTo and the
	 * collect handler can read them later.
	 */
	public SharePopupWindow(Activity activity, News news, boolean isUnionNews,
			String title, DataAnalySdkInit dataanaly, int newsType) {
		this.title = title;
		this.dataanaly = dataanaly;
		this.newsType = newsType;
		asynchttp = AsyncHttp.getInstance();
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.popwin_share, null);
		setContentView(popView);
		weixin = (LinearLayout) popView.findViewById(R.id.share_weixin);
		friendcircle = (LinearLayout) popView
				.findViewById(R.id.share_friendcircle);
		qqfriend = (LinearLayout) popView.findViewById(R.id.share_qqfriend);
		qqspace = (LinearLayout) popView.findViewById(R.id.share_qqspace);
		sina = (LinearLayout) popView.findViewById(R.id.share_sina);
		lyt_disline = (LinearLayout) popView.findViewById(R.id.share_disline);
		cancel = (TextView) popView.findViewById(R.id.share_cancel);
		collect = (LinearLayout) popView.findViewById(R.id.share_collect);
		iv_collect = (ImageView) popView.findViewById(R.id.share_collect_icon);
		size = (LinearLayout) popView.findViewById(R.id.share_size);

		this.activity = activity;
		this.isUnionNews = isUnionNews;
		mParams = new HashMap<String, String>();
		weixin.setOnTouchListener(newsTouch);
		friendcircle.setOnTouchListener(newsTouch);
		qqfriend.setOnTouchListener(newsTouch);
		qqspace.setOnTouchListener(newsTouch);
		sina.setOnTouchListener(newsTouch);
		cancel.setOnTouchListener(newsTouch);
		collect.setOnTouchListener(newsTouch);
		size.setOnTouchListener(newsTouch);
		setNews(news);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.anim_menu_bottombar);
		initSocialSDK();
	}

	/**
	 * It delegates with isUnionNews false, newsType 0 and null analytics, so these shares only
	 * post share points and collecting logs nothing.
	 */
	public SharePopupWindow(Activity activity, News news) {
		this(activity, news, false, null, null, 0);
	}

	private void setModules(String shareUrl, String shareTitle, String shareBody) {
		sharetext = shareBody;
		sharetitle = shareTitle;
		shareurl = shareUrl;
	}

	/**
	 * The news title becomes both the share title and the share text. The collect icon starts
	 * selected for any isAttention other than "0", for example "1" selects it and "0" clears it.
	 */
	public void setNews(News news) {
		this.news = news;
		shareurl = news.getShareUrl();
		sharetitle = news.getTitle();
		sharetext = news.getTitle();
		if (news != null) {
			iv_collect
					.setSelected((news.getIsAttention().equals("0") ? false : true));
		} else {
			iv_collect.setSelected(false);
		}

	}

	/**
	 * This lets a caller sync the collect icon. collectRequest reads that state to choose which
	 * request to send.
	 */
	public void setCollect(boolean isCollect) {
		iv_collect.setSelected(isCollect);
	}

	/**
	 * visit true shows the top divider and false removes it from layout (GONE), not just hides it.
	 */
	public void setDisLine(boolean visit) {
		lyt_disline.setVisibility(visit ? View.VISIBLE : View.GONE);
	}

	/**
	 * This runs at the end of every constructor, after activity is assigned, because
	 * UMShareAPI.get needs the activity.
	 */
	public void initSocialSDK() {
		// 声明mShareAPI对象
		mController = UMShareAPI.get(activity);
	}

	/**
	 * The icon shows the first of the comma-separated icon URLs, so "a.jpg,b.jpg" shares a.jpg. An
	 * empty value keeps the bundled logo.
	 */
	public void shareTo(final Activity activity, final SHARE_MEDIA share_media,
			News news) {
		if (!isUnionNews && newsType == 1) {
			ActionUtil.shareDateAnaly(title, user, dataanaly, news.getId());
		}
		UMImage image = new UMImage(activity, R.drawable.logo);
		if (!TextUtils.isEmpty(news.getIconUrls())) {
			String imageUrl[] = news.getIconUrls().split(",");
			image = new UMImage(activity, imageUrl[0]);
		}
		new ShareAction(activity).setPlatform(share_media).withText(sharetext)
				.withTitle(sharetitle).withTargetUrl(shareurl)
				.withMedia(image).setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA share_media) {
						// The user is re-read because login may have happened while the popup was
						// open. A session sid triggers addShareRequest with no toast, and no sid
						// gives only the success toast.
						user = UserKeeper.readUser(activity);
						if (!StringUtils.isEmpty(user.sid)) {
							addShareRequest();
						} else {
							Toast.makeText(activity, "分享成功",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onError(SHARE_MEDIA share_media,
							Throwable throwable) {
						Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG)
								.show();
					}
				}).share();
	}

	/**
	 * This overwrites the shared title, text and url fields with resource strings, so any later
	 * share from this popup uses the app's own copy.
	 */
	public void shareTo(final Activity activity, final SHARE_MEDIA share_media) {
		UMImage image = new UMImage(activity, R.drawable.logo);
		shareurl = activity.getString(R.string.share_url);
		sharetitle = activity.getString(R.string.share_title);
		sharetext = activity.getString(R.string.share_text);
		new ShareAction(activity).setPlatform(share_media).withText(sharetext)
				.withTitle(sharetitle).withTargetUrl(shareurl)
				.withMedia(image).setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA share_media) {
						user = UserKeeper.readUser(activity);
						// Only users without a sid see the success toast. A logged-in user gets no
						// toast and no request from this overload.
						if (StringUtils.isEmpty(user.sid)) {
							Toast.makeText(activity, "分享成功",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onError(SHARE_MEDIA share_media,
							Throwable throwable) {
						Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG)
								.show();
					}
				}).share();
	}

	/**
	 * Emoji are stripped from the title and text before sending, and this overload always shows
	 * the success toast with no server call.
	 */
	public void shareTo(final Activity activity, final SHARE_MEDIA share_media,
			String shareImgeTo) {
		UMImage image = new UMImage(activity, R.drawable.logo);
		if (!TextUtils.isEmpty(shareImgeTo)) {
			image = new UMImage(activity, shareImgeTo);
		}
		new ShareAction(activity).setPlatform(share_media)
				.withText(EmojiFilter.filterEmoji(sharetext))
				.withTitle(EmojiFilter.filterEmoji(sharetitle))
				.withTargetUrl(shareurl).withMedia(image)
				.setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA share_media) {
						Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onError(SHARE_MEDIA share_media,
							Throwable throwable) {
						Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG)
								.show();
					}
				}).share();
	}

	/** 微信、微信朋友圈、qq空间、QQ好友、微博、收藏、调字号 */
	private ZoomTouch newsTouch = new ZoomTouch() {
		@Override
		public void onTouchUp(View view) {
			switch (view.getId()) {
			case R.id.share_collect:
				// The collect action needs a session. Without a sid it opens login with request
				// code LOGINREQUEST and sends no request.
				if (StringUtils.isEmpty(user.sid)) {
					// Login is opened for a result so the host activity can react to
					// StaticNumber.LOGINREQUEST.
					activity.startActivityForResult(new Intent(activity,
							LoginActivity.class), StaticNumber.LOGINREQUEST);
					return;
				}
				// Analytics are recorded before the request is sent, whatever the server later
				// answers.
				if (!isUnionNews && newsType == 1) {
					ActionUtil.articlefavoriteDateAnaly(title, user, dataanaly,
							news.getId());
				}
				collectRequest(news);
				break;
			case R.id.share_weixin:
				shareTo(activity, SHARE_MEDIA.WEIXIN,news);
				break;
			case R.id.share_friendcircle:
				shareTo(activity, SHARE_MEDIA.WEIXIN_CIRCLE,news);
				break;
			case R.id.share_qqfriend:
				shareTo(activity, SHARE_MEDIA.QQ,news);
				break;
			case R.id.share_qqspace:
				shareTo(activity, SHARE_MEDIA.QZONE,news);
				break;
			case R.id.share_sina:
				shareTo(activity, SHARE_MEDIA.SINA,news);
				break;
			case R.id.share_cancel:
				dismiss();
				break;
			case R.id.share_size:
				// The "popupwindow_show" broadcast leaves the font-size change to whatever
				// receiver the host registers, and the share popup closes itself.
				Intent intent = new Intent("popupwindow_show");
				activity.sendBroadcast(intent);
				dismiss();
				break;
			default:
				break;
			}
		}
	};

	/** 微信、微信朋友圈、qq空间、QQ好友、微博 */
	private ZoomTouch liveTouch = new ZoomTouch() {
		@Override
		public void onTouchUp(View view) {
			// Collect is handled here, and every other button id goes to shareClick. That ends in
			// the resource-string shareTo overload or in the cancel and size actions.
			switch (view.getId()) {
			case R.id.share_collect:
				if (StringUtils.isEmpty(user.sid)) {
					activity.startActivityForResult(new Intent(activity,
							LoginActivity.class), StaticNumber.LOGINREQUEST);
					return;
				}
				collectRequest(news);
				break;
			default:
				shareClick(view.getId());
				break;
			}
		}
	};

	/** 微信、微信朋友圈、qq空间、QQ好友、微博 */
	private ZoomTouch moduleTouch = new ZoomTouch() {
		@Override
		public void onTouchUp(View view) {
			// This matches liveTouch except that other ids go to shareClick2, which shares the
			// caller's data and image.
			switch (view.getId()) {
			case R.id.share_collect:
				if (StringUtils.isEmpty(user.sid)) {
					activity.startActivityForResult(new Intent(activity,
							LoginActivity.class), StaticNumber.LOGINREQUEST);
					return;
				}
				collectRequest(news);
				break;
			default:
				shareClick2(view.getId());
				break;
			}
		}
	};

	/**
	 * Unknown ids are ignored. Cancel only dismisses, and size broadcasts before dismissing.
	 */
	private void shareClick(int id) {
		switch (id) {
		case R.id.share_weixin:
			shareTo(activity, SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_friendcircle:
			shareTo(activity, SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_qqfriend:
			shareTo(activity, SHARE_MEDIA.QQ);
			break;
		case R.id.share_qqspace:
			shareTo(activity, SHARE_MEDIA.QZONE);
			break;
		case R.id.share_sina:
			shareTo(activity, SHARE_MEDIA.SINA);
			break;
		case R.id.share_cancel:
			dismiss();
			break;
		case R.id.share_size:
			Intent intent = new Intent("popupwindow_show");
			activity.sendBroadcast(intent);
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Every share id passes shareImgTo, so all platforms get the same image or the logo fallback.
	 */
	private void shareClick2(int id) {
		switch (id) {
		case R.id.share_weixin:
			shareTo(activity, SHARE_MEDIA.WEIXIN, shareImgTo);
			break;
		case R.id.share_friendcircle:
			shareTo(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareImgTo);
			break;
		case R.id.share_qqfriend:
			shareTo(activity, SHARE_MEDIA.QQ, shareImgTo);
			break;
		case R.id.share_qqspace:
			shareTo(activity, SHARE_MEDIA.QZONE, shareImgTo);
			break;
		case R.id.share_sina:
			shareTo(activity, SHARE_MEDIA.SINA, shareImgTo);
			break;
		case R.id.share_cancel:
			dismiss();
			break;
		case R.id.share_size:
			Intent intent = new Intent("popupwindow_show");
			activity.sendBroadcast(intent);
			dismiss();
			break;
		default:
			break;
		}
	}

	// 文章收藏接口
	private void collectRequest(News news) {
		// A null news sends nothing and shows no feedback.
		if (news == null) {
			return;
		}
		mParams.clear();
		String url = "https://api.example:8089/fushionbaby-app/newsMemberCollect/oprCollect";
		mParams.put("sid", user.sid);
		mParams.put("newsId", news.getId() + "");
		// The flag asks for the opposite of the current icon state. A selected icon (already
		// collected) sends 0 and an unselected one sends 1.
		mParams.put("isAttention",
				(iv_collect.isSelected() ? 0 : 1) + "");
		asynchttp.addRequest(new KJStringRequest(url, mParams, null,
				new Listener<String>() {
					@Override
					public void onSuccess(String s) {
						CollectResponse response = Parser.getCollectResponse(s);
						if (response.responseCode.equals("0")) {
							// The message is chosen before the flip below. A selected icon means
							// the request removed the item, so the removal message shows, then the
							// icon is inverted to match.
							BaseApplication
									.getInstance()
									.showToast(
											activity,
											iv_collect.isSelected() ? "取消收藏" : "收藏成功",
											Toast.LENGTH_SHORT);
							iv_collect.setSelected(!iv_collect.isSelected());
							// "refresh_newslist" tells list screens to reload so their collect
							// state matches.
							Intent intent = new Intent("refresh_newslist");
							activity.sendBroadcast(intent);
						} else {
							BaseApplication.getInstance().showToast(activity,
									response.msg, Toast.LENGTH_SHORT);
						}
					}
				}));

	}

	/**
	 * The user is loaded here so later collect taps can check user.sid. The host window is dimmed
	 * to 70% opacity behind the sheet.
	 */
	public void show(View view) {
		user = UserKeeper.readUser(activity);
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
		backgroundAlpha(0.7F);
	}

	// 视频对应分享popwindow
	public void showVideo(View view) {
		// This shows the same sheet for video screens but leaves the host window's opacity alone.
		user = UserKeeper.readUser(activity);
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * This sets the activity window's alpha, where 1.0 is fully opaque and 0.7 is dimmed as used
	 * by show.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}

	public void addShareRequest() {
		mParams.clear();
		// Union news sends its share as task "TASK_12" through FindPersonUnionInfo and makes no
		// points request here.
		if (isUnionNews) {
			FindPersonUnionInfo.uploadTaskEpoint(user.sid, "TASK_12");
		} else {
			String url = "https://api.example:8089/fushionbaby-app/member/shareEpoints";
			// sid is added only when present, so the map can go out empty after the clear above.
			if (!StringUtils.isEmpty(user.sid)) {
				mParams.put("sid", user.sid);
			}
			asynchttp.addRequest(new KJStringRequest(url, mParams, null,
					new Listener<String>() {
						@Override
						public void onSuccess(String s) {
							CommentResult result = Parser.getCommentResult(s);
							// Only a "0" response closes the popup. Other responses leave it open
							// with no message.
							if (result.responseCode.equals("0")) {
								if (result.data != null
										&& result.data.result == 1) {
								}
								dismiss();
							}
						}
					}));
		}
	}
}
