/*
 * A bottom-anchored PopupWindow that shares a title, text, link and optional image through Umeng's
 * ShareAction to five platforms, and also holds cancel, collect and font-size entries. The
 * constructor inflates the panel, stores content through setModules and sets size, background and
 * animation; setModules can be called again to reuse the same window for new content. One
 * ZoomTouch listener dispatches on view id: share buttons call shareTo with the current fields,
 * size broadcasts "popupwindow_show" and closes, cancel closes. show() reads the saved user, shows
 * the popup and dims the activity; addShareRequest() posts that user's sid and toasts any points
 * earned.
 */
package org.dorretro.ym.module.personal.widget;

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

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.KJStringRequest;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.ZoomTouch;
import org.dorretro.ym.module.emojicon.EmojiFilter;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;

public class ShareHBJPopupWindow extends PopupWindow {
	private Activity activity;
	private String shareurl;
	/**
	 * 微信朋友
	 */
	private LinearLayout weixin;
	/**
	 * 微信朋友圈
	 */
	private LinearLayout friendcircle;
	/**
	 * QQ好友
	 */
	private LinearLayout qqfriend;
	/**
	 * QQ空间
	 */
	private LinearLayout qqspace;
	/**
	 * 新浪微博
	 */
	private LinearLayout sina;
	/**
	 * 取消分享
	 */
	private TextView cancel;
	/**
	 * 分享标题
	 */
	private String sharetitle;
	/**
	 * 分享内容
	 */
	private String sharetext;
	/**
	 * 收藏
	 */
	private LinearLayout collect;
	/**
	 * 字号
	 */
	private LinearLayout size;
	/**
	 * 流量
	 */
	private LinearLayout lyt_disline;
	/**
	 * 图片
	 */
	private ImageView iv_collect;
	private User user;
	/**
	 * 分享图片
	 */
	private String shareImgTo;
	private UMShareAPI mController;

	private AsyncHttp asynchttp = AsyncHttp.getInstance();
	private Map<String, String> mParams;

	/**
	 * Arguments come in url, title, text, shareImg order, unlike the title-first order of the
	 * dialog version.
	 */
	public ShareHBJPopupWindow(Activity activity, String url, String title, String text,
			String shareImg) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwin_share, null);
		this.setContentView(view);
		weixin = (LinearLayout) view.findViewById(R.id.share_weixin);
		friendcircle = (LinearLayout) view.findViewById(R.id.share_friendcircle);
		qqfriend = (LinearLayout) view.findViewById(R.id.share_qqfriend);
		qqspace = (LinearLayout) view.findViewById(R.id.share_qqspace);
		sina = (LinearLayout) view.findViewById(R.id.share_sina);
		lyt_disline = (LinearLayout) view.findViewById(R.id.share_disline);
		cancel = (TextView) view.findViewById(R.id.share_cancel);
		collect = (LinearLayout) view.findViewById(R.id.share_collect);
		iv_collect = (ImageView) view.findViewById(R.id.share_collect_icon);
		size = (LinearLayout) view.findViewById(R.id.share_size);
		this.activity = activity;
		mParams = new HashMap<String, String>();
		// moduleTouch is a field initializer, so it already exists when the constructor body
		// attaches it to each entry.
		weixin.setOnTouchListener(moduleTouch);
		friendcircle.setOnTouchListener(moduleTouch);
		qqfriend.setOnTouchListener(moduleTouch);
		qqspace.setOnTouchListener(moduleTouch);
		sina.setOnTouchListener(moduleTouch);
		cancel.setOnTouchListener(moduleTouch);
		collect.setOnTouchListener(moduleTouch);
		size.setOnTouchListener(moduleTouch);
		
		// Initial content goes through the same setter used for later updates, so both paths fill
		// the fields identically.
		setModules(url, title, text, shareImg);
		
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with setOutsideTouchable so that a touch outside
		// the popup closes it; the transparent color keeps the layout's own look.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.anim_menu_bottombar);
		initSocialSDK();
	}
	
	/**
	 * 更新分享内容
	 * @param url
	 * @param title
	 * @param text
	 * @param shareImg
	 */
	public void setModules(String url, String title, String text, String shareImg) {
		// Only the fields are stored; the next shareTo call picks up these values.
		sharetitle = title;
		sharetext = text;
		shareImgTo = shareImg;
		shareurl = url;
	}
	
	/**
	 * 显/隐 流量查看
	 * @param visit
	 */
	public void setDisLine(final boolean visit) {
		// GONE also removes the entry's space from the layout, unlike INVISIBLE.
		lyt_disline.setVisibility(visit ? View.VISIBLE : View.GONE);
	}

	public void initSocialSDK() {
		mController = UMShareAPI.get(activity);
	}

	public void shareTo(Activity activity, SHARE_MEDIA media, String shareImgeTo) {

		// The logo is the fallback: a null or "" shareImgeTo keeps it, and any other string
		// replaces it with an image built from that string.
		UMImage image = new UMImage(activity, R.drawable.logo);
		if (!TextUtils.isEmpty(shareImgeTo)) {
			image = new UMImage(activity, shareImgeTo);
		}
		 // Emoji are filtered from the text and title before sharing; the link is passed
		 // unchanged.
		 new ShareAction(activity).setPlatform(media).withText(EmojiFilter.filterEmoji(sharetext))
				.withTitle(EmojiFilter.filterEmoji(sharetitle)).withTargetUrl(shareurl).withMedia(image)
				.setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
						// On success the saved user is read again from storage rather than relying
						// on the value captured in show().
						user = UserKeeper.readUser(activity);
						if (!StringUtils.isEmpty(user.sid)) {
						}
						
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG).show();
					}
				}).share();
	}

	private ZoomTouch moduleTouch = new ZoomTouch() {
		@Override
		public void onTouchUp(View v) {
			switch (v.getId()) {
			case R.id.share_weixin://微信好友
				shareTo(activity,SHARE_MEDIA.WEIXIN, shareImgTo);
				break;
			case R.id.share_friendcircle://微信朋友圈
				shareTo(activity, SHARE_MEDIA.WEIXIN_CIRCLE,shareImgTo);
				// Logs the image string used for this share.
				LogUtil.e("=====share_friendcircle= ", "share_friendcircle------shareImgTo==="+shareImgTo);
				break;
			case R.id.share_qqfriend://QQ好友
				shareTo(activity, SHARE_MEDIA.QQ,shareImgTo);
				break;
			case R.id.share_qqspace://QQ空间
				shareTo(activity,SHARE_MEDIA.QZONE, shareImgTo);
				break;
			case R.id.share_sina://新浪微博
				shareTo(activity, SHARE_MEDIA.SINA,shareImgTo);
				break;
			case R.id.share_cancel://取消分享
				dismiss();
				break;
			case R.id.share_size://字体大小

				// The size entry only broadcasts the "popupwindow_show" action for any registered
				// receiver to handle, then closes the popup.
				Intent intent = new Intent("popupwindow_show");
				activity.sendBroadcast(intent);
				
				dismiss();
				break;
				
			// Touches on the collect entry reach this branch and do nothing here.
			default:
				break;
			}
		}
	};

	public void show(View view) {
		user = UserKeeper.readUser(activity);
		// 设置背景颜色变暗
		this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// Dimming to 0.7 happens after showing; passing 1.0 to backgroundAlpha restores full
		// opacity.
		backgroundAlpha(0.7f);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().setAttributes(lp);
	}


	/**
	 * 调分享+积分接口
	 */
	public void addShareRequest() {
		// Clearing first keeps a sid from an earlier call out of this request when the current
		// user has none.
		mParams.clear();
		String url = "https://api.example:8089/fushionbaby-app/member/shareEpoints";
		// user is assigned in show(), so show() must have run before this call.
		if (!StringUtils.isEmpty(user.sid)) {
			mParams.put("sid", user.sid);
		}
		asynchttp.addRequest(new KJStringRequest(url, mParams, null, new Listener<String>() {

			@Override
			public void onSuccess(String response) {
				CommentResult cr = Parser.getCommentResult(response);
				// Only responseCode "0" counts as success; any other code leaves the popup open
				// with no message.
				if (cr.responseCode.equals("0")) {
					if (cr.data != null) {
						// Example: code "0", data present, result 1 and changeEpoint 5 shows
						// "积分+5"; result 0 shows nothing but the popup still closes.
						if (cr.data.result == 1) { // result 为 1 时获得积分
							Toast.makeText(activity, "分享成功,积分+"+cr.data.changeEpoint,Toast.LENGTH_LONG).show();
						}
					}
					// Closing sits outside the data checks, so any "0" response dismisses the
					// popup, even when data is null.
					dismiss();
				}
			}

		}));
	}
}
